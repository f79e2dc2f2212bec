/*
 * Holds the settings shared by every cloud: id, display name, enabled flag and tunnel profiles.
 * Service accounts load lazily through the configuration provider registered for the concrete
 * class. The configuration is also the secret subject of its tunnel profiles, with a subject id of
 * the "cloud/" prefix plus the cloud id. processPostLoadActions must run after loading so each
 * profile points back here. isDefaultConfiguration compares the id with getGlobalCloudId, which
 * subclasses supply.
 */
package com.renritor.cloud.impl;

import com.renritor.cloud.model.CPCloudConfiguration;
import com.renritor.cloud.model.CPCloudServiceAccount;
import com.renritor.cloud.model.CPCloudUtils;
import com.renritor.cloud.registry.CPCloudConfigurationProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jkiss.code.NotNull;
import org.jkiss.code.Nullable;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.net.DBWNetworkProfile;
import org.jkiss.dbeaver.model.secret.DBSSecretSubject;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.jkiss.utils.CommonUtils;

/**
 * Abstract cloud configuration
 */
public abstract class AbstractCloudConfiguration implements CPCloudConfiguration, DBSSecretSubject {
    private static final Log log = Log.getLog(AbstractCloudConfiguration.class);

    public static final String CLOUD_OBJECT_PATH_PREFIX = "cloud/";

    private String cloudId;
    private String cloudName;
    /**
     * Boxed; isEnabled treats null as enabled, so only an explicit false disables the cloud.
     */
    private Boolean enabled = true;

    /**
     * Null means no profiles; the getter substitutes an empty list.
     */
    private List<DBWNetworkProfile> tunnelProfiles = null;

    @Nullable
    private transient List<? extends CPCloudServiceAccount> serviceAccounts;

    public AbstractCloudConfiguration() {
        // Starts with an empty rather than null id; isDefaultConfiguration treats empty as having
        // no id.
        this.cloudId = "";
    }

    @Override
    public String getCloudId() {
        return cloudId;
    }

    @Override
    public void setCloudId(String cloudId) {
        this.cloudId = cloudId;
    }

    @Override
    public String getCloudName() {
        // An unset name falls back to the id, e.g. id "aws-1" with no name displays as "aws-1".
        return CommonUtils.nvl(cloudName, cloudId);
    }

    @Override
    public void setCloudName(String cloudName) {
        this.cloudName = cloudName;
    }

    @Override
    public boolean isEnabled() {
        return !Boolean.FALSE.equals(enabled);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    @NotNull
    public String[] getEnabledZones() {
        return new String[0];
    }

    @Override
    public boolean isCloudSettingsEqual(CPCloudConfiguration configuration) {
        // Only ids are compared; name, enabled flag and tunnel profiles are ignored.
        return CommonUtils.equalObjects(cloudId, configuration.getCloudId());
    }

    @Override
    @NotNull
    public synchronized List<? extends CPCloudServiceAccount> getServiceAccounts() throws DBException {
        // The first call loads through the class's configuration provider, or caches an empty list
        // when none is registered; later calls return the cached list. Synchronized so concurrent
        // callers load once.
        if (serviceAccounts == null) {
            CPCloudConfigurationProvider<?> cfgProvider = CPCloudUtils.getConfigurationProvider(getClass());
            if (cfgProvider != null) {
                serviceAccounts = cfgProvider.loadCloudServiceAccounts();
            } else {
                serviceAccounts = new ArrayList<>();
            }
        }
        return serviceAccounts;
    }

    @Override
    public void setServiceAccounts(@NotNull List<? extends CPCloudServiceAccount> serviceAccounts) throws DBException {
        // Saves through the provider first and caches a copy only after the save succeeds; with no
        // provider registered, nothing is saved and the cache is left unchanged.
        CPCloudConfigurationProvider<?> cfgProvider = CPCloudUtils.getConfigurationProvider(getClass());
        if (cfgProvider != null) {
            cfgProvider.saveCloudServiceAccounts(serviceAccounts);
            this.serviceAccounts = new ArrayList<>(serviceAccounts);
        }
    }

    @Override
    public boolean isDefaultConfiguration() {
        // True only in a distributed, single-user application whose non-empty id equals the
        // subclass's global id.
        return DBWorkbench.isDistributed() &&
            !DBWorkbench.getPlatform().getApplication().isMultiuser() &&
            !CommonUtils.isEmpty(getCloudId()) &&
            getCloudId().equals(getGlobalCloudId());
    }

    @Override
    public void mergeCloudSettings(CPCloudConfiguration configuration) {
        // Only the name is merged; id, enabled flag and profiles stay as they are.
        this.cloudName = configuration.getCloudName();
    }

    public List<DBWNetworkProfile> getTunnelProfiles() {
        return tunnelProfiles != null ? tunnelProfiles : Collections.emptyList();
    }

    public void setTunnelProfiles(List<DBWNetworkProfile> tunnelProfiles) {
        this.tunnelProfiles = tunnelProfiles;
    }

    public void processPostLoadActions() {
        // Links each loaded profile to this configuration as its secret subject; profiles passed
        // later to setTunnelProfiles are not linked here.
        if (!CommonUtils.isEmpty(tunnelProfiles)) {
            for (DBWNetworkProfile profile : tunnelProfiles) {
                profile.setSecretSubject(this);
            }
        }
    }

    public String getSecretSubjectId() {
        // E.g. id "abc" gives the subject id "cloud/abc".
        return CLOUD_OBJECT_PATH_PREFIX + getCloudId();
    }

    public abstract String getGlobalCloudId();

    @Override
    public String toString() {
        return getCloudName() + "(" + getCloudId() + ")";
    }

}
