/*
 * Helps session providers replace the caller's credentials with those of the application's default
 * service account on the given cloud. Accounts are read from the cloud configuration, and load
 * errors are logged at debug level. The original credentials are returned when the application is
 * not a service application, the id is empty, no account matches, or the matching account has null
 * credentials.
 */
package com.renritor.cloud.impl;

import com.renritor.cloud.model.CPCloud;
import com.renritor.cloud.model.CPCloudServiceAccount;
import com.renritor.cloud.registry.CPCloudSessionProvider;
import com.renritor.model.DBPServiceApplication;

import java.util.List;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.access.DBAAuthCredentials;
import org.jkiss.dbeaver.model.app.DBPApplication;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.jkiss.utils.CommonUtils;

public abstract class AbstractCloudSessionProvider<CLOUD extends CPCloud<?, ?>, CREDENTIALS extends DBAAuthCredentials> implements CPCloudSessionProvider<CLOUD, CREDENTIALS> {
    private static final Log log = Log.getLog(AbstractCloudSessionProvider.class);

    protected CREDENTIALS updateCredentialsFromService(CLOUD cloud, CREDENTIALS credentials) {
        DBPApplication application = DBWorkbench.getPlatform().getApplication();
        // Only a service application supplies a default service account id; other applications
        // keep the given credentials.
        if (application instanceof DBPServiceApplication) {
            // Update credentials from SA
            String serviceAccountId = ((DBPServiceApplication) application).getDefaultServiceAccountId();
            if (!CommonUtils.isEmpty(serviceAccountId)) {
                try {
                    List<? extends CPCloudServiceAccount> serviceAccounts = cloud.getCloudConfiguration().getServiceAccounts();
                    for (CPCloudServiceAccount sa : serviceAccounts) {
                        // The first account with a matching id decides; if its credentials are
                        // null, the search stops and the originals are returned.
                        if (sa.getId().equals(serviceAccountId)) {
                            return updateCredentialsFromServiceAccount(cloud, sa, credentials);
                        }
                    }
                } catch (DBException e) {
                    // Ignore
                    log.debug(e);
                }
            }
        }
        return credentials;
    }

    private CREDENTIALS updateCredentialsFromServiceAccount(CLOUD cloud, CPCloudServiceAccount sa, CREDENTIALS credentials) {
        DBAAuthCredentials saCredentials = sa.getCredentials();
        if (saCredentials != null) {
            log.debug("Use Service Account '" + sa.getId() + "' credentials for cloud '" + cloud.getName() + "'");
            // Unchecked cast: a credentials type that differs from CREDENTIALS fails only where
            // the caller uses the result, not here.
            return (CREDENTIALS) saCredentials;
        }
        return credentials;
    }
}
