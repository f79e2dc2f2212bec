// Stand-in for a cloud provider plug-in and its cloud (not a real one): the "local" cloud answers from its configuration file.
package com.renritor.cloud.local;

import com.renritor.cloud.model.CPCloudSession;

import org.jkiss.dbeaver.model.impl.auth.AuthModelDatabaseNativeCredentials;

public class LocalSession implements CPCloudSession<LocalZone> {
    private final LocalCloud cloud;
    private final AuthModelDatabaseNativeCredentials credentials;

    LocalSession(LocalCloud cloud, AuthModelDatabaseNativeCredentials credentials) {
        this.cloud = cloud;
        this.credentials = credentials;
    }

    @Override
    public LocalCloud getCloud() {
        return cloud;
    }

    public AuthModelDatabaseNativeCredentials getCredentials() {
        return credentials;
    }

    @Override
    public void closeSession() {
    }
}
