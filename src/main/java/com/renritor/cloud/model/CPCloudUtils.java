/*
 * Static helpers that link cloud accounts to the workspace's data sources. Cloud lookup walks the
 * registered providers; for a known provider it can import an external configuration and search
 * again. Tunnel helpers read a sorted copy of an AbstractCloud's profiles. Data source creation
 * builds a container from a template, gives it a unique name, binds a matching auto-assign tunnel
 * profile and registers it. The remaining helpers build Gson for configuration files, generate
 * unique lowercase cloud ids, locate configuration providers and collect data sources whose cloud
 * origin display name matches a configuration.
 */
package com.renritor.cloud.model;

import com.renritor.cloud.impl.AbstractCloud;
import com.renritor.cloud.model.navigator.DBNCloudDataSourceNode;
import com.renritor.cloud.model.services.CPDatabaseInstance;
import com.renritor.cloud.model.services.CPDatabaseNode;
import com.renritor.cloud.registry.CPCloudConfigurationProvider;
import com.renritor.cloud.registry.CPCloudConfigurationRegistry;
import com.renritor.cloud.registry.CloudConfigSerializationStrategy;
import com.renritor.cloud.registry.CloudConfigurationProviderDescriptor;
import com.renritor.cloud.registry.CloudProviderDescriptor;
import com.renritor.cloud.registry.CloudProviderRegistry;
import com.renritor.cloud.registry.DataSourceOriginCloud;
import com.renritor.cloud.statistic.CloudFeature;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.Strictness;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.stream.Collectors;

import org.jkiss.code.Nullable;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.DBPDataSourceFolder;
import org.jkiss.dbeaver.model.DBPExternalConfiguration;
import org.jkiss.dbeaver.model.app.DBPDataSourceRegistry;
import org.jkiss.dbeaver.model.app.DBPProject;
import org.jkiss.dbeaver.model.app.DBPWorkspace;
import org.jkiss.dbeaver.model.navigator.DBNModel;
import org.jkiss.dbeaver.model.navigator.DBNProject;
import org.jkiss.dbeaver.model.net.DBWNetworkProfile;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.jkiss.dbeaver.utils.PropertySerializationUtils;
import org.jkiss.utils.CommonUtils;

/**
 * Cloud utility class
 */
public class CPCloudUtils {

    private static final Log log = Log.getLog(CPCloudUtils.class);

    /**
     * Network profile property keys: the zone a profile is limited to, and the flag that lets
     * createDataSourceFromCloudTemplate attach the profile to new cloud data sources
     * automatically.
     */
    public static final String PROP_PROFILE_ZONE = "cloud-network-profile-default-zone";
    public static final String PROP_PROFILE_AUTO_ASSIGN = "cloud-network-profile-auto-assign";

    /**
     * Searches every provider and passes no external configuration, so no import is ever
     * attempted.
     */
    public static CPCloud<?, ?> getCloud(String cloudId) throws DBException {
        return getCloud(null, cloudId, null);
    }

    /**
     * With a null provider, each registered provider is asked in registry order and the first id
     * match wins. The import fallback below needs a provider, so it is skipped in that case.
     */
    public static CPCloud<?, ?> getCloud(@Nullable CloudProviderDescriptor provider, String cloudId, DBPExternalConfiguration externalConfiguration) throws DBException {
        CPCloud<?, ?> cloud = null;
        if (provider == null) {
            List<CloudProviderDescriptor> providers = CloudProviderRegistry.getInstance().getCloudProviders();
            for (CloudProviderDescriptor cpDescriptor  : providers) {
                cloud = findCloudInProvider(cpDescriptor, cloudId);
                if (cloud != null) {
                    break;
                }

            }
        } else {
            cloud = findCloudInProvider(provider, cloudId);
        }
        // On a miss with a known provider that has a configuration provider, the external
        // configuration (if present) is imported and the lookup repeated once. Without an external
        // configuration the repeat is just a second identical search.
        if (cloud == null && provider != null) {
            var configurationProvider = CloudProviderRegistry.getInstance().getConfigurationProvider(provider.getId());
            if (configurationProvider != null) {
                if (externalConfiguration != null) {
                    // A mismatched id is only logged; the import still happens, and because the
                    // final lookup uses cloudId it can still return null.
                    if (!CommonUtils.equalObjects(
                        externalConfiguration.getId(),
                        cloudId)) {
                        log.debug("ID in external configuration (" + externalConfiguration.getId() + ") doesn't match cloud ID (" + cloudId + ")");
                    }
                    CPCloudConfiguration cloudConfiguration = configurationProvider.importExternalCloudConfiguration(externalConfiguration);
                    if (cloudConfiguration != null) {
                        // Listeners are notified only when the import produced a configuration.
                        // The retry below finds the imported cloud only if getAvailableClouds now
                        // includes it.
                        CPCloudConfigurationRegistry.getInstance().fireCloudConfigurationChange();
                    }
                }
                cloud = findCloudInProvider(provider, cloudId);
            }
        }
        return cloud;
    }

