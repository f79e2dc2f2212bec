/*
 * Declares the storage contract for one cloud type: load, save and serialize its configurations,
 * import an external configuration, and load and save its service accounts. The two class getters
 * name the concrete types built from JSON for configurations and accounts.
 */
package com.renritor.cloud.registry;

import com.renritor.cloud.model.CPCloudConfiguration;
import com.renritor.cloud.model.CPCloudServiceAccount;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jkiss.code.NotNull;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPExternalConfiguration;

public interface CPCloudConfigurationProvider<CONFIG extends CPCloudConfiguration> {
    @NotNull
    List<CONFIG> loadCloudConfigurations() throws DBException;

    @NotNull
    Class<CONFIG> getCloudConfigurationClass();

    void saveCloudConfigurations(Collection<CONFIG> configuration) throws DBException;

    @NotNull
    Map<String, Object> serializeCloudConfiguration(CONFIG configuration);

    CONFIG importExternalCloudConfiguration(@NotNull DBPExternalConfiguration externalConfiguration) throws DBException;

    @NotNull
    Class<? extends CPCloudServiceAccount> getCloudServiceAccountClass();

    @NotNull
    List<? extends CPCloudServiceAccount> loadCloudServiceAccounts() throws DBException;

    void saveCloudServiceAccounts(List<? extends CPCloudServiceAccount> serviceAccounts) throws DBException;
}
