// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package com.renritor.model.datasource.parameters;

import org.jkiss.utils.CommonUtils;

/**
 * Parameters of one provider's configuration; valid when the provider is named.
 */
public abstract class DBPParametersConfiguration {
    private final String providerId;
    private final String configId;

    protected DBPParametersConfiguration(String providerId, String configId) {
        this.providerId = providerId;
        this.configId = configId;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getConfigId() {
        return configId;
    }

    public boolean valid() {
        return CommonUtils.isNotEmpty(providerId);
    }
}
