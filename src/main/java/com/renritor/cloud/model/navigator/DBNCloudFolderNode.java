/*
 * Navigator node for a cloud folder. A folder that reports child folders shows them as nested
 * folder nodes read once from the cloud. A folder without child folders instead shows the
 * enclosing cloud node's supported database services, built with this folder as their parent so
 * that those services can later find it and pass it to the explorer. Both child arrays are
 * volatile and filled by double-checked locking on this node.
 */
package com.renritor.cloud.model.navigator;

import com.renritor.cloud.model.services.CPDatabaseFolder;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.DBIcon;
import org.jkiss.dbeaver.model.DBPImage;
import org.jkiss.dbeaver.model.DBPObjectWithDescription;
import org.jkiss.dbeaver.model.navigator.DBNNode;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.utils.ArrayUtils;

public class DBNCloudFolderNode extends DBNCloudItemNode {
    private static final Log log = Log.getLog(DBNCloudFolderNode.class);
    private final CPDatabaseFolder folder;
    /**
     * Null until read, and an empty array when the cloud reports no child folders.
     */
    private volatile DBNCloudFolderNode[] childFolders;
    /**
     * Service nodes shown under a leaf folder; null until first requested.
     */
    private volatile DBNCloudServiceNode[] databaseServices;

    DBNCloudFolderNode(DBNNode parent, CPDatabaseFolder folder) {
        super(parent);
        this.folder = folder;
    }

    public CPDatabaseFolder getFolder() {
        return folder;
    }

    @Override
    public String getNodeType() {
        return "cloudFolder";
    }

    @Override
    public String getNodeDisplayName() {
        return folder.getFolderName();
    }

    @Override
    public String getNodeDescription() {
        // Only folders that also implement DBPObjectWithDescription have a description; for other
        // folders it is null.
        return folder instanceof DBPObjectWithDescription ? ((DBPObjectWithDescription) folder).getDescription() : null;
    }

    @Override
    public DBPImage getNodeIcon() {
        return DBIcon.TREE_FOLDER;
    }

    @Override
    protected boolean allowsChildren() {
        return true;
    }

    @Override
    public DBNNode[] getChildren(DBRProgressMonitor monitor) throws DBException {
        if (folder.hasChildFolders()) {
            // When the monitor forces cache usage and nothing is cached yet, the folders are not
            // read and null is returned.
            if (childFolders == null && !monitor.isForceCacheUsage()) {
                synchronized (this) {
                    // Checked again under the lock, and the array is filled before it is
                    // published.
                    if (childFolders == null) {
                        CPDatabaseFolder[] folders = folder.getChildFolders(monitor);
                        if (!ArrayUtils.isEmpty(folders)) {
                            DBNCloudFolderNode[] folderNodes = new DBNCloudFolderNode[folders.length];
                            for (int i = 0; i < folders.length; i++) {
                                folderNodes[i] = new DBNCloudFolderNode(this, folders[i]);
                            }
                            childFolders = folderNodes;
                        } else {
                            childFolders = new DBNCloudFolderNode[0];
                        }
                    }
                }
            }
            return childFolders;
        } else {
            // Leaf folder: show the database services of the cloud
            if (databaseServices == null) {
                synchronized (this) {
                    if (databaseServices == null) {
                        databaseServices = getCloudNode().readCloudServices(monitor, this);
                    }
                }
            }
            return databaseServices;
        }
    }

    @Override
    public String toString() {
        // Uses the wrapped folder's text.
        return folder.toString();
    }
}
