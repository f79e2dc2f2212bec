package com.renritor.cloud.model;

import java.util.List;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.access.DBAAuthCredentials;

public interface CPCloudConfiguration  {

    String getCloudId();

    void setCloudId(String cloudId);

    String getCloudName();

    void setCloudName(String name);

    /**
     * Configurations are enabled unless an implementation overrides this.
     */
    default boolean isEnabled() {
        return true;
    }

    /**
     * The default refuses every change. Override it together with isEnabled to make the state
     * switchable.
     */
    default void setEnabled(boolean enabled) {
        throw new UnsupportedOperationException("Cloud configuration does not support changing enabled state");
    }

    String[] getEnabledZones();

    /**
     * Merges, but do not replaces, all cloud account-level properties from external configuration.
     */
    void mergeCloudSettings(CPCloudConfiguration externalConfiguration);

    /**
     * Checks cloud account-level settings. Can ignore global settings like cloud ID, name or enabled state.
     */
    boolean isCloudSettingsEqual(CPCloudConfiguration obj);

    DBAAuthCredentials getDefaultCredentials();

    List<? extends CPCloudServiceAccount> getServiceAccounts() throws DBException;

    void setServiceAccounts(List<? extends CPCloudServiceAccount> serviceAccounts) throws DBException;

    /**
     * Defines whether the configuration will be saved locally or globally
     */
    boolean isDefaultConfiguration();
}
