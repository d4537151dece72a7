package com.sellelor.interaction.data

/** The data of an answer that carries nothing (answer, stop survey, cancel prize). */
class EmptyEntity