    /**
     * Exact, case-sensitive id match over the provider's current clouds; returns null when nothing
     * matches.
     */
    public static CPCloud<?, ?> findCloudInProvider(CloudProviderDescriptor provider, String cloudId) throws DBException {
        for (CPCloud<?, ?> cloud : provider.getInstance().getAvailableClouds()) {
            if (cloud.getCloudId().equals(cloudId)) {
                return cloud;
            }
        }
        return null;
    }

    /**
     * Behaves like findCloudInProvider, except that a null provider yields null instead of a
     * search across all providers, and there is never an import.
     */
    public static CPCloud<?, ?> getCloud(@Nullable CloudProviderDescriptor provider, String cloudId) throws DBException {
        if (provider != null) {
            for (CPCloud<?, ?> cloud : provider.getInstance().getAvailableClouds()) {
                if (cloud.getCloudId().equals(cloudId)) {
                    return cloud;
                }
            }
        }
        return null;
    }

    @Nullable
    public static <T extends CPCloudConfiguration> T getCloudConfiguration(String cloudId, Class<T> configurationType) throws DBException {
        CPCloud<?, ?> cloud = getCloud(cloudId);
        if (cloud != null) {
            return configurationType.cast(cloud.getCloudConfiguration());
        }
        return null;
    }

    @Nullable
    public static CPCloudZone findZone(CPCloud<?, ?> cloud, String zoneId) {
        for (CPCloudZone zone : cloud.getAllZones()) {
            if (zone.getZoneId().equals(zoneId)) {
                return zone;
            }
        }
        return null;
    }

    /**
     * Sorting a new list leaves the cloud's own profile list untouched. Clouds not derived from
     * AbstractCloud report no tunnels.
     */
    public static List<DBWNetworkProfile> getCloudTunnels(CPCloud<?, ?> cloud) {
        if (cloud instanceof AbstractCloud) {
            List<DBWNetworkProfile> profiles = new ArrayList<>(((AbstractCloud) cloud).getTunnelProfiles());
            profiles.sort(DBWNetworkProfile.PROFILE_NAME_COMPARATOR);
            return profiles;
        } else {
            return Collections.emptyList();
        }
    }

    @Nullable
    public static DBWNetworkProfile findCloudTunnel(CPCloud<?, ?> cloud, String profileId) {
        for (DBWNetworkProfile profile: getCloudTunnels(cloud)) {
            if (profile.getProfileId().equals(profileId)) {
                return profile;
            }
        }
        return null;
    }

    @SuppressWarnings("ExtractMethodRecommender")
    public static List<DBPDataSourceContainer> createDataSourcesFromCloudNodes(DBPProject project, DBPDataSourceFolder folder, List<DBNCloudDataSourceNode> nodes) throws DBException {
        DBNModel navigatorModel = project.getNavigatorModel();
        if (navigatorModel == null) {
            throw new DBException("Navigator model is not found for project " + project.getName());
        }
        DBNProject projectNode = navigatorModel.getRoot().getProjectNode(project);
        if (projectNode == null) {
            throw new DBException("Project node '" + project.getName() + "' not found");
        }

        List<DBPDataSourceContainer> result = new ArrayList<>();

        DBPDataSourceRegistry dataSourceRegistry = project.getDataSourceRegistry();

        for (DBNCloudDataSourceNode dsNode : nodes) {
            DBPDataSourceContainer dataSourceContainer = dsNode.getDataSourceContainer();
            DBPDataSourceContainer newDataSource = createDataSourceFromCloudTemplate(dataSourceRegistry, folder, dataSourceContainer, dsNode.getInstance());

            result.add(newDataSource);
        }

        return result;
    }

