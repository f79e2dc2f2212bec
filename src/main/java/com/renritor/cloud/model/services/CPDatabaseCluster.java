/*
 * Declares a database node that is a cluster and can list its member database instances, or null.
 */
package com.renritor.cloud.model.services;

import org.jkiss.code.Nullable;
import org.jkiss.dbeaver.model.exec.DBCException;

public interface CPDatabaseCluster extends CPDatabaseNode {
    @Nullable
    CPDatabaseInstance[] getClusterDatabases() throws DBCException;
}
