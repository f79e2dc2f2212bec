package com.renritor.cloud.statistic;

import org.jkiss.dbeaver.model.runtime.features.DBRFeature;

/**
 * Cloud usage features, registered by the plug-in activator.
 */
public class CloudFeature {

    public static final DBRFeature CLOUD_STORAGE_CONNECT = new DBRFeature("Connect to cloud storage");
    public static final DBRFeature CLOUD_CONNECTION_CREATE = new DBRFeature("Create connection from cloud instance");

}
