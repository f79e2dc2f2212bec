/*
 * Caches the clouds built from a provider's stored configurations and drops that cache whenever a
 * configuration change is announced. The constructor registers the provider as a change listener.
 * For a file-based configuration provider, it also turns workspace file changes into registry
 * change events, which come back here and reset the cache. getAvailableClouds loads without
 * holding the lock. A version counter bumped by each reset keeps a list built from stale
 * configurations from being cached.
 */
package com.renritor.cloud.impl;

import com.renritor.cloud.model.CPCloud;
import com.renritor.cloud.model.CPCloudConfiguration;
import com.renritor.cloud.model.CPCloudProvider;
import com.renritor.cloud.model.CPCloudUtils;
import com.renritor.cloud.registry.BaseCloudConfigurationProvider;
import com.renritor.cloud.registry.CPCloudConfigurationListener;
import com.renritor.cloud.registry.CPCloudConfigurationProvider;
import com.renritor.cloud.registry.CPCloudConfigurationRegistry;
import com.renritor.cloud.registry.CloudProviderRegistry;

import java.util.ArrayList;
import java.util.List;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.WorkspaceConfigEventManager;

public abstract class AbstractCloudProvider<CLOUD extends CPCloud<?, ?>> implements CPCloudProvider, CPCloudConfigurationListener {

    /**
     * Null until built and again after a reset; volatile so readers outside the lock see a
     * published list.
     */
    private volatile List<CLOUD> allClouds;
    /**
     * Counts resets, so a list built from configurations loaded before a reset is not published.
     */
    private volatile int cloudsVersion;

    public AbstractCloudProvider() {
        CPCloudConfigurationRegistry.getInstance().addConfigurationChangeListener(this, true);
        CPCloudConfigurationProvider<CPCloudConfiguration> confProvider = CloudProviderRegistry.getInstance().getConfigurationProvider(getCloudProviderId());
        if (confProvider instanceof BaseCloudConfigurationProvider<?>) {
            WorkspaceConfigEventManager.addConfigChangedListener(
                ((BaseCloudConfigurationProvider<?>) confProvider).getCloudConfigurationFileName(),
                o -> CPCloudConfigurationRegistry.getInstance().fireCloudConfigurationChange());
        }
    }

    @Override
    public List<CLOUD> getAvailableClouds() throws DBException {
        List<CLOUD> tmpClouds = allClouds;
        if (tmpClouds == null) {
            // Version snapshot taken before loading, so a reset during the load is detected at
            // publication.
            int version = cloudsVersion;
            CPCloudConfigurationProvider<?> configurationProvider =
                CloudProviderRegistry.getInstance().getConfigurationProvider(getCloudProviderId());
            List<? extends CPCloudConfiguration> configurations = new ArrayList<>();
            if (configurationProvider != null) {
                configurations = configurationProvider.loadCloudConfigurations();
            }

            synchronized (this) {
                // Another thread published a list while this one loaded; that list is returned and
                // the loaded configurations are discarded.
                if (this.allClouds != null) {
                    return allClouds;
                }
                tmpClouds = new ArrayList<>();
            }
            CPCloudUtils.assignMissingCloudIds(getCloudProviderId(), configurations);
            // Now construct cloud instances
            for (CPCloudConfiguration cfg : configurations) {
                // Disabled configurations yield no cloud, and a null from
                // createCloudFromConfiguration is skipped too.
                if (!cfg.isEnabled()) {
                    // Cloud is disabled, ignore it
                    continue;
                }
                CLOUD cloud = createCloudFromConfiguration(cfg);
                if (cloud != null) {
                    tmpClouds.add(cloud);
                }
            }
            synchronized (this) {
                // Publishes only if no reset happened since the snapshot; e.g. version 3 read, a
                // reset makes it 4, so this list is returned once but not cached and the next call
                // reloads.
                if (version == cloudsVersion) {
                    allClouds = tmpClouds;
                }
            }
        }
        return tmpClouds;
    }

    /**
     * May return null to leave a configuration out of the list.
     */
    public abstract CLOUD createCloudFromConfiguration(CPCloudConfiguration cfg);

    @Override
    public void handleCloudConfigurationChange() {
        reloadClouds();
    }

    public synchronized void reloadClouds() {
        // Reset cached clouds
        cloudsVersion++;
        allClouds = null;
    }

}
