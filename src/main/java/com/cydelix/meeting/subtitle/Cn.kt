/*
 * Data class wrapping a single non-null St instance named st.
 */
package com.cydelix.meeting.subtitle

data class Cn (

    val st : St

)
