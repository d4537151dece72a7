package com.sellelor.interaction.model

/** The content of an interaction message: survey, vote, sign-in, prize, red packet or third-party card. */
interface IInteractionData
