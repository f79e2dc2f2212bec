// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model.connection;

import org.jkiss.dbeaver.model.net.DBWNetworkProfile;

/**
 * Connection settings; only the network (tunnel) profile is kept here.
 */
public class DBPConnectionConfiguration {
    private DBWNetworkProfile configProfile;

    public DBWNetworkProfile getConfigProfile() {
        return configProfile;
    }

    public void setConfigProfile(DBWNetworkProfile configProfile) {
        this.configProfile = configProfile;
    }
}
