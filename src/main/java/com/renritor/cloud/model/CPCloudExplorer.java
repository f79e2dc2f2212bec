/*
 * Browses a cloud's databases. Root folders come first, then instance nodes listed per category
 * under a folder, or a single instance looked up by zone and id. refreshSession hands the explorer
 * a renewed session of the same zone type.
 */
package com.renritor.cloud.model;

import com.renritor.cloud.model.services.CPDatabaseFolder;
import com.renritor.cloud.model.services.CPDatabaseNode;

import org.jkiss.code.NotNull;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public interface CPCloudExplorer<ZONE extends CPCloudZone> {

    CPCloud<?, ?> getCloud();

    CPDatabaseFolder[] getRootFolders(DBRProgressMonitor monitor) throws DBException;

    CPDatabaseNode[] getDatabaseInstances(@NotNull DBRProgressMonitor monitor, String category, CPDatabaseFolder parentFolder) throws DBException;

    CPDatabaseNode getDatabaseInstance(@NotNull DBRProgressMonitor monitor, String category, CPDatabaseFolder parentFolder, ZONE zone, String instanceId) throws DBException;

    void refreshSession(CPCloudSession<ZONE> session);
}
