package com.cydelix.interact

/** An entry of the interaction list: a [LocalInteraction] tool or a third-party [com.cydelix.data.ThirdInteraction]. */
interface InteractionItem
