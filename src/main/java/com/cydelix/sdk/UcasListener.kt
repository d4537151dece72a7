package com.cydelix.sdk

/** A listener on the account (UCAS) connection, registered with [TangInterface.registUcasListener]. */
interface UcasListener
