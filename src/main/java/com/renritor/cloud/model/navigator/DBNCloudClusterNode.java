/*
 * Navigator node for a database cluster. Its children are built lazily from the cluster's member
 * instances by DBNCloudServiceNode.createDatabaseNodes and kept on the node, so a member instance
 * gets a data source container just like an instance listed under a service.
 */
package com.renritor.cloud.model.navigator;

import com.renritor.cloud.model.services.CPDatabaseCluster;
import com.renritor.cloud.model.services.CPDatabaseInstance;
import com.renritor.cloud.model.services.CPDatabaseNode;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPImage;
import org.jkiss.dbeaver.model.navigator.DBNLazyNode;
import org.jkiss.dbeaver.model.navigator.DBNNode;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public class DBNCloudClusterNode extends DBNCloudItemNode implements DBNLazyNode {

    private final CPDatabaseCluster databaseCluster;
    /**
     * Null until the first read; needsInitialization reports true while it stays null.
     */
    private DBNNode[] children;

    public DBNCloudClusterNode(DBNNode parentNode, CPDatabaseCluster cluster) {
        super(parentNode);
        this.databaseCluster = cluster;
    }

    public CPDatabaseNode getDatabaseCluster() {
        return databaseCluster;
    }

    @Override
    public String getNodeType() {
        return "databaseCluster";
    }

    @Override
    public String getNodeDisplayName() {
        return databaseCluster.getNodeName();
    }

    @Override
    public String getNodeDescription() {
        return databaseCluster.getDescription();
    }

    @Override
    public DBPImage getNodeIcon() {
        // Clusters have no icon of their own and show the icon of the node above them.
        return getParentNode().getNodeIcon();
    }

    @Override
    protected boolean allowsChildren() {
        return true;
    }

    @Override
    public DBNNode[] getChildren(DBRProgressMonitor monitor) throws DBException {
        // If the monitor forces cache usage before anything is cached, no read happens and null is
        // returned.
        if (children == null && !monitor.isForceCacheUsage()) {
            children = readClusterNodes(monitor);
        }
        return children;
    }

    private DBNNode[] readClusterNodes(DBRProgressMonitor monitor) throws DBException {
        // Each member instance is mapped with this cluster node as its parent, so data source
        // nodes below reach the cloud node through this node's ancestors.
        CPDatabaseInstance[] instances = databaseCluster.getClusterDatabases();
        return DBNCloudServiceNode.createDatabaseNodes(monitor, this, instances);
    }

    @Override
    public boolean needsInitialization() {
        return children == null;
    }

}
