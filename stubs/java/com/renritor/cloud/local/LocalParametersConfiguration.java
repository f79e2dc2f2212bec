// Stand-in for a cloud provider plug-in and its cloud (not a real one): the "local" cloud answers from its configuration file.
package com.renritor.cloud.local;

import com.renritor.cloud.model.AbstractDBPCloudParametersConfiguration;

public class LocalParametersConfiguration extends AbstractDBPCloudParametersConfiguration {

    public LocalParametersConfiguration(String configId) {
        super(LocalCloudProvider.PROVIDER_ID, configId);
    }
}
