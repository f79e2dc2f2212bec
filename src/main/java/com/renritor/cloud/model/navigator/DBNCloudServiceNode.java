/*
 * Navigator node for one database service of a cloud. Its children are the service's database
 * nodes, requested from the cloud node's explorer with the service id and the nearest enclosing
 * folder. createDatabaseNodes then maps them into data source, cluster or plain database nodes.
 * The children stay cached until refreshNode disposes them, and cluster nodes use the same static
 * mapper for their member instances.
 */
package com.renritor.cloud.model.navigator;

import com.renritor.cloud.model.CPCloudExplorer;
import com.renritor.cloud.model.services.CPDatabaseCluster;
import com.renritor.cloud.model.services.CPDatabaseFolder;
import com.renritor.cloud.model.services.CPDatabaseInstance;
import com.renritor.cloud.model.services.CPDatabaseNode;
import com.renritor.cloud.registry.CloudDatabaseServiceDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.DBPImage;
import org.jkiss.dbeaver.model.navigator.DBNLazyNode;
import org.jkiss.dbeaver.model.navigator.DBNNode;
import org.jkiss.dbeaver.model.navigator.DBNUtils;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public class DBNCloudServiceNode extends DBNCloudItemNode implements DBNLazyNode {

    private static final Log log = Log.getLog(DBNCloudServiceNode.class);

    private final CloudDatabaseServiceDescriptor service;
    /**
     * Null until first read; needsInitialization reports true while it is null.
     */
    private DBNNode[] childNodes;

    DBNCloudServiceNode(DBNNode parentNode, CloudDatabaseServiceDescriptor service) {
        super(parentNode);
        this.service = service;
    }

    @Override
    public String getNodeType() {
        return "databaseService";
    }

    @Override
    public String getNodeDisplayName() {
        return service.getLabel();
    }

    @Override
    public String getNodeDescription() {
        return service.getDescription();
    }

    @Override
    public DBPImage getNodeIcon() {
        return service.getIcon();
    }

    @Override
    protected boolean allowsChildren() {
        return true;
    }

    @Override
    public DBNNode[] getChildren(DBRProgressMonitor monitor) throws DBException {
        // When the monitor forces cache usage before a first read, no request is made and null is
        // returned.
        if (childNodes == null && !monitor.isForceCacheUsage()) {
            childNodes = readServiceInstances(monitor);
        }
        return childNodes;
    }

    private DBNNode[] readServiceInstances(DBRProgressMonitor monitor) throws DBException {
        CPCloudExplorer<?> cloudExplorer = getCloudNode().getCloudExplorer(monitor);
        CPDatabaseNode[] databaseNodes = cloudExplorer.getDatabaseInstances(monitor, service.getId(), getParentDatabaseFolder());
        return createDatabaseNodes(monitor, this, databaseNodes);
    }

    /**
     * Returns the folder of the nearest folder ancestor, or null when the service sits directly
     * under the cloud node, as happens when the cloud has no root folders.
     */
    private CPDatabaseFolder getParentDatabaseFolder() {
        for (DBNNode parent = getParentNode(); parent != null; parent = parent.getParentNode()) {
            if (parent instanceof DBNCloudFolderNode) {
                return ((DBNCloudFolderNode) parent).getFolder();
            }
        }
        return null;
    }

    /**
     * Maps each database node by type, keeping the input order. Instances get a data source
     * container in the active project's registry and become DBNCloudDataSourceNode, clusters
     * become DBNCloudClusterNode, and anything else becomes DBNCloudDatabaseNode. A null array
     * gives an empty result.
     */
    static DBNNode[] createDatabaseNodes(DBRProgressMonitor monitor, DBNCloudItemNode parentNode, CPDatabaseNode[] databaseNodes) throws DBException {
        List<DBNNode> nodes = new ArrayList<>();
        if (databaseNodes != null) {
            for (CPDatabaseNode databaseNode : databaseNodes) {
                if (databaseNode instanceof CPDatabaseInstance) {
                    CPDatabaseInstance instance = (CPDatabaseInstance) databaseNode;
                    // A failure while creating any one container aborts the whole mapping with a
                    // DBException naming that instance's id, and the nodes built so far are not
                    // returned.
                    try {
                        DBPDataSourceContainer dataSourceContainer = instance.createDataSourceContainer(monitor, parentNode.getCloudNode().getDataSourceRegistry());
                        nodes.add(new DBNCloudDataSourceNode(parentNode, instance, dataSourceContainer));
                    } catch (Exception e) {
                        throw new DBException("Error creating datasource for database instance '" + databaseNode.getNodeId() + "'", e);
                    }
                } else if (databaseNode instanceof CPDatabaseCluster) {
                    nodes.add(new DBNCloudClusterNode(parentNode, (CPDatabaseCluster) databaseNode));
                } else {
                    nodes.add(new DBNCloudDatabaseNode(parentNode, databaseNode));
                }
            }
        }
        return nodes.toArray(new DBNNode[0]);
    }

    @Override
    public DBNNode refreshNode(DBRProgressMonitor monitor, Object source) throws DBException {
        // Disposes the cached children, which for data source nodes removes their containers from
        // the registry, then clears the cache so the next getChildren asks the explorer again.
        if (childNodes != null) {
            for (DBNNode node : childNodes) {
                DBNUtils.disposeNode(node, true);
            }
            childNodes = null;
        }
        return this;
    }

    @Override
    public String toString() {
        return service.toString();
    }

    @Override
    public boolean needsInitialization() {
        // Set back to true by refreshNode, which clears the cache.
        return childNodes == null;
    }
}
