/*
 * The contract for one cloud account: its id, its zones, its configuration and its capability
 * checks. createExplorer builds a browser of database instances bound to an existing session of
 * the matching zone type.
 */
package com.renritor.cloud.model;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPNamedObject;
import org.jkiss.dbeaver.model.auth.SMAuthSpace;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public interface CPCloud<ZONE extends CPCloudZone, SESSION extends CPCloudSession<ZONE>>
    extends SMAuthSpace, DBPNamedObject {

    String getCloudId();

    ZONE[] getAllZones();

    CPCloudConfiguration getCloudConfiguration();

    CPCloudExplorer<ZONE> createExplorer(DBRProgressMonitor monitor, SESSION session) throws DBException;

    boolean isDatabaseServiceSupported(String dbType);

    boolean isAiEngineSupported(String engine);
}
