/*
 * A named cloud zone, identified by the zone id string that lookups match exactly.
 */
package com.renritor.cloud.model;

import org.jkiss.dbeaver.model.DBPNamedObject;

/**
 * Cloud zone
 */
public interface CPCloudZone extends DBPNamedObject {

    String getZoneId();

}
