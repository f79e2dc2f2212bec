/*
 * Checks what the plug-in wires into the platform: its features and messages, the provider
 * registry and its descriptors, the origin provider for cloud data sources and the network profile
 * adapter. One test builds a separate extension registry to check how duplicate configuration
 * providers are resolved.
 */
package com.renritor.cloud;

import com.renritor.cloud.internal.CloudMessages;
import com.renritor.cloud.local.LocalConfigurationProvider;
import com.renritor.cloud.local.LocalSessionProvider;
import com.renritor.cloud.model.CPCloud;
import com.renritor.cloud.model.CPCloudUtils;
import com.renritor.cloud.registry.CloudDatabaseServiceDescriptor;
import com.renritor.cloud.registry.CloudProviderRegistry;
import com.renritor.cloud.registry.DataSourceOriginCloud;
import com.renritor.cloud.statistic.CloudFeature;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPDataSourceOriginProvider;
import org.jkiss.dbeaver.model.net.DBWNetworkProfileProvider;
import org.jkiss.dbeaver.model.runtime.features.DBRFeatureRegistry;
import org.jkiss.dbeaver.runtime.StandInPlatform;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PluginWiringTest extends CloudTestSupport {

    @Test
    void startRegistersFeaturesAndMessages() throws Exception {
        start(INVENTORY);
        // Each feature is found under its field name and is the same object as the constant.
        assertSame(CloudFeature.CLOUD_STORAGE_CONNECT, DBRFeatureRegistry.getInstance().getFeature("CLOUD_STORAGE_CONNECT"));
        assertSame(CloudFeature.CLOUD_CONNECTION_CREATE, DBRFeatureRegistry.getInstance().getFeature("CLOUD_CONNECTION_CREATE"));
        assertNotNull(CloudMessages.cloud_data_source_move_error_title);
        assertNotNull(CloudMessages.cloud_data_source_move_error_message);
    }

    @Test
    void registryReadsProvidersAndFindsSessionProviders() throws Exception {
        start(INVENTORY);
        CloudProviderRegistry registry = CloudProviderRegistry.getInstance();
        // Services are expected in declaration order.
        assertEquals(List.of("postgresql", "mariadb", "mysql"), registry.getCloudProvider("local").getDatabaseServices().stream()
            .map(CloudDatabaseServiceDescriptor::getId).collect(Collectors.toList()));
        assertNull(registry.getCloudProvider("other"));
        assertInstanceOf(LocalConfigurationProvider.class, registry.getConfigurationProvider("local"));

        CPCloud<?, ?> lab = CPCloudUtils.getCloud("lab");
        // The session provider found from a cloud is the same object as the one found from its
        // provider id.
        assertInstanceOf(LocalSessionProvider.class, registry.getSessionProvider(lab));
        assertSame(registry.getSessionProvider(lab), registry.getSessionProvider("local"));
        assertNull(registry.getSessionProvider("other"));
    }

    @Test
    void lowestPriorityConfigurationProviderWins() throws Exception {
        Object token = new Object();
        // A standalone registry whose token is needed for every change; the contributor name
        // com.renritor.cloud qualifies the extension point id to com.renritor.cloud.provider, and
        // false keeps the contribution unpersisted.
        IExtensionRegistry extensionRegistry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), token, null);
        String descriptor = """
            <?xml version="1.0" encoding="UTF-8"?>
            <?eclipse version="3.2"?>
            <plugin>
                <extension-point id="provider" name="Cloud providers"/>
                <extension point="com.renritor.cloud.provider">
                    <configurationProvider id="a" class="A10" priority="10"/>
                    <configurationProvider id="a" class="A5" priority="5"/>
                    <configurationProvider id="a" class="A7" priority="7"/>
                    <configurationProvider id="b" class="B"/>
                </extension>
            </plugin>""";
        assertTrue(extensionRegistry.addContribution(new ByteArrayInputStream(descriptor.getBytes(StandardCharsets.UTF_8)),
            ContributorFactorySimple.createContributor("com.renritor.cloud"), false, "test", null, token));
        // The constructor taking an extension registry is opened through reflection to build a
        // registry over this one instead of the platform's.
        Constructor<CloudProviderRegistry> constructor = CloudProviderRegistry.class.getDeclaredConstructor(IExtensionRegistry.class);
        constructor.setAccessible(true);
        CloudProviderRegistry registry = constructor.newInstance(extensionRegistry);

        Map<String, Integer> priorities = registry.getConfigurationProviders().stream()
            .collect(Collectors.toMap(Object::toString, descriptor1 -> descriptor1.getPriority()));
        assertEquals(Map.of("a", 5, "b", Integer.MAX_VALUE), priorities);
    }

    @Test
    void originProviderResolvesCloudOrigin() throws Exception {
        start(INVENTORY);
        DBPDataSourceOriginProvider originProvider = StandInPlatform.getOriginProvider(DataSourceOriginCloud.ORIGIN_TYPE);
        // The origin is rebuilt from three properties: provider id, cloud id and zone id.
        DataSourceOriginCloud<?, ?> origin = (DataSourceOriginCloud<?, ?>) originProvider.getOrigin(Map.of(
            DataSourceOriginCloud.PROPERTY_CLOUD_PROVIDER, "local",
            DataSourceOriginCloud.PROPERTY_CLOUD_ID, "lab",
            DataSourceOriginCloud.PROPERTY_CLOUD_ZONE_ID, "us-1"), null);
        assertEquals("Lab", origin.getDisplayName());
        assertEquals("lab", origin.getCloud().getCloudId());
        assertEquals("us-1", origin.getZone().getZoneId());
        assertEquals("lab", origin.getExternalConfiguration().getProperties().get("cloudId"));
        // The three are lab's tunnel profiles.
        assertEquals(3, origin.getAvailableNetworkProfiles().size());

        // An unknown cloud id still gives an origin, named after the id and without external
        // configuration.
        DataSourceOriginCloud<?, ?> unknown = (DataSourceOriginCloud<?, ?>) originProvider.getOrigin(Map.of(
            DataSourceOriginCloud.PROPERTY_CLOUD_PROVIDER, "local",
            DataSourceOriginCloud.PROPERTY_CLOUD_ID, "gone"), null);
        assertEquals("gone", unknown.getDisplayName());
        assertNull(unknown.getExternalConfiguration());

        // Without the provider property the lookup is expected to fail, the missing provider shown
        // as empty quotes.
        DBException error = assertThrows(DBException.class, () -> originProvider.getOrigin(Map.of(DataSourceOriginCloud.PROPERTY_CLOUD_ID, "lab"), null));
        assertEquals("Cloud provider '' not found", error.getMessage());
    }

    @Test
    void platformAdaptsToCloudNetworkProfiles() throws Exception {
        // The platform returned by start is adapted to the profile provider.
        DBWNetworkProfileProvider profiles = Adapters.adapt(start(INVENTORY), DBWNetworkProfileProvider.class);
        // Profiles are looked up by a source of the form cloud/ plus the cloud id and a profile
        // id; an unknown profile, an unknown cloud or another prefix gives null.
        assertEquals("a-eu", profiles.getNetworkProfile("cloud/lab", "eu").getProfileName());
        assertNull(profiles.getNetworkProfile("cloud/lab", "missing"));
        assertNull(profiles.getNetworkProfile("cloud/gone", "eu"));
        assertNull(profiles.getNetworkProfile("project/lab", "eu"));
    }
}
