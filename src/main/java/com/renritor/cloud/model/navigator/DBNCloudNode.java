/*
 * Navigator node for one cloud of a provider. On first expansion it opens an explorer over an
 * authorized cloud session and turns the explorer's root folders into folder nodes. When the cloud
 * has no root folders, it shows the provider's database services that the cloud supports instead.
 * The explorer, folder nodes and service nodes are cached on the node. Descendant nodes reach this
 * node to get the explorer, the service list and the data source registry of the active project.
 */
package com.renritor.cloud.model.navigator;

import com.renritor.cloud.model.CPCloud;
import com.renritor.cloud.model.CPCloudExplorer;
import com.renritor.cloud.model.CPCloudSession;
import com.renritor.cloud.model.CPCloudZone;
import com.renritor.cloud.model.services.CPDatabaseFolder;
import com.renritor.cloud.registry.CloudDatabaseServiceDescriptor;
import com.renritor.cloud.registry.CloudProviderDescriptor;

import java.util.ArrayList;
import java.util.List;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.DBPImage;
import org.jkiss.dbeaver.model.app.DBPDataSourceRegistry;
import org.jkiss.dbeaver.model.app.DBPProject;
import org.jkiss.dbeaver.model.auth.SMSession;
import org.jkiss.dbeaver.model.navigator.DBNLazyNode;
import org.jkiss.dbeaver.model.navigator.DBNNode;
import org.jkiss.dbeaver.model.navigator.DBNUtils;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.utils.ArrayUtils;

public class DBNCloudNode extends DBNNode implements DBNLazyNode {

    private static final Log log = Log.getLog(DBNCloudNode.class);

    private final CloudProviderDescriptor provider;
    private final CPCloud<CPCloudZone, CPCloudSession<CPCloudZone>> cloud;
    /**
     * Created on first use by getCloudExplorer and kept until the node goes away;
     * refreshCloudConfiguration updates its session in place.
     */
    private CPCloudExplorer<?> cloudExplorer;
    /**
     * Root folder nodes; an empty array means the cloud has no root folders and services are shown
     * instead.
     */
    private volatile DBNCloudFolderNode[] cloudFolders;
    /**
     * Service nodes shown directly under the cloud; only used when cloudFolders is empty.
     */
    private volatile DBNCloudServiceNode[] databaseServiceNodes;

    DBNCloudNode(DBNNode parentNode, CloudProviderDescriptor cpDescriptor, CPCloud<CPCloudZone, CPCloudSession<CPCloudZone>> cloud) {
        super(parentNode);
        this.provider = cpDescriptor;
        this.cloud = cloud;
    }

    /**
     * Looks up the workspace's active project on every call, so data source containers go to
     * whichever project is active at that moment; throws IllegalStateException when there is none.
     */
    DBPDataSourceRegistry getDataSourceRegistry() {
        DBPProject project = getOwnerWorkspace().getActiveProject();
        if (project == null) {
            throw new IllegalStateException("No active project exists");
        }
        return project.getDataSourceRegistry();
    }

    public CPCloud<?, ?> getCloud() {
        return cloud;
    }

    @Override
    public String getNodeType() {
        return "cloud";
    }

    @Override
    public String getNodeDisplayName() {
        return cloud.getName();
    }

    @Override
    public String getNodeId() {
        return cloud.getCloudId();
    }

    @Override
    public String getNodeDescription() {
        return provider.getDescription();
    }

    @Override
    public DBPImage getNodeIcon() {
        return provider.getIcon();
    }

    @Override
    protected boolean allowsChildren() {
        return true;
    }

    @Override
    public DBNNode[] getChildren(DBRProgressMonitor monitor) throws DBException {
        // Creating the explorer may require an authorized session, so the first expansion fails
        // with a DBException when the user has not signed in to the cloud.
        if (cloudFolders == null && !monitor.isForceCacheUsage()) {
            synchronized (this) {
                // Checked again under the node lock so the root folders are read only once. The
                // array is filled before it is published.
                if (cloudFolders == null) {
                    CPDatabaseFolder[] folders = getCloudExplorer(monitor).getRootFolders(monitor);
                    if (!ArrayUtils.isEmpty(folders)) {
                        DBNCloudFolderNode[] folderNodes = new DBNCloudFolderNode[folders.length];
                        for (int i = 0; i < folders.length; i++) {
                            folderNodes[i] = new DBNCloudFolderNode(this, folders[i]);
                        }
                        cloudFolders = folderNodes;
                    } else {
                        cloudFolders = new DBNCloudFolderNode[0];
                    }
                }
            }
        }

        // Without root folders the database services are shown directly. If the monitor forces
        // cache usage before root folders are cached, null is returned.
        if (cloudFolders == null || cloudFolders.length > 0) {
            return cloudFolders;
        } else {
            if (databaseServiceNodes == null) {
                synchronized (this) {
                    if (databaseServiceNodes == null) {
                        databaseServiceNodes = readCloudServices(monitor, this);
                    }
                }
            }
            return databaseServiceNodes;
        }
    }

