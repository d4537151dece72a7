package com.cydelix.tangmeeting;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean IS_SDK = true;
  public static final String LIBRARY_PACKAGE_NAME = "com.cydelix.tangmeeting";
  public static final String BUILD_TYPE = "sdk";
  public static final String FLAVOR = "phone";
  public static final String pc3uniform = "https://portal.example";
  public static final String pc3uniformOffline = "https://portal-staging.example:443";
  public static final boolean ENABLE_R8 = true;
  public static final String usserver = "http://updates.example";
  public static final String usserverOffline = "http://updates-staging.example";
  public static final String docserver = "https://documents.example";
  public static final String docserverOffline = "https://documents-staging.example";
  public static final String urlserver = "https://short.example";
  public static final String urlserverOffline = "https://short-staging.example";
  public static final String uniformserver = "https://cloud.example";
  public static final String uniformserverOffline = "https://cloud-staging.example";
  public static final String collectionserver = "https://cloud.example";
  public static final String collectionserverOffline = "https://gather-staging.example";
  public static final String downloadserver = "http://updates.example";
  public static final String downloadserverOffline = "http://updates-staging.example";
  public static final String meetservice = "https://conference.example";
  public static final String meetserviceOffline = "https://conference-staging.example:443";
  public static final String fsserver = "https://files.example";
  public static final String fsserverOffline = "https://files-staging.example";
  public static final String uccluster = "http://cloud-alt.example/";
  public static final String ucclusterOffline = "http://cloud-staging.example/";
  public static final String eamsCenter = "http://console.example/";
  public static final String eamsCenterOffline = "http://console-staging.example/";
  public static final String SDK_VERSION_NAME = "6.25.26090701";
}
