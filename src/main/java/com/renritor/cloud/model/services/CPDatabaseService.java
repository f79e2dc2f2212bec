/*
 * Declares a cloud database service with an id and a name. For a set of selected zones it lists
 * root folders and finds database nodes, both under a progress monitor.
 */
package com.renritor.cloud.model.services;

import com.renritor.cloud.model.CPCloudZone;

import java.util.List;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public interface CPDatabaseService {
    String getServiceId();

    String getServiceName();

    List<CPDatabaseFolder> getRootCategories(DBRProgressMonitor monitor, CPCloudZone[] selectedZones) throws DBException;

    List<CPDatabaseNode> findInstances(DBRProgressMonitor monitor, CPCloudZone[] selectedZones) throws DBException;
}
