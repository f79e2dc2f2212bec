// Stand-in for a cloud provider plug-in and its cloud (not a real one): the "local" cloud answers from its configuration file.
package com.renritor.cloud.local;

import com.renritor.cloud.model.CPCloudZone;

public class LocalZone implements CPCloudZone {
    private final String zoneId;

    LocalZone(String zoneId) {
        this.zoneId = zoneId;
    }

    @Override
    public String getZoneId() {
        return zoneId;
    }

    @Override
    public String getName() {
        return zoneId;
    }
}
