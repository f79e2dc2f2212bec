// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model.auth;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public interface SMSessionProviderService {
    SMSession acquireSession(DBRProgressMonitor monitor, SMSessionContext sessionContext, SMAuthSpace authSpace) throws DBException;
}
