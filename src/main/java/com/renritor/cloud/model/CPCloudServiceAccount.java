/*
 * A service account within a cloud configuration, with a stable id, an editable display name and
 * its own credentials.
 */
package com.renritor.cloud.model;

import org.jkiss.dbeaver.model.access.DBAAuthCredentials;

public interface CPCloudServiceAccount {
    String getId();

    String getDisplayName();

    void setDisplayName(String displayName);

    DBAAuthCredentials getCredentials();

}
