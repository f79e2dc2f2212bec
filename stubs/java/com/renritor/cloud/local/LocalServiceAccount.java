// Stand-in for a cloud provider plug-in and its cloud (not a real one): the "local" cloud answers from its configuration file.
package com.renritor.cloud.local;

import com.renritor.cloud.model.CPCloudServiceAccount;

import org.jkiss.dbeaver.model.access.DBAAuthCredentials;
import org.jkiss.dbeaver.model.impl.auth.AuthModelDatabaseNativeCredentials;

public class LocalServiceAccount implements CPCloudServiceAccount {
    private String id;
    private String displayName;
    private String user;
    private String password;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public DBAAuthCredentials getCredentials() {
        return user == null ? null : new AuthModelDatabaseNativeCredentials(user, password);
    }
}
