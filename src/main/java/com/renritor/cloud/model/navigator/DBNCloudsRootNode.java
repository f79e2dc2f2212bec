/*
 * Builds a hidden navigator node whose children are one node per cloud, taken from each registered
 * cloud provider. The children are built on the first getChildren call and cached in a volatile
 * array. refreshNode and refreshCloudList dispose the cached nodes and clear the array, so the
 * next getChildren call rebuilds it from the registry.
 */
package com.renritor.cloud.model.navigator;

import com.renritor.cloud.model.CPCloud;
import com.renritor.cloud.registry.CloudProviderDescriptor;
import com.renritor.cloud.registry.CloudProviderRegistry;

import java.util.ArrayList;
import java.util.List;

import org.jkiss.code.NotNull;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.DBPHiddenObject;
import org.jkiss.dbeaver.model.DBPImage;
import org.jkiss.dbeaver.model.navigator.DBNEvent;
import org.jkiss.dbeaver.model.navigator.DBNNode;
import org.jkiss.dbeaver.model.navigator.DBNUtils;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public class DBNCloudsRootNode extends DBNNode implements DBPHiddenObject {

    private static final Log log = Log.getLog(DBNCloudsRootNode.class);

    /**
     * Cached child nodes, where null means not loaded. The field is volatile, so a list built or
     * cleared on one thread is visible to threads calling getChildren.
     */
    private volatile DBNCloudNode[] clouds;

    DBNCloudsRootNode(@NotNull DBNNode parentNode)
    {
        super(parentNode);
    }

    @NotNull
    @Override
    public String getNodeType() {
        return "clouds";
    }

    @NotNull
    @Override
    public String getNodeId() {
        return "clouds";
    }

    @Override
    public String getNodeDisplayName() {
        return "clouds";
    }

    @Override
    public String getNodeDescription() {
        return "Cloud explorer";
    }

    @Override
    public DBPImage getNodeIcon() {
        return null;
    }

    @Override
    protected boolean allowsChildren() {
        return true;
    }

    @Override
    public DBNCloudNode[] getChildren(DBRProgressMonitor monitor) throws DBException
    {
        // If nothing is cached and the monitor demands cache use, no provider is queried and null
        // is returned.
        if (clouds == null && !monitor.isForceCacheUsage()) {
            List<CloudProviderDescriptor> providers = CloudProviderRegistry.getInstance().getCloudProviders();
            List<DBNCloudNode> cloudNodes = new ArrayList<>();
            for (CloudProviderDescriptor cpDescriptor : providers) {
                // Children are ordered by provider in registry order, then by each provider's
                // cloud order.
                for (CPCloud cloud : cpDescriptor.getInstance().getAvailableClouds()) {
                    cloudNodes.add(new DBNCloudNode(this, cpDescriptor, cloud));
                }
            }
            this.clouds = cloudNodes.toArray(new DBNCloudNode[0]);
        }
        return this.clouds;
    }

    @Override
    public DBNNode refreshNode(DBRProgressMonitor monitor, Object source) throws DBException {
        // Refresh does not rebuild the children. It only drops them and returns this same node.
        refreshCloudList();
        return this;
    }

    public synchronized void refreshCloudList() {
        // Only a loaded list is disposed and a refresh event fired. On an unloaded node this does
        // nothing. Synchronized, so concurrent refreshes dispose the list once.
        if (clouds != null) {
            for (DBNCloudNode node : clouds) {
                DBNUtils.disposeNode(node, true);
            }
            clouds = null;
            // The REFRESH event fires after the cache is cleared, so a listener that reloads
            // children gets a freshly built list.
            getModel().fireNodeUpdate(this, this, DBNEvent.NodeChange.REFRESH);
        }
    }
    
    @Override
    public String toString() {
        return getNodeDisplayName();
    }

    @Override
    public boolean isHidden() {
        return true;
    }
}
