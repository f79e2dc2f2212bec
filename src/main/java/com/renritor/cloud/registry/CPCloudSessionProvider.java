package com.renritor.cloud.registry;

import com.renritor.cloud.model.CPCloud;
import com.renritor.cloud.model.CPCloudSession;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.access.DBAAuthCredentials;
import org.jkiss.dbeaver.model.auth.SMSession;
import org.jkiss.dbeaver.model.auth.SMSessionContext;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

/**
 * Opens cloud sessions for one cloud type and copies reusable credentials from an existing
 * session.
 */
public interface CPCloudSessionProvider<CLOUD extends CPCloud<?, ?>, CREDENTIALS extends DBAAuthCredentials> {
    CPCloudSession<?> openSession(DBRProgressMonitor monitor, SMSessionContext context, SMSession session, CLOUD cloud) throws DBException;

    /**
     * Copy user credentials from the current cloud session
     *
     * @return {@code false} if there is no reusable user credentials in the current cloud context
     */
    boolean updateCredentialsFromSession(SMSession session, CREDENTIALS credentials);
}
