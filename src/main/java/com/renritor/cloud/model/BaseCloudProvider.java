/*
 * Builds this provider's clouds on first request from the configurations loaded for its id, then
 * caches them. The constructor subscribes the instance to configuration changes, and a change
 * clears the cache so the next getAvailableClouds call rebuilds it. Both methods lock the
 * instance, so a reset never overlaps a build.
 */
package com.renritor.cloud.model;

import com.renritor.cloud.registry.CPCloudConfigurationListener;
import com.renritor.cloud.registry.CPCloudConfigurationProvider;
import com.renritor.cloud.registry.CPCloudConfigurationRegistry;
import com.renritor.cloud.registry.CloudProviderRegistry;

import java.util.ArrayList;
import java.util.List;

import org.jkiss.code.NotNull;
import org.jkiss.dbeaver.DBException;

/**
 * Base cloud provider.
 * Constructs clouds from the configurations loaded for this provider.
 */
public abstract class BaseCloudProvider<CLOUD extends CPCloud<?,?>> implements
    CPCloudProvider,
    CPCloudConfigurationListener {

    /**
     * Null means the list was never built or has been reset; callers get this same list.
     */
    private List<CLOUD> allClouds;

    public BaseCloudProvider() {
        CPCloudConfigurationRegistry.getInstance().addConfigurationChangeListener(this, true);
    }

    @Override
    @NotNull
    public synchronized List<CLOUD> getAvailableClouds() throws DBException {
        if (allClouds == null) {
            CPCloudConfigurationProvider<?> configurationProvider = CloudProviderRegistry.getInstance().getConfigurationProvider(getCloudProviderId());

            List<? extends CPCloudConfiguration> configurations = new ArrayList<>();
            // Without a configuration provider for the id, an empty list is built and cached.
            if (configurationProvider != null) {
                configurations = configurationProvider.loadCloudConfigurations();
            }
            allClouds = new ArrayList<>();
            for (CPCloudConfiguration cfg : configurations) {
                CLOUD cloud = createCloudFromConfiguration(cfg);
                // A null result skips that configuration, so three configurations with one null
                // give two clouds.
                if (cloud != null) {
                    allClouds.add(cloud);
                }
            }
        }
        return allClouds;
    }

    @Override
    public void handleCloudConfigurationChange() {
        reloadClouds();
    }

    public synchronized void reloadClouds() {
        // Clouds are recreated on the next access. Synchronized, so a reset waits for a running
        // build.
        allClouds = null;
    }

    /**
     * Runs while the instance lock is held during a build; may return null to drop the
     * configuration.
     */
    public abstract CLOUD createCloudFromConfiguration(CPCloudConfiguration cfg);
}
