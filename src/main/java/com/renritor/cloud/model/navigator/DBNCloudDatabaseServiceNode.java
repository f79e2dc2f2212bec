/*
 * A navigator node for one cloud database service, which loads its instance nodes lazily on the
 * first getChildren call and caches them. Loading asks the cloud explorer for the service's
 * instances by service id. Each instance that can materialize becomes a datasource node backed by
 * a container made in the cloud node's registry, and every other instance becomes a plain leaf
 * node. refreshNode disposes and drops the cache, so the next getChildren call queries the cloud
 * again, and needsInitialization reports whether the cache is empty.
 */
package com.renritor.cloud.model.navigator;

import com.renritor.cloud.model.CPCloudExplorer;
import com.renritor.cloud.model.services.CPDatabaseInstance;
import com.renritor.cloud.model.services.CPDatabaseInstanceMaterialized;
import com.renritor.cloud.registry.CloudDatabaseServiceDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.DBPImage;
import org.jkiss.dbeaver.model.navigator.DBNLazyNode;
import org.jkiss.dbeaver.model.navigator.DBNModel;
import org.jkiss.dbeaver.model.navigator.DBNNode;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public class DBNCloudDatabaseServiceNode extends DBNCloudItemNode implements DBNLazyNode {
    private static final Log log = Log.getLog(DBNCloudDatabaseServiceNode.class);

    private final CloudDatabaseServiceDescriptor service;
    /**
     * Cached child nodes: null means not loaded yet or cleared by refresh, while an empty array
     * means loaded with no instances.
     */
    private DBNNode[] instanceNodes;

    DBNCloudDatabaseServiceNode(DBNNode parentNode, CloudDatabaseServiceDescriptor service) {
        super(parentNode);
        this.service = service;
    }

    @Override
    public String getNodeType() {
        return "databaseService";
    }

    @Override
    public String getNodeName() {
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
        // Always show as expandable
        return true;
    }

    @Override
    public DBNNode[] getChildren(DBRProgressMonitor monitor) throws DBException {
        // If loading throws, the field stays null and the next call tries again; otherwise the
        // same array is returned until refreshNode clears it.
        if (instanceNodes == null) {
            instanceNodes = readServiceInstances(monitor);
        }
        return instanceNodes;
    }

    @Override
    public String getNodeItemPath() {
        return getParentNode().getNodeItemPath() + "/" + service.getLabel();
    }

    private DBNNode[] readServiceInstances(DBRProgressMonitor monitor) throws DBException {
        CPCloudExplorer cloudExplorer = getCloudNode().getCloudExplorer(monitor);

        // Instances are looked up by this service's id only.
        CPDatabaseInstance[] serviceInstances = cloudExplorer.findServiceInstances(
            monitor,
            service.getId(),
            null);
        List<DBNNode> nodes = new ArrayList<>();
        for (CPDatabaseInstance serviceInstance : serviceInstances) {

            if (serviceInstance instanceof CPDatabaseInstanceMaterialized)
            {
                try {
                    DBPDataSourceContainer dataSourceContainer = ((CPDatabaseInstanceMaterialized) serviceInstance)
                        .createDataSourceContainer(
                            monitor,
                            getCloudNode().getDataSourceRegistry());
                    nodes.add(new DBNCloudDataSourceNode(this, serviceInstance, dataSourceContainer));

                } catch (DBException e) {
                    // A failed container is logged and that instance is left out, so one bad
                    // instance does not abort the whole list; for example, three instances with
                    // one failure give two nodes.
                    log.error("Error creating datasource for database instance '" + serviceInstance.getInstanceId() + "'", e);
                }
            }
            else
            {
                // Instances that cannot create a datasource still appear, as leaf nodes without a
                // container.
                nodes.add(new DBNCloudDatabaseInstanceNode(this, serviceInstance));
            }
        }
        // Nodes keep the explorer's result order, minus any skipped instances.
        return nodes.toArray(new DBNNode[0]);
    }

    @Override
    public DBNNode refreshNode(DBRProgressMonitor monitor, Object source) throws DBException {
        // Each cached child is disposed before the cache is cleared; if nothing was loaded,
        // nothing is disposed and the node is returned unchanged.
        if (this.instanceNodes != null) {
            for (DBNNode node : instanceNodes) {
                DBNModel.disposeNode(node, true);
            }
            this.instanceNodes = null;
            return this;
        }
        return this;
    }

    @Override
    public String toString() {
        return service.toString();
    }


    @Override
    public boolean needsInitialization() {
        // True until the first successful load and again after each refresh.
        return instanceNodes == null;
    }
}
