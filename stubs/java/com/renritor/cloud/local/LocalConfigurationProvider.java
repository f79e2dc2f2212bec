// Stand-in for a cloud provider plug-in and its cloud (not a real one): the "local" cloud answers from its configuration file.
package com.renritor.cloud.local;

import com.renritor.cloud.model.CPCloudServiceAccount;
import com.renritor.cloud.registry.BaseCloudConfigurationProvider;

public class LocalConfigurationProvider extends BaseCloudConfigurationProvider<LocalCloudConfiguration> {

    @Override
    protected String getCloudTypeId() {
        return LocalCloudProvider.PROVIDER_ID;
    }

    @Override
    public Class<LocalCloudConfiguration> getCloudConfigurationClass() {
        return LocalCloudConfiguration.class;
    }

    @Override
    public Class<? extends CPCloudServiceAccount> getCloudServiceAccountClass() {
        return LocalServiceAccount.class;
    }
}
