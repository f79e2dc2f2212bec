/*
 * Declares a database node that exposes an endpoint string and can create a data source container
 * in a given data source registry, using a progress monitor.
 */
package com.renritor.cloud.model.services;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.app.DBPDataSourceRegistry;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public interface CPDatabaseInstance extends CPDatabaseNode {
    String getInstanceEndpoint();

    DBPDataSourceContainer createDataSourceContainer(DBRProgressMonitor monitor, DBPDataSourceRegistry dataSourceRegistry) throws DBException;
}
