/*
 * Declares a fixed set of lowercase enum constants used as domain keys, with no other members or
 * logic.
 */
package com.sellelor.common.domain

enum class DomainKey {
    cas,
    meetservice,
    pc3uniform,
    fs,
    urlserver,
    collectionserver,
    usserver,
    downloadserver,
    docserver,
    accountserver,
    umsauth,
    configserver,
    authserver,
    ucasserver,
    callcenterserver,
    uniformserver,
    logserver,
    eamscenter,
    uccluster
}
