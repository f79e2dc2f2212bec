// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model.impl.auth;

import org.jkiss.dbeaver.model.access.DBAAuthCredentials;

public class AuthModelDatabaseNativeCredentials implements DBAAuthCredentials {
    private String userName;
    private String userPassword;

    public AuthModelDatabaseNativeCredentials() {
    }

    public AuthModelDatabaseNativeCredentials(String userName, String userPassword) {
        this.userName = userName;
        this.userPassword = userPassword;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }
}
