/*
 * Stores one cloud type's configurations and service accounts as JSON through the platform
 * configuration controller; subclasses supply the type id and the concrete classes. Loading reads
 * the controller file, falls back to a file under the workspace metadata folder, runs post-load
 * actions, resolves tunnel profile secrets and drops duplicate cloud ids. Saving first persists
 * tunnel secrets, switches to the secure Gson if any config had them, writes the whole list and
 * then notifies the configuration registry. Import merges one external configuration into the
 * stored list by cloud id. Service accounts are read and written only when the controller supports
 * secure files.
 */
package com.renritor.cloud.registry;

import com.renritor.cloud.impl.AbstractCloudConfiguration;
import com.renritor.cloud.model.CPCloudConfiguration;
import com.renritor.cloud.model.CPCloudServiceAccount;
import com.renritor.cloud.model.CPCloudUtils;
import com.renritor.model.DBSecureConfigurationController;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.Strictness;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jkiss.code.NotNull;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.DBConfigurationController;
import org.jkiss.dbeaver.model.DBPExternalConfiguration;
import org.jkiss.dbeaver.model.data.json.JSONUtils;
import org.jkiss.dbeaver.model.net.DBWNetworkProfile;
import org.jkiss.dbeaver.model.secret.DBSSecretController;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.jkiss.utils.CommonUtils;

public abstract class BaseCloudConfigurationProvider<CONFIG extends CPCloudConfiguration> implements CPCloudConfigurationProvider<CONFIG> {

    /**
     * Shared Gson used to load configurations and service accounts, and to save when no secrets
     * were persisted. It pretty-prints, accepts lenient JSON and skips the fields that
     * CloudConfigSerializationStrategy excludes.
     */
    protected static final Gson gson = new GsonBuilder()
        .setPrettyPrinting()
        .setStrictness(Strictness.LENIENT)
        .addSerializationExclusionStrategy(new CloudConfigSerializationStrategy())
        .create();

    private static final Log log = Log.getLog(BaseCloudConfigurationProvider.class);

    /**
     * Folder under the workspace metadata folder; loadCloudConfigurations reads its file only as a
     * fallback.
     */
    private static final String CLOUD_CONFIG_FOLDER = ".cloud-data";
    /**
     * Prefix of the controller file names; the sync unit also uses it as its id and folder.
     */
    public static final String CLOUD_CONFIG_PATH = "clouds";


    @NotNull
    protected abstract String getCloudTypeId();

    @NotNull
    protected Path getCloudConfigFolder(boolean create) {
        Path cloudsFolder = DBWorkbench.getPlatform().getWorkspace().getMetadataFolder().resolve(CLOUD_CONFIG_FOLDER);
        if (create && !Files.exists(cloudsFolder)) {
            try {
                Files.createDirectories(cloudsFolder);
            } catch (IOException e) {
                log.error("Cannot create directory '" + cloudsFolder.toAbsolutePath() + "'", e);
            }
        }
        return cloudsFolder;
    }

    @NotNull
    protected Path getCloudConfigFile(boolean create) {
        // For a type id abc this is abc-clouds.json inside the metadata cloud folder.
        return getCloudConfigFolder(create).resolve(getCloudTypeId() + "-clouds.json");
    }

    @NotNull
    public String getCloudConfigurationFileName() {
        // Controller file name, e.g. clouds/abc-clouds.json for type id abc; it has the same file
        // name as the fallback file but lives under the clouds prefix.
        return CLOUD_CONFIG_PATH + "/" + getCloudTypeId() + "-clouds.json";
    }

    @NotNull
    protected String getCloudServiceAccountsFileName() {
        return CLOUD_CONFIG_PATH + "/" + getCloudTypeId() + "-clouds-service-accounts.json";
    }

