// Stand-in for a cloud provider plug-in and its cloud (not a real one): the "local" cloud answers from its configuration file.
package com.renritor.cloud.local;

import com.renritor.cloud.model.CPCloudSession;
import com.renritor.cloud.model.CPCloudZone;
import com.renritor.cloud.model.services.CPDatabaseFolder;
import com.renritor.cloud.model.services.CPDatabaseNode;

import org.jkiss.dbeaver.model.DBPImage;

/**
 * An inventory entry that is neither an instance nor a cluster.
 */
public class LocalDatabaseNode implements CPDatabaseNode {
    protected final LocalSession session;
    protected final LocalCloudConfiguration.Entry entry;

    LocalDatabaseNode(LocalSession session, LocalCloudConfiguration.Entry entry) {
        this.session = session;
        this.entry = entry;
    }

    static LocalDatabaseNode create(LocalSession session, LocalCloudConfiguration.Entry entry) {
        if (entry.members != null) {
            return new LocalDatabaseCluster(session, entry);
        }
        return entry.endpoint == null ? new LocalDatabaseNode(session, entry) : new LocalDatabaseInstance(session, entry);
    }

    @Override
    public String getNodeId() {
        return entry.id;
    }

    @Override
    public String getNodeName() {
        return entry.name;
    }

    @Override
    public String getNodeDisplayName() {
        return entry.name;
    }

    @Override
    public String getDescription() {
        return entry.service + (entry.zone == null ? "" : " in " + entry.zone);
    }

    /**
     * Unique among all local clouds: the cloud id and the entry id.
     */
    @Override
    public String getCloudResourceId() {
        return session.getCloud().getCloudId() + "/" + entry.id;
    }

    @Override
    public DBPImage getNodeIcon() {
        return null;
    }

    @Override
    public CPCloudZone getZone() {
        return entry.zone == null ? null : new LocalZone(entry.zone);
    }

    @Override
    public CPDatabaseFolder getFolder() {
        return entry.folder == null ? null : LocalFolder.findFolder(session.getCloud().getCloudConfiguration(), null, entry.folder);
    }

    @Override
    public CPCloudSession<LocalZone> getCloudSession() {
        return session;
    }

    @Override
    public String toString() {
        return entry.name;
    }
}
