/*
 * Finds the AI engine credentials for one cloud. It searches the clouds of every registered
 * provider, keeps those that accept the given engine, matches the stored cloud id and returns that
 * cloud configuration's default credentials. The two ids come from the constructor or from GSON.
 * The resolved credentials are kept in a transient field, filled eagerly by resolveSecrets or
 * lazily by getCredentials.
 */
package com.renritor.cloud.ai;

import com.renritor.cloud.model.CPCloud;
import com.renritor.cloud.model.CPCloudProvider;
import com.renritor.cloud.registry.CloudProviderDescriptor;
import com.renritor.cloud.registry.CloudProviderRegistry;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.ai.AIConfigurationProfile;
import org.jkiss.dbeaver.model.ai.engine.AICredentialsProvider;
import org.jkiss.dbeaver.model.impl.auth.AuthModelDatabaseNativeCredentials;

@SuppressWarnings("unused")
public class CloudCredentialsProvider implements AICredentialsProvider<AuthModelDatabaseNativeCredentials> {
    private static final Log log = Log.getLog(CloudCredentialsProvider.class);

    @SerializedName("engineID")
    private String engineID;
    @SerializedName("cloudId")
    private String cloudId;
    /**
     * Cache of the last lookup; transient, so GSON skips it and a deserialized instance starts
     * with null.
     */
    private transient AuthModelDatabaseNativeCredentials credentials;

    public CloudCredentialsProvider(String cloudId, String engineId) {
        this.cloudId = cloudId;
        this.engineID = engineId;
    }

    // For GSON
    public CloudCredentialsProvider() {
    }

    public String getProviderId() {
        return "cloud";
    }

    @Override
    public AuthModelDatabaseNativeCredentials resolveSecrets(AIConfigurationProfile profile) throws DBException {
        // The profile is not consulted; the result depends only on cloudId and engineID.
        return resolveCredentials();
    }

    private AuthModelDatabaseNativeCredentials resolveCredentials() throws DBException {
        List<? extends CPCloud<?, ?>> availableClouds = getAvailableClouds();
        Optional<? extends CPCloud<?, ?>> availableCloud =
                availableClouds.stream().filter(it -> it.getCloudId().equals(cloudId)).findFirst();
        // Each call overwrites the cache, with null when no cloud matches, so a miss also clears
        // credentials found earlier.
        credentials = (AuthModelDatabaseNativeCredentials) availableCloud
                .map(cloud -> cloud.getCloudConfiguration().getDefaultCredentials())
                .orElse(null);
        // A miss is only logged; the caller receives null rather than an exception.
        if (credentials == null) {
            log.warn("Selected cloud with id " + cloudId + " not found among available clouds");
        }
        return credentials;
    }

    /**
     * Walks the providers in registry order and keeps each cloud whose isAiEngineSupported accepts
     * engineID; clouds built on AbstractCloud answer false unless a subclass overrides it. A
     * provider failing in getAvailableClouds propagates its DBException.
     */
    public static List<? extends CPCloud<?, ?>> getAvailableClouds(String engineID) throws DBException {
        List<CloudProviderDescriptor> cloudProviders = getCloudProviders();
        // A null provider list becomes an exception rather than an empty result.
        if (cloudProviders == null) {
            throw new DBException("Can't obtain cloud providers");
        }
        List<CPCloud<?, ?>> availableClouds = new ArrayList<>();
        for (var cloudProvider : cloudProviders) {
            CPCloudProvider instance = cloudProvider.getInstance();
            for (var availableCloud : instance.getAvailableClouds()) {
                if (availableCloud.isAiEngineSupported(engineID)) {
                    availableClouds.add(availableCloud);
                }
            }
        }
        return availableClouds;
    }

    private List<? extends CPCloud<?, ?>> getAvailableClouds() throws DBException {
        return getAvailableClouds(engineID);
    }

    private static List<CloudProviderDescriptor> getCloudProviders() {
        return CloudProviderRegistry.getInstance().getCloudProviders();
    }

    @Override
    public AuthModelDatabaseNativeCredentials getCredentials() {
        // Lookup runs only while the cache is null, so after a miss every call retries; a
        // DBException is logged and null returned.
        if (credentials == null) {
            try {
                resolveCredentials();
            } catch (DBException e) {
                log.error("Error resolving cloud credentials", e);
            }
        }
        return credentials;
    }
    public String getCloudId() {
        return cloudId;
    }

    /**
     * Only null is checked; empty ids still count as valid.
     */
    public boolean isValid() {
        return cloudId != null && engineID != null;
    }

}
