// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model;

import java.util.List;

import org.jkiss.dbeaver.model.net.DBWNetworkProfile;

public interface DBPDataSourceOriginExternal extends DBPDataSourceOrigin {
    DBPExternalConfiguration getExternalConfiguration();

    List<DBWNetworkProfile> getAvailableNetworkProfiles();
}
