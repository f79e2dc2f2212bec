// Stand-in for a cloud provider plug-in and its cloud (not a real one): the "local" cloud answers from its configuration file.
package com.renritor.cloud.local;

import com.renritor.cloud.model.CPCloudExplorer;
import com.renritor.cloud.model.CPCloudSession;
import com.renritor.cloud.model.services.CPDatabaseFolder;
import com.renritor.cloud.model.services.CPDatabaseNode;

import java.util.Arrays;

import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public class LocalExplorer implements CPCloudExplorer<LocalZone> {
    private final LocalCloud cloud;
    private LocalSession session;

    LocalExplorer(LocalCloud cloud, LocalSession session) {
        this.cloud = cloud;
        this.session = session;
    }

    @Override
    public LocalCloud getCloud() {
        return cloud;
    }

    @Override
    public CPDatabaseFolder[] getRootFolders(DBRProgressMonitor monitor) {
        return LocalFolder.getFolders(cloud.getCloudConfiguration(), null);
    }

    /**
     * The entries of a service, in the given folder or, without one, in any folder.
     */
    @Override
    public CPDatabaseNode[] getDatabaseInstances(DBRProgressMonitor monitor, String category, CPDatabaseFolder parentFolder) {
        return cloud.getCloudConfiguration().getEntries().stream()
            .filter(entry -> category.equals(entry.service))
            .filter(entry -> parentFolder == null || parentFolder.getFolderId().equals(entry.folder))
            .map(entry -> LocalDatabaseNode.create(session, entry))
            .toArray(CPDatabaseNode[]::new);
    }

    @Override
    public CPDatabaseNode getDatabaseInstance(DBRProgressMonitor monitor, String category, CPDatabaseFolder parentFolder, LocalZone zone, String instanceId) {
        return Arrays.stream(getDatabaseInstances(monitor, category, parentFolder))
            .filter(node -> node.getNodeId().equals(instanceId) && node.getZone().getZoneId().equals(zone.getZoneId()))
            .findFirst().orElse(null);
    }

    @Override
    public void refreshSession(CPCloudSession<LocalZone> session) {
        this.session = (LocalSession) session;
    }
}
