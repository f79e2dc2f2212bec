/*
 * Holds a cloud's network tunnel profiles and reports whether that cloud supports tunnels at all.
 */
package com.renritor.cloud.model;

import java.util.List;

import org.jkiss.dbeaver.model.net.DBWNetworkProfile;

public interface CPCloudTunnelManager {

    boolean isTunnelSupported();

    List<DBWNetworkProfile> getTunnelProfiles();

    void setTunnelProfiles(List<DBWNetworkProfile> cloudTunnels);

}
