// Stand-in for a cloud provider plug-in and its cloud (not a real one): the "local" cloud answers from its configuration file.
package com.renritor.cloud.local;

import com.renritor.cloud.impl.AbstractCloudProvider;
import com.renritor.cloud.model.CPCloudConfiguration;
import com.renritor.cloud.registry.CloudProviderRegistry;

import java.util.Map;

import org.jkiss.dbeaver.model.DBPDataSourceOrigin;
import org.jkiss.dbeaver.model.DBPExternalConfiguration;

public class LocalCloudProvider extends AbstractCloudProvider<LocalCloud> {

    public static final String PROVIDER_ID = "local";

    @Override
    public String getCloudProviderId() {
        return PROVIDER_ID;
    }

    @Override
    public LocalCloud createCloudFromConfiguration(CPCloudConfiguration cfg) {
        return new LocalCloud(this, (LocalCloudConfiguration) cfg);
    }

    @Override
    public DBPDataSourceOrigin createDataSourceOrigin(Map<String, Object> cloudConfiguration, DBPExternalConfiguration projectConfiguration) {
        return new LocalCloudOrigin(CloudProviderRegistry.getInstance().getCloudProvider(PROVIDER_ID), cloudConfiguration, projectConfiguration);
    }
}