    private static DBPDataSourceContainer createDataSourceFromCloudTemplate(DBPDataSourceRegistry dataSourceRegistry, DBPDataSourceFolder folder, DBPDataSourceContainer dataSourceContainer, CPDatabaseNode instance) throws DBException {
        // Requires both the instance and its cloud session, because the session's cloud supplies
        // the tunnel profiles used below.
        if (instance == null) {
            throw new DBException("Cloud instance is missing");
        } else {
            CPCloudSession<?> cloudSession = instance.getCloudSession();
            if (cloudSession == null) {
                throw new DBException("Cloud session is missing in instance");
            }
            // The new container is built from the template; its folder is replaced only when a
            // folder is given.
            DBPDataSourceContainer newDataSource = dataSourceRegistry.createDataSource(dataSourceContainer);
            if (folder != null) {
                newDataSource.setFolder(folder);
            }
            {
                // Regenerate unique name
                String dsName = newDataSource.getName();
                // Hidden data sources don't block a name, and suffixes are always built from the
                // original name. Example: with "PG" and "PG (1)" both visible, the loop tries
                // "PG", then "PG (1)", and settles on "PG (2)".
                for (int tryCount = 1; ; tryCount++) {
                    DBPDataSourceContainer ds = dataSourceRegistry.findDataSourceByName(dsName);
                    if (ds == null || ds.isHidden()) {
                        break;
                    }
                    dsName = newDataSource.getName() + " (" + tryCount + ")";
                }
                newDataSource.setName(dsName);
            }
            {
                // Only auto-assign profiles count, checked in name order. A profile without a zone
                // binds to any instance, while a zoned profile must equal the instance's zone id.
                // The first match wins, so a zone-less profile sorted earlier beats a
                // zone-specific one sorted later.
                for (DBWNetworkProfile profile : getCloudTunnels(cloudSession.getCloud())) {
                    if (CommonUtils.toBoolean(profile.getProperties().get(CPCloudUtils.PROP_PROFILE_AUTO_ASSIGN))) {
                        String cloudZone = (String)profile.getProperties().get(CPCloudUtils.PROP_PROFILE_ZONE);
                        if (CommonUtils.isEmpty(cloudZone)) {
                            // Bind to any zone
                            newDataSource.getConnectionConfiguration().setConfigProfile(profile);
                            break;
                        } else {
                            // Match cloud zone
                            CPCloudZone instanceZone = instance.getZone();
                            if (instanceZone.getZoneId().equals(cloudZone)) {
                                // Match!
                                newDataSource.getConnectionConfiguration().setConfigProfile(profile);
                                break;
                            }
                        }
                    }
                }
            }
            // The data source is registered only after its name and profile are set, and the usage
            // counter is bumped once per created data source.
            dataSourceRegistry.addDataSource(newDataSource);
            CloudFeature.CLOUD_CONNECTION_CREATE.use();
            return newDataSource;
        }
    }

    /**
     * Returns the first visible data source whose cloud origin carries this instance's resource
     * id. Otherwise it takes the registry entry whose id equals that resource id as the template,
     * or has the instance build one. It then creates and registers a new data source from that
     * template, with no folder.
     */
    public static DBPDataSourceContainer findOrCreateDataSourceByInstance(DBRProgressMonitor monitor, DBPProject project, CPDatabaseInstance databaseInstance) throws DBException {
        String resourceId = databaseInstance.getCloudResourceId();
        DBPDataSourceRegistry dataSourceRegistry = project.getDataSourceRegistry();
        for (DBPDataSourceContainer ds : dataSourceRegistry.getDataSources()) {
            if (!ds.isHidden() && ds.getOrigin() instanceof DataSourceOriginCloud<?, ?> cloudOrigin) {
                if (resourceId.equals(cloudOrigin.getResourceId())) {
                    return ds;
                }
            }
        }

        // No data source for instance - create it
        DBPDataSourceContainer templateDataSource = dataSourceRegistry.getDataSource(resourceId);
        if (templateDataSource == null) {
            // Create a template data source from the cloud instance
            templateDataSource = databaseInstance.createDataSourceContainer(monitor, dataSourceRegistry);
        }

        return createDataSourceFromCloudTemplate(dataSourceRegistry, null, templateDataSource, databaseInstance);
    }

    /**
     * When secure properties are not saved, the platform's non-secure builder is used instead of a
     * plain one. Either way the output is pretty-printed, parsing is lenient, and
     * CloudConfigSerializationStrategy decides which fields are skipped during serialization.
     */
    public static Gson createSecureGson(boolean saveSecureProperties) {
        GsonBuilder gsonBuilder = saveSecureProperties ?
            new GsonBuilder() : PropertySerializationUtils.baseNonSecurePropertiesGsonBuilder();
        gsonBuilder.setPrettyPrinting().setStrictness(Strictness.LENIENT);
        gsonBuilder.addSerializationExclusionStrategy(new CloudConfigSerializationStrategy());
        return gsonBuilder.create();
    }

