/*
 * A parameters configuration base that adds a cloud id, trimmed both when stored and when read. It
 * counts as valid only when the parent check passes and that id is non-empty.
 */
package com.renritor.cloud.model;

import com.renritor.model.datasource.parameters.DBPParametersConfiguration;

import org.jkiss.code.NotNull;
import org.jkiss.code.Nullable;
import org.jkiss.dbeaver.model.meta.Property;
import org.jkiss.utils.CommonUtils;

/**
 * Abstract class which includes basic fields needed for all cloud provider configurations
 */
public abstract class AbstractDBPCloudParametersConfiguration extends DBPParametersConfiguration implements DBPCloudParametersConfiguration
{
    private String cloudId;

    public AbstractDBPCloudParametersConfiguration(@NotNull String providerId, @Nullable String configId) {
        super(providerId, configId);
    }

    @Override
    @Property(required = true)
    public String getCloudId() {
        return CommonUtils.trim(cloudId);
    }

    @Override
    public void setCloudId(String cloudId) {
        // Because the value is trimmed, an id made only of spaces becomes empty, and valid() then
        // returns false.
        this.cloudId = CommonUtils.trim(cloudId);
    }

    @Override
    public boolean valid()
    {
        return super.valid() && CommonUtils.isNotEmpty(getCloudId());
    }
}
