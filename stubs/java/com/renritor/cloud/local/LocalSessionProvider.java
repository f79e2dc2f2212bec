// Stand-in for a cloud provider plug-in and its cloud (not a real one): the "local" cloud answers from its configuration file.
package com.renritor.cloud.local;

import com.renritor.cloud.impl.AbstractCloudSessionProvider;

import org.jkiss.dbeaver.model.auth.SMSession;
import org.jkiss.dbeaver.model.auth.SMSessionContext;
import org.jkiss.dbeaver.model.impl.auth.AuthModelDatabaseNativeCredentials;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.utils.CommonUtils;

public class LocalSessionProvider extends AbstractCloudSessionProvider<LocalCloud, AuthModelDatabaseNativeCredentials> {

    /**
     * Signs in with the cloud's own user, or the default service account's; a cloud without a
     * user gets no session.
     */
    @Override
    public LocalSession openSession(DBRProgressMonitor monitor, SMSessionContext context, SMSession session, LocalCloud cloud) {
        AuthModelDatabaseNativeCredentials credentials = updateCredentialsFromService(cloud, cloud.getCloudConfiguration().getDefaultCredentials());
        if (CommonUtils.isEmpty(credentials.getUserName())) {
            return null;
        }
        return new LocalSession(cloud, credentials);
    }

    @Override
    public boolean updateCredentialsFromSession(SMSession session, AuthModelDatabaseNativeCredentials credentials) {
        if (session instanceof LocalSession localSession) {
            credentials.setUserName(localSession.getCredentials().getUserName());
            credentials.setUserPassword(localSession.getCredentials().getUserPassword());
            return true;
        }
        return false;
    }
}
