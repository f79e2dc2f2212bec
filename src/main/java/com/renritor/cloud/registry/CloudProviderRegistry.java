/*
 * Reads cloud providers, credentials providers and configuration providers from one extension
 * point into a lazily built, process-wide singleton, and answers lookups by id or by cloud.
 * Extension elements are split by tag name into three collections once, in the constructor, and
 * nothing is added later. Configuration providers are kept to one per id by priority. A lookup
 * whose provider fails to instantiate logs the error and returns null or moves on instead of
 * throwing.
 */
package com.renritor.cloud.registry;

import com.renritor.cloud.model.CPCloud;
import com.renritor.cloud.model.CPCloudConfiguration;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;

public class CloudProviderRegistry {

    private static final Log log = Log.getLog(CloudProviderRegistry.class);

    private static final String CLOUD_PROVIDER_EXTENSION_ID = "com.renritor.cloud.provider";

    private static final String TAG_PROVIDER = "cloudProvider";
    private static final String TAG_CREDENTIALS_PROVIDER = "credentialsProvider";
    private static final String TAG_CONFIGURATION_PROVIDER = "configurationProvider";

    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static CloudProviderRegistry instance = null;

    public static synchronized CloudProviderRegistry getInstance() {
        if (instance == null) {
            instance = new CloudProviderRegistry(Platform.getExtensionRegistry());
        }
        return instance;
    }

    private final List<CloudProviderDescriptor> cloudProviders = new ArrayList<>();
    /**
     * Credentials provider descriptors in extension order; both getSessionProvider methods return
     * the first match in this order.
     */
    private final List<CloudCredentialsProviderDescriptor> sessionProviders = new ArrayList<>();
    /**
     * At most one configuration provider per id, chosen by priority in the constructor.
     */
    private final Map<String, CloudConfigurationProviderDescriptor> configurationProviders = new HashMap<>();

    private CloudProviderRegistry(IExtensionRegistry registry) {
        IConfigurationElement[] extElements = registry.getConfigurationElementsFor(CLOUD_PROVIDER_EXTENSION_ID);
        for (IConfigurationElement ext : extElements) {
            // Elements with any other tag name are ignored.
            if (TAG_PROVIDER.equals(ext.getName())) {
                CloudProviderDescriptor descriptor = new CloudProviderDescriptor(ext);
                cloudProviders.add(descriptor);
            } else if (TAG_CREDENTIALS_PROVIDER.equals(ext.getName())) {
                CloudCredentialsProviderDescriptor credentialsProvider = new CloudCredentialsProviderDescriptor(ext);
                sessionProviders.add(credentialsProvider);
            } else if (TAG_CONFIGURATION_PROVIDER.equals(ext.getName())) {
                CloudConfigurationProviderDescriptor configurationProvider = new CloudConfigurationProviderDescriptor(ext);
                CloudConfigurationProviderDescriptor prevProvider = configurationProviders.get(configurationProvider.getId());
                // The lower priority number wins. For example, priorities 10 and then 5 for the
                // same id keep the one with 5. Because the comparison is strict, a later element
                // with an equal priority does not replace the earlier one, so on a tie the first
                // one seen is kept.
                if (prevProvider == null || prevProvider.getPriority() > configurationProvider.getPriority()) {
                    configurationProviders.put(configurationProvider.getId(), configurationProvider);
                }
            }
        }
        // Sorting by label here lets getCloudProviders return the providers alphabetically without
        // sorting again.
        cloudProviders.sort(Comparator.comparing(CloudProviderDescriptor::getLabel));
    }

    /**
     * Linear search by id that returns null when no descriptor matches.
     */
    public CloudProviderDescriptor getCloudProvider(String id) {
        for (CloudProviderDescriptor descriptor : cloudProviders) {
            if (descriptor.getId().equals(id)) {
                return descriptor;
            }
        }
        return null;
    }

    /**
     * Returns a fresh list, so changes made by the caller do not affect the registry.
     */
    public List<CloudConfigurationProviderDescriptor> getConfigurationProviders() {
        return new ArrayList<>(configurationProviders.values());
    }

    @SuppressWarnings("unchecked")
    public <T extends CPCloudConfiguration> CPCloudConfigurationProvider<T> getConfigurationProvider(String providerId) {
        CloudConfigurationProviderDescriptor descriptor = configurationProviders.get(providerId);
        try {
            // Unchecked cast: the caller chooses the configuration type, and it is not checked
            // against the provider.
            return descriptor == null ? null : (CPCloudConfigurationProvider<T>) descriptor.getInstance();
        } catch (DBException e) {
            log.error(e);
            return null;
        }
    }

    public List<CloudProviderDescriptor> getCloudProviders() {
        // A copy that keeps the label order set in the constructor.
        return new ArrayList<>(cloudProviders);
    }

    /**
     * The first credentials provider whose appliesTo accepts the cloud wins. If that one fails to
     * instantiate, the error is logged and the search goes on to the next matching descriptor.
     */
    public CPCloudSessionProvider<?, ?> getSessionProvider(CPCloud<?, ?> cloud) {
        for (CloudCredentialsProviderDescriptor ccp : sessionProviders) {
            if (ccp.appliesTo(cloud)) {
                try {
                    return ccp.getInstance();
                } catch (DBException e) {
                    log.error(e);
                }
            }
        }
        return null;
    }

    /**
     * Same search as above, but it matches the descriptor id against the cloud type string.
     */
    public CPCloudSessionProvider<?, ?> getSessionProvider(String cloudType) {
        for (CloudCredentialsProviderDescriptor ccp : sessionProviders) {
            if (ccp.getId().equals(cloudType)) {
                try {
                    return ccp.getInstance();
                } catch (DBException e) {
                    log.error(e);
                }
            }
        }
        return null;
    }

}
