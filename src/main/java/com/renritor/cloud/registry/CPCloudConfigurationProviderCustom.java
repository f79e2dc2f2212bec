/*
 * Adds to a cloud configuration provider the means to create a configuration, save a batch of
 * them, and convert one to a map or from an external configuration.
 */
package com.renritor.cloud.registry;

import com.renritor.cloud.model.CPCloudConfiguration;

import java.util.Collection;
import java.util.Map;

import org.jkiss.code.NotNull;
import org.jkiss.dbeaver.model.DBPExternalConfiguration;

public interface CPCloudConfigurationProviderCustom<CONFIG extends CPCloudConfiguration> extends CPCloudConfigurationProvider<CONFIG> {

    @NotNull CONFIG createConfiguration();

    /**
     * Receives the whole collection in one call rather than one configuration at a time.
     */
    void saveConfigurations(@NotNull Collection<CONFIG> cloudConfigurationList);

    Map<String, Object> serializeCloudConfiguration(CONFIG scfg);

    CONFIG loadCloudConfiguration(DBPExternalConfiguration externalConfiguration);
}
