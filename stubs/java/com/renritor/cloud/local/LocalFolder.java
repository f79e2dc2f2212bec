// Stand-in for a cloud provider plug-in and its cloud (not a real one): the "local" cloud answers from its configuration file.
package com.renritor.cloud.local;

import com.renritor.cloud.model.services.CPDatabaseFolder;

import java.util.Objects;

import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public class LocalFolder implements CPDatabaseFolder {
    private final LocalCloudConfiguration configuration;
    private final LocalCloudConfiguration.Folder folder;
    private final LocalFolder parent;

    private LocalFolder(LocalCloudConfiguration configuration, LocalCloudConfiguration.Folder folder, LocalFolder parent) {
        this.configuration = configuration;
        this.folder = folder;
        this.parent = parent;
    }

    /**
     * The folders whose parent is the given one, or the root folders for null.
     */
    static LocalFolder[] getFolders(LocalCloudConfiguration configuration, LocalFolder parent) {
        String parentId = parent == null ? null : parent.getFolderId();
        return configuration.getFolders().stream()
            .filter(folder -> Objects.equals(folder.parent, parentId))
            .map(folder -> new LocalFolder(configuration, folder, parent))
            .toArray(LocalFolder[]::new);
    }

    /**
     * The folder with that id below the given one (null: anywhere), or null.
     */
    static LocalFolder findFolder(LocalCloudConfiguration configuration, LocalFolder parent, String folderId) {
        for (LocalFolder folder : getFolders(configuration, parent)) {
            LocalFolder found = folder.getFolderId().equals(folderId) ? folder : findFolder(configuration, folder, folderId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public String getFolderId() {
        return folder.id;
    }

    @Override
    public String getFolderName() {
        return folder.name;
    }

    @Override
    public LocalFolder getParentFolder() {
        return parent;
    }

    @Override
    public boolean hasChildFolders() {
        return configuration.getFolders().stream().anyMatch(child -> folder.id.equals(child.parent));
    }

    @Override
    public LocalFolder[] getChildFolders(DBRProgressMonitor monitor) {
        return getFolders(configuration, this);
    }

    @Override
    public String toString() {
        return folder.name;
    }
}
