/*
 * A leaf navigator node for a cloud database instance that the service node builds when the
 * instance has no way to create a datasource. It takes its name and description from the wrapped
 * instance and borrows its icon and item path from the parent node.
 */
package com.renritor.cloud.model.navigator;

import com.renritor.cloud.model.services.CPDatabaseInstance;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPImage;
import org.jkiss.dbeaver.model.navigator.DBNNode;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

/**
 * Database instance which is not found among existing datasources.
 * It can happen when not all instances are "materialized" in DBeaver (i.e. not all instances has corresponding datasource).
 */
public class DBNCloudDatabaseInstanceNode extends DBNNode
{
    private final CPDatabaseInstance instance;

    public DBNCloudDatabaseInstanceNode(DBNCloudDatabaseServiceNode parentNode, CPDatabaseInstance instance)
    {
        super(parentNode);
        this.instance = instance;

    }

    public CPDatabaseInstance getInstance()
    {
        return instance;
    }

    @Override
    public String getNodeType()
    {
        return "databaseInstance";
    }

    @Override
    public String getNodeName()
    {
        return instance.getInstanceName();
    }

    @Override
    public String getNodeDescription()
    {
        return instance.getInstanceDescription();
    }

    @Override
    public DBPImage getNodeIcon()
    {
        // The icon is the parent's, so the instance shows the same image as its service node.
        return getParentNode().getNodeIcon();
    }

    @Override
    protected boolean allowsChildren() {
        // Together with getChildren returning an empty array, this makes the node a non-expandable
        // leaf.
        return false;
    }

    @Override
    public DBNNode[] getChildren(DBRProgressMonitor monitor) throws DBException {
        return new DBNNode[0];
    }

    @Override
    public String getNodeItemPath() {
        // The path is the parent's path plus the instance name, e.g. "cloud/Service" and "db1"
        // give "cloud/Service/db1"; a null name would be appended as "null".
        return getParentNode().getNodeItemPath() + "/" + getNodeName();
    }

    @Override
    public String toString() {
        return getNodeItemPath();
    }

}
