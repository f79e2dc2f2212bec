// Stand-in for a cloud provider plug-in and its cloud (not a real one): the "local" cloud answers from its configuration file.
package com.renritor.cloud.local;

import com.renritor.cloud.impl.AbstractCloud;

import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public class LocalCloud extends AbstractCloud<LocalCloudProvider, LocalCloudConfiguration, LocalZone, LocalSession> {

    LocalCloud(LocalCloudProvider provider, LocalCloudConfiguration configuration) {
        super(provider, configuration);
    }

    @Override
    public LocalZone[] getAllZones() {
        return getCloudConfiguration().getZones().stream().map(LocalZone::new).toArray(LocalZone[]::new);
    }

    @Override
    public LocalExplorer createExplorer(DBRProgressMonitor monitor, LocalSession session) {
        return new LocalExplorer(this, session);
    }

    /**
     * A service is supported when the inventory has an entry of it.
     */
    @Override
    public boolean isDatabaseServiceSupported(String serviceId) {
        return getCloudConfiguration().getEntries().stream().anyMatch(entry -> serviceId.equals(entry.service));
    }

    @Override
    public boolean isAiEngineSupported(String engineId) {
        return getCloudConfiguration().getAiEngines().contains(engineId);
    }
}
