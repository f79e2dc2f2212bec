// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model.fs;

import java.io.Closeable;
import java.util.List;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.fs.event.DBFEvent;
import org.jkiss.dbeaver.model.fs.event.DBFEventManager;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;

/**
 * A file system refreshes its roots on every refresh event, as the host's file system manager does.
 */
public abstract class AbstractVirtualFileSystem implements Closeable {
    private static final Log log = Log.getLog(AbstractVirtualFileSystem.class);

    protected AbstractVirtualFileSystem() {
        DBFEventManager.getInstance().addListener(event -> {
            if (event.getAction() == DBFEvent.Action.REFRESH) {
                try {
                    refreshRoots(new VoidProgressMonitor());
                } catch (DBException e) {
                    log.error("Error refreshing file system roots", e);
                }
            }
        });
    }

    public abstract void refreshRoots(DBRProgressMonitor monitor) throws DBException;

    public abstract List<? extends DBFVirtualFileSystemRoot> getRootFolders(DBRProgressMonitor monitor) throws DBException;
}