    /**
     * Derives a fresh id for this provider from the ids of its currently available clouds.
     */
    public static String generateCloudId(CloudProviderDescriptor cloudProvider) throws DBException {
        return generateCloudId(
            cloudProvider.getId(),
            cloudProvider.getInstance().getAvailableClouds().stream().map(CPCloud::getCloudId).collect(Collectors.toList())
        );
    }

    /**
     * The check ignores case: existing ids are lowercased and nulls dropped. The lowercase
     * provider id is returned if free, otherwise the first free numeric suffix; for example,
     * provider "AWS" with existing "aws" and "AWS_1" yields "aws_2".
     */
    public static String generateCloudId(String providerId, List<String> allClouds) {
        allClouds = allClouds.stream().filter(Objects::nonNull).map(String::toLowerCase).collect(Collectors.toList());
        String id = providerId.toLowerCase(Locale.ROOT);
        if (!allClouds.contains(id)) {
            return id;
        }
        int i = 1;
        while (true) {
            id = providerId.toLowerCase(Locale.ROOT) + "_" + i;
            if (!allClouds.contains(id)) {
                return id;
            }
            i++;
        }
    }

    /**
     * Fills empty cloud ids in place, preferring the cloud name as the id. An id is generated only
     * when the name is empty too. The id list is rebuilt for each configuration, so ids assigned
     * earlier in the loop are already taken into account.
     */
    public static void assignMissingCloudIds(String providerId, List<? extends CPCloudConfiguration> configurations) {
        for (CPCloudConfiguration configuration : configurations) {
            if (CommonUtils.isEmpty(configuration.getCloudId())) {
                String cloudId = configuration.getCloudName();
                if (CommonUtils.isEmpty(cloudId)) {
                    cloudId = generateCloudId(providerId, configurations.stream().map(CPCloudConfiguration::getCloudId).collect(Collectors.toList()));
                }
                configuration.setCloudId(cloudId);
            }
        }
    }

    /**
     * Returns the first configuration provider whose declared configuration class is exactly the
     * given class, so a subclass doesn't match. Providers whose instance can't be created are
     * logged at debug and skipped; returns null if none matches.
     */
    public static CPCloudConfigurationProvider<?> getConfigurationProvider(Class<? extends CPCloudConfiguration> cloudConfig) {
        for (CloudConfigurationProviderDescriptor cp : CloudProviderRegistry.getInstance().getConfigurationProviders()) {
            try {
                CPCloudConfigurationProvider<?> cpInstance = cp.getInstance();
                if (cpInstance.getCloudConfigurationClass() != cloudConfig) {
                    continue;
                }
                return cpInstance;
            } catch (DBException e) {
                log.debug(e);
            }
        }
        return null;
    }

    /**
     * Opens every closed project to read its data sources, then collects the visible cloud-origin
     * ones whose origin display name equals the configuration's cloud id. Only if that finds
     * nothing does it match the display name against the cloud name instead, so the two kinds of
     * match are never mixed.
     */
    public static List<DBPDataSourceContainer> getCloudDataSources(CPCloudConfiguration configuration) {
        List<DBPDataSourceContainer> dsList = new ArrayList<>();
        List<DBPDataSourceContainer> allDataSources = new ArrayList<>();
        DBPWorkspace workspace = DBWorkbench.getPlatform().getWorkspace();
        for (DBPProject project : workspace.getProjects()) {
            if (!project.isOpen()) {
                project.ensureOpen();
            }
            allDataSources.addAll(project.getDataSourceRegistry().getDataSources());
        }
        for (DBPDataSourceContainer ds : allDataSources) {
            if (!ds.isHidden()
                && ds.getOrigin() instanceof DataSourceOriginCloud
                && ds.getOrigin().getDisplayName().equals(configuration.getCloudId())) {
                dsList.add(ds);
            }
        }
        // Fall back to matching by cloud name
        if (dsList.isEmpty()) {
            for (DBPDataSourceContainer ds : allDataSources) {
                if (!ds.isHidden()
                    && ds.getOrigin() instanceof DataSourceOriginCloud
                    && ds.getOrigin().getDisplayName().equals(configuration.getCloudName())) {
                    dsList.add(ds);
                }
            }
        }
        return dsList;
    }
}
