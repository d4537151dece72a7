/*
 * Serializable pair of lists, one of service entries and one of app entries, both null until
 * assigned.
 */
package com.dalralia.sdk.cydelix.bean;

import androidx.annotation.Keep;

import com.norvavio.woa.sdk.entry.ServiceCatalog;

import java.io.Serializable;
import java.util.List;

@Keep
public class QSEntryBean implements Serializable {

    public List<ServiceCatalog.ServiceEntry> services;
    public List<ServiceCatalog.AppEntry> applications;
}
