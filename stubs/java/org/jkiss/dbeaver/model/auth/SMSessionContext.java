// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model.auth;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.app.DBPWorkspace;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.runtime.StandInPlatform;

/**
 * Holds the workspace's own session and the sessions opened for other spaces. A space's session
 * is acquired, when asked to open one, from the registered session provider services.
 */
public class SMSessionContext {
    private final DBPWorkspace workspace;
    private final SMSession workspaceSession = new SMSession() {
    };
    private final Map<SMAuthSpace, SMSession> sessions = new ConcurrentHashMap<>();
    private final List<SMSessionProviderService> services =
        StandInPlatform.createExtensions("org.jkiss.dbeaver.sessionProviderService", SMSessionProviderService.class);

    public SMSessionContext(DBPWorkspace workspace) {
        this.workspace = workspace;
    }

    public SMAuthSpace getPrimaryAuthSpace() {
        return workspace;
    }

    public SMSession getSpaceSession(DBRProgressMonitor monitor, SMAuthSpace space, boolean open) throws DBException {
        if (space == workspace) {
            return workspaceSession;
        }
        SMSession session = sessions.get(space);
        if (session == null && open) {
            for (SMSessionProviderService service : services) {
                session = service.acquireSession(monitor, this, space);
                if (session != null) {
                    sessions.put(space, session);
                    break;
                }
            }
        }
        return session;
    }
}
