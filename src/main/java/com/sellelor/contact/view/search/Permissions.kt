package com.sellelor.contact.view.search

/** Which fields of a contact the search results may show. */
data class Permissions(
    val showName: Boolean = true,
    val showPhone: Boolean = true,
    val showEmail: Boolean = true,
    val showCorpName: Boolean = true,
    val showDepartment: Boolean = true,
    val showPosition: Boolean = true,
)
