/*
 * Provides sessions for cloud auth spaces on top of an existing session. It finds the cloud's
 * credentials provider through the registry and gets a main session from the primary auth space
 * or, failing that, from the workspace. It then hands that main session to the provider, which
 * opens the cloud session. A non-cloud space, a cloud with no provider or a missing main session
 * gives null.
 */
package com.renritor.cloud.registry;

import com.renritor.cloud.model.CPCloud;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.app.DBPWorkspace;
import org.jkiss.dbeaver.model.auth.SMAuthSpace;
import org.jkiss.dbeaver.model.auth.SMSession;
import org.jkiss.dbeaver.model.auth.SMSessionContext;
import org.jkiss.dbeaver.model.auth.SMSessionProviderService;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.runtime.DBWorkbench;

public class CloudSessionProviderService implements SMSessionProviderService {

    private static final Log log = Log.getLog(CloudSessionProviderService.class);

    public CloudSessionProviderService() {
    }

    @Override
    public SMSession acquireSession(DBRProgressMonitor monitor, SMSessionContext sessionContext, SMAuthSpace authSpace) throws DBException {
        if (authSpace instanceof CPCloud) {
            CloudProviderRegistry cpRegistry = CloudProviderRegistry.getInstance();
            CPCloudSessionProvider sessionProvider = cpRegistry.getSessionProvider((CPCloud<?, ?>) authSpace);
            if (sessionProvider != null) {
                // Get external authorization
                SMAuthSpace primaryAuthSpace = sessionContext.getPrimaryAuthSpace();
                // The primary auth space is tried first; the workspace session is requested only
                // when there is no primary space or it yields no session.
                SMSession mainSession = primaryAuthSpace == null ? null : sessionContext.getSpaceSession(
                    monitor,
                    primaryAuthSpace,
                    false);
                if (mainSession == null) {
                    DBPWorkspace workspace = DBWorkbench.getPlatform().getWorkspace();
                    mainSession = sessionContext.getSpaceSession(monitor, workspace, true);
                }
                // Having no main session is logged as an error and returns null instead of
                // throwing.
                if (mainSession == null) {
                    log.error("Cloud session was requested but there is no authorization to the cloud");
                    return null;
                }
                return sessionProvider.openSession(monitor, sessionContext, mainSession, (CPCloud<?, ?>) authSpace);
            }
        }
        return null;
    }
}
