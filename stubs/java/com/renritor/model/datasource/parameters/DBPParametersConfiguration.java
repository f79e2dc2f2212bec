// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package com.renritor.model.datasource.parameters;

import org.jkiss.utils.CommonUtils;

/**
 * Parameters of one provider's configuration; valid when the provider is named.
 */
public abstract class DBPParametersConfiguration {
    private final String providerId;

    protected DBPParametersConfiguration(String providerId, String configId) {
        this.providerId = providerId;
    }

    public boolean valid() {
        return CommonUtils.isNotEmpty(providerId);
    }
}