    public CloudProviderDescriptor getCloudProvider() {
        return provider;
    }

    /**
     * Builds one service node for each database service of the provider that this cloud reports as
     * supported, in the provider's order. The given parent lets folder nodes own the service
     * nodes; the result is an empty array when none is supported.
     */
    DBNCloudServiceNode[] readCloudServices(DBRProgressMonitor monitor, DBNNode parentNode) throws DBException {
        List<DBNCloudServiceNode> serviceNodes = new ArrayList<>();
        for (CloudDatabaseServiceDescriptor databaseService : provider.getDatabaseServices()) {
            if (cloud.isDatabaseServiceSupported(databaseService.getId())) {
                DBNCloudServiceNode serviceNode = new DBNCloudServiceNode(parentNode, databaseService);
                serviceNodes.add(serviceNode);
            }
        }
        return serviceNodes.toArray(new DBNCloudServiceNode[0]);
    }

    CPCloudExplorer<?> getCloudExplorer(DBRProgressMonitor monitor) throws DBException {
        // Returns the cached explorer when there is one; otherwise it fetches a session and
        // creates the explorer once.
        if (cloudExplorer != null) {
            return cloudExplorer;
        }
        cloudExplorer = cloud.createExplorer(monitor, getCloudSession(monitor));
        return cloudExplorer;
    }

    private CPCloudSession getCloudSession(DBRProgressMonitor monitor) throws DBException {
        // Asks the model's auth context for this cloud's space session. Any result that is not a
        // CPCloudSession, including null, ends in a DBException telling the user to authorize.
        SMSession cloudSession = getModel().getModelAuthContext().getSpaceSession(monitor, cloud, true);
        if (cloudSession instanceof CPCloudSession) {
            return (CPCloudSession) cloudSession;
        }
        throw new DBException(cloud.getName() + " cloud not initialized. You must authorize with " + cloud.getCloudId() + " credentials.");
    }

    @Override
    public DBNNode refreshNode(DBRProgressMonitor monitor, Object source) throws DBException {
        // Only service nodes are disposed and cleared; the root folders and the explorer stay
        // cached.
        resetServicesCache();
        return this;
    }

    public void refreshCloudConfiguration(DBRProgressMonitor monitor) {
        // Does nothing before an explorer exists. Otherwise it fetches the current session and
        // passes it to the explorer; any failure is logged, not thrown.
        if (cloudExplorer != null) {
            try {
                CPCloudSession cloudSession = getCloudSession(monitor);
                cloudExplorer.refreshSession(cloudSession);
            } catch (Exception e) {
                log.error(e);
            }
        }
    }

    public void resetServicesCache() {
        if (databaseServiceNodes != null) {
            for (DBNCloudServiceNode node : databaseServiceNodes) {
                // Disposing each service node before the array is dropped releases its children as
                // well.
                DBNUtils.disposeNode(node, true);
            }
            databaseServiceNodes = null;
        }
    }

    @Override
    public boolean needsInitialization() {
        // The node counts as initialized once either child array has been set.
        return cloudFolders == null && databaseServiceNodes == null;
    }

    @Override
    public String toString() {
        return cloud.toString();
    }

    @Override
    public boolean equals(Object obj) {
        // Two nodes are equal only when they hold the very same provider descriptor and cloud
        // objects, compared by identity.
        return obj instanceof DBNCloudNode && (this.provider == ((DBNCloudNode) obj).provider && this.cloud == ((DBNCloudNode) obj).cloud);
    }

    @Override
    public int hashCode() {
        // Matches equals by combining identity hashes; for example, identity hashes 10 and 3 give
        // 10 * 31 + 3 = 313.
        return System.identityHashCode(provider) * 31 + System.identityHashCode(cloud);
    }
}
