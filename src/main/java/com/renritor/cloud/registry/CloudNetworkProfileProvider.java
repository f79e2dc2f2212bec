/*
 * Resolves network profiles whose source has the form "cloud/<id>" by loading that cloud and
 * looking up its tunnel with the given name. Any other source gives null, and so does a cloud that
 * fails to load, with the failure only logged at debug level.
 */
package com.renritor.cloud.registry;

import com.renritor.cloud.model.CPCloud;
import com.renritor.cloud.model.CPCloudUtils;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.net.DBWNetworkProfile;
import org.jkiss.dbeaver.model.net.DBWNetworkProfileProvider;

public class CloudNetworkProfileProvider implements DBWNetworkProfileProvider {

    private static final Log log = Log.getLog(CloudNetworkProfileProvider.class);

    @Override
    public DBWNetworkProfile getNetworkProfile(String source, String name) {
        if (!source.startsWith("cloud/")) {
            // Unsupported source
            return null;
        }
        // Strips the prefix, so the source "cloud/abc" gives the cloud id "abc".
        String cloudId = source.substring("cloud/".length());
        try {
            CPCloud<?, ?> cloud = CPCloudUtils.getCloud(cloudId);
            return CPCloudUtils.findCloudTunnel(cloud, name);
        } catch (DBException e) {
            log.debug("Error loading cloud '" + cloudId + "' configuration", e);
        }
        return null;
    }

}
