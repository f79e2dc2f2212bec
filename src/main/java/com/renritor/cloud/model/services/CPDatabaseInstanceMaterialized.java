/*
 * An instance type that can build its own datasource container, which the service navigator uses
 * to give it a datasource node.
 */
package com.renritor.cloud.model.services;

import org.jkiss.code.NotNull;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.app.DBPDataSourceRegistry;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

/**
 * Extension that creates datasource for specified database instance
 */
public interface CPDatabaseInstanceMaterialized extends CPDatabaseInstance
{
    /**
     * Must return a non-null container or throw; a throw makes the navigator log and omit this
     * instance.
     */
    @NotNull
    DBPDataSourceContainer createDataSourceContainer(DBRProgressMonitor monitor, DBPDataSourceRegistry dataSourceRegistry) throws DBException;
}