    @NotNull
    @Override
    public List<CONFIG> loadCloudConfigurations() throws DBException {
        try {
            // The controller file is preferred. The metadata-folder file is read only when the
            // controller returns null or empty content.
            String configContent = DBWorkbench.getPlatform().getConfigurationController().loadConfigurationFile(getCloudConfigurationFileName());
            if (CommonUtils.isEmpty(configContent)) {
                Path cloudConfigFile = getCloudConfigFile(false);
                if (Files.exists(cloudConfigFile)) {
                    configContent = Files.readString(cloudConfigFile, StandardCharsets.UTF_8);
                }
            }
            if (!CommonUtils.isEmpty(configContent)) {
                // Gson needs a concrete array class to build CONFIG[], so a zero-length array of
                // the config class is created just to get that class.
                Class<?> arrClass = Array.newInstance(getCloudConfigurationClass(), 0).getClass();
                CONFIG[] configs = (CONFIG[]) gson.fromJson(configContent, arrClass);
                // Each config runs its post-load actions before its secrets are resolved; a
                // failure in either step aborts the whole load.
                for (CONFIG cfg : configs) {
                    if (cfg instanceof AbstractCloudConfiguration acc) {
                        acc.processPostLoadActions();
                    }
                    loadSecureProperties(cfg);
                }
                List<CONFIG> result = new ArrayList<>();
                Collections.addAll(result, configs);

                // Remove duplicates
                Set<String> configIds = new HashSet<>();
                // The first config with a given cloud id wins and later ones are removed, keeping
                // list order. For example, ids a, b, a yield a, b.
                for (Iterator<CONFIG> iter = result.iterator(); iter.hasNext();) {
                    CONFIG cfg = iter.next();
                    if (configIds.contains(cfg.getCloudId())) {
                        iter.remove();
                        continue;
                    }
                    configIds.add(cfg.getCloudId());
                }

                return result;
            }
        } catch (Exception e) {
            // Any failure, whether in reading, JSON parsing or secret resolution, is wrapped in a
            // single DBException.
            throw new DBException("Error loading cloud configuration", e);
        }

        // If both sources are empty or missing, an immutable empty list is returned.
        return Collections.emptyList();
    }

    @Override
    public CONFIG importExternalCloudConfiguration(@NotNull DBPExternalConfiguration externalConfiguration) throws DBException {
        // The external properties are written to JSON and read back with the secure Gson, which
        // builds a CONFIG of the provider's class.
        Gson gson = CPCloudUtils.createSecureGson(false);
        String jsonString = gson.toJson(externalConfiguration.getProperties());
        CONFIG config = gson.fromJson(jsonString, getCloudConfigurationClass());
        if (config instanceof AbstractCloudConfiguration acc) {
            acc.processPostLoadActions();
        }

        boolean saveConfig = false;
        // The loaded list is copied because loadCloudConfigurations may return an immutable empty
        // list, and this method must add to it.
        List<CONFIG> allConfigs = new ArrayList<>(loadCloudConfigurations());
        // Replaces the first stored config that has the same cloud id. For example, stored ids a,
        // b plus an imported b give a and the new b.
        for (int i = 0; i < allConfigs.size(); i++) {
            CONFIG oldCfg = allConfigs.get(i);
            if (Objects.equals(oldCfg.getCloudId(), config.getCloudId())) {
                allConfigs.set(i, config);
                saveConfig = true;
                break;
            }
        }
        // A cloud id not already stored is added.
        if (!saveConfig) {
            // New config
            allConfigs.add(config);
            saveConfig = true;
        }
        // A failed save is logged, not thrown, so the imported config is returned even when it was
        // not stored.
        if (saveConfig) {
            try {
                saveCloudConfigurations(allConfigs);
            } catch (DBException e) {
                log.error("Error saving cloud '" + getCloudTypeId() + "' secure configuration", e);
            }
        }
        return config;
    }

    /**
     * Returns true only if a global secret controller exists, the config is an
     * AbstractCloudConfiguration and it has at least one tunnel profile; each of those profiles
     * then resolves its secrets.
     */
    protected boolean loadSecureProperties(CONFIG cfg) throws DBException {
        DBSSecretController secretController = getSecretController();
        if (secretController == null) {
            return false;
        }
        if (cfg instanceof AbstractCloudConfiguration acc) {
            List<DBWNetworkProfile> tunnelProfiles = acc.getTunnelProfiles();

            if (!CommonUtils.isEmpty(tunnelProfiles)) {
                for (DBWNetworkProfile profile : tunnelProfiles) {
                    profile.resolveSecrets(secretController);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Mirrors loadSecureProperties, but persists each tunnel profile's secrets instead of
     * resolving them.
     */
    protected boolean saveSecureProperties(CONFIG cfg) throws DBException {
        DBSSecretController secretController = getSecretController();
        if (secretController == null) {
            return false;
        }
        if (cfg instanceof AbstractCloudConfiguration acc) {
            List<DBWNetworkProfile> tunnelProfiles = acc.getTunnelProfiles();

            if (!CommonUtils.isEmpty(tunnelProfiles)) {
                for (DBWNetworkProfile profile : tunnelProfiles) {
                    profile.persistSecrets(secretController);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void saveCloudConfigurations(Collection<CONFIG> configurations) throws DBException {
        // Secrets of every config are persisted before any JSON is written. If any config
        // persisted secrets, the whole list is written with the secure Gson instead of the shared
        // one.
        boolean securePropsSaved = false;
        for (CONFIG cfg : configurations) {
            if (saveSecureProperties(cfg)) {
                securePropsSaved = true;
            }
        }

        Gson saveGson = securePropsSaved ?
            CPCloudUtils.createSecureGson(false) : gson;

        StringWriter buf = new StringWriter();
        try {
            JsonWriter jsonWriter = saveGson.newJsonWriter(buf);
            // A serialization error is only logged, and the buffer contents, which may be partial
            // or empty, are still saved.
            saveGson.toJson(configurations, configurations.getClass(), jsonWriter);
        } catch (Exception e) {
            log.error(e);
        }
        DBWorkbench.getPlatform().getConfigurationController().saveConfigurationFile(
            getCloudConfigurationFileName(),
            buf.toString());
        // Listeners are notified after every save, including the save done by import.
        CPCloudConfigurationRegistry.getInstance().fireCloudConfigurationChange();
    }

    @Override
    public Map<String, Object> serializeCloudConfiguration(CONFIG configuration) {
        // Converts a config to a map by writing it with the secure Gson and parsing that JSON
        // back, so the map holds the fields of the secure form.
        Gson gson = CPCloudUtils.createSecureGson(false);
        String jsonString = gson.toJson(configuration, configuration.getClass());
        return JSONUtils.parseMap(gson, new StringReader(jsonString));
    }

    @NotNull
    @Override
    public List<? extends CPCloudServiceAccount> loadCloudServiceAccounts() throws DBException {
        DBConfigurationController cfgController = DBWorkbench.getPlatform().getConfigurationController();
        // Service accounts live only in secure configuration files. With any other controller this
        // returns an empty list, and saveCloudServiceAccounts writes nothing.
        if (cfgController instanceof DBSecureConfigurationController scc) {
            String configContent = scc.loadSecureConfigurationFile(
                getCloudServiceAccountsFileName());

            if (!CommonUtils.isEmpty(configContent)) {
                try {
                    Class<?> arrClass = Array.newInstance(getCloudServiceAccountClass(), 0).getClass();
                    CPCloudServiceAccount[] configs = (CPCloudServiceAccount[]) gson.fromJson(configContent, arrClass);
                    // List.of returns an immutable list and throws on null elements; that error is
                    // wrapped like a parse error.
                    return List.of(configs);
                } catch (Exception e) {
                    throw new DBException("Error deserializing service accounts", e);
                }
            }
        }
        return Collections.emptyList();
    }

    @Override
    public void saveCloudServiceAccounts(List<? extends CPCloudServiceAccount> serviceAccounts) throws DBException {
        StringWriter buf = new StringWriter();
        try {
            JsonWriter jsonWriter = gson.newJsonWriter(buf);
            Class<?> arrClass = Array.newInstance(getCloudServiceAccountClass(), 0).getClass();
            // toArray gives an Object[], so the account class's array type is passed to make Gson
            // write each element as that class.
            gson.toJson(serviceAccounts.toArray(), arrClass, jsonWriter);
        } catch (Exception e) {
            throw new DBException("Error serializing service accounts", e);
        }
        // Serialization runs before the controller check, so a serialization error is thrown even
        // when nothing would be written.
        DBConfigurationController cfgController = DBWorkbench.getPlatform().getConfigurationController();
        if (cfgController instanceof DBSecureConfigurationController scc) {
            scc.saveSecureConfigurationFile(
                getCloudServiceAccountsFileName(),
                buf.toString());
        }
    }

    @NotNull
    protected String getSecretId(@NotNull CONFIG cfg, @NotNull String key) {
        // For type id abc, cloud id c1 and key token, this gives abc/credentials/c1/token.
        return getCloudTypeId() + "/credentials/" + cfg.getCloudId() + "/" + key;
    }

    protected DBSSecretController getSecretController() throws DBException {
        // Can return null; the secure property methods then skip secrets and return false.
        return DBSSecretController.getGlobalSecretControllerOrNull();
    }


}
