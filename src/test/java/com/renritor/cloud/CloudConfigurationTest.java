/*
 * Checks how the local cloud provider turns its configuration file into clouds: id generation,
 * caching until a change event, which file is loaded, where tunnel secrets go and how an external
 * configuration adds a cloud. Each test writes JSON through CloudTestSupport, starts the platform
 * on a temporary workspace and reads back ids or loaded configurations.
 */
package com.renritor.cloud;

import com.renritor.cloud.local.LocalCloudConfiguration;
import com.renritor.cloud.local.LocalConfigurationProvider;
import com.renritor.cloud.local.LocalParametersConfiguration;
import com.renritor.cloud.model.CPCloud;
import com.renritor.cloud.model.CPCloudUtils;
import com.renritor.cloud.registry.CloudProviderRegistry;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jkiss.dbeaver.model.DBPExternalConfiguration;
import org.jkiss.dbeaver.model.WorkspaceConfigEventManager;
import org.jkiss.dbeaver.model.sync.DBPFileSyncUnit;
import org.jkiss.dbeaver.model.sync.DBPSyncTarget;
import org.jkiss.dbeaver.runtime.StandInPlatform;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CloudConfigurationTest extends CloudTestSupport {

    private static LocalConfigurationProvider configurationProvider() {
        return (LocalConfigurationProvider) CloudProviderRegistry.getInstance().<LocalCloudConfiguration>getConfigurationProvider("local");
    }

    @Test
    void cloudsAreBuiltFromEnabledConfigurations() throws Exception {
        start(INVENTORY);
        // Of the three INVENTORY entries, the one without cloudId is expected to take its
        // cloudName, Team, and the disabled old is left out.
        assertEquals(List.of("lab", "Team"), cloudIds());
    }

    @Test
    void missingCloudIdsAreGenerated() throws Exception {
        start("[{\"user\": \"a\"}, {\"cloudId\": \"LOCAL\"}]");
        // An entry with neither cloudId nor cloudName is expected as local_1, while the explicit
        // LOCAL stays as written.
        assertEquals(List.of("local_1", "LOCAL"), cloudIds());
        // Expected trace: aws is taken, aws_1 is taken as well because AWS_1 matches ignoring
        // case, so the first free suffix is 2; the null in the list must not make it fail.
        assertEquals("aws_2", CPCloudUtils.generateCloudId("AWS", Arrays.asList("aws", null, "AWS_1")));
    }

    @Test
    void cloudsAreCachedUntilTheConfigFileChanges() throws Exception {
        start(INVENTORY);
        List<?> clouds = provider().getAvailableClouds();
        assertSame(clouds, provider().getAvailableClouds());
        writeConfig("[{\"cloudId\": \"changed\"}]");
        // Writing the file alone keeps the cached list; only the change event, whose path is
        // relative to .metadata/.config, forces a rebuild.
        assertSame(clouds, provider().getAvailableClouds());
        WorkspaceConfigEventManager.fireConfigChangedEvent("clouds/local-clouds.json");
        assertEquals(List.of("changed"), cloudIds());
    }

    @Test
    void loadPrefersControllerFileFallsBackToMetadataAndDropsDuplicates() throws Exception {
        // No file is written under .config, so loading falls back to the .cloud-data copy; of the
        // two entries with id a only the first is expected, in file order, and once a .config file
        // exists it wins.
        start(null);
        Path metadataFile = workspace.resolve(".metadata/.cloud-data/local-clouds.json");
        Files.createDirectories(metadataFile.getParent());
        Files.writeString(metadataFile, "[{\"cloudId\": \"a\", \"cloudName\": \"first\"}, {\"cloudId\": \"a\", \"cloudName\": \"second\"}, {\"cloudId\": \"b\"}]");
        List<LocalCloudConfiguration> loaded = configurationProvider().loadCloudConfigurations();
        assertEquals(List.of("first", "b"), loaded.stream().map(LocalCloudConfiguration::getCloudName).collect(Collectors.toList()));

        writeConfig("[{\"cloudId\": \"c\"}]");
        assertEquals("c", configurationProvider().loadCloudConfigurations().get(0).getCloudId());
    }

    @Test
    void tunnelSecretsStayOutOfTheFileAndSurviveARestart() throws Exception {
        start(INVENTORY);
        List<LocalCloudConfiguration> configurations = configurationProvider().loadCloudConfigurations();
        // The first configuration is lab and its first tunnel profile is us, named b-us.
        configurations.get(0).getTunnelProfiles().get(0).getSecureProperties().put("password", "tunnel-pw");
        configurationProvider().saveCloudConfigurations(configurations);
        String saved = Files.readString(configFile());
        assertTrue(saved.contains("b-us"));
        assertFalse(saved.contains("tunnel-pw"));

        // Restarting without rewriting the file shows that the password is read back from outside
        // the JSON.
        start(null);
        assertEquals("tunnel-pw", CPCloudUtils.findCloudTunnel(CPCloudUtils.getCloud("lab"), "us").getSecureProperties().get("password"));
    }

    @Test
    void missingCloudIsImportedFromExternalConfiguration() throws Exception {
        start(INVENTORY);
        DBPExternalConfiguration external = new DBPExternalConfiguration("shared", () -> Map.of("cloudId", "shared", "cloudName", "Shared"));
        assertNull(CPCloudUtils.getCloud("shared"));
        // For an unknown id the cloud is expected to be built from the supplier's map, written to
        // the file and appended after the existing clouds.
        CPCloud<?, ?> cloud = CPCloudUtils.getCloud(CloudProviderRegistry.getInstance().getCloudProvider("local"), "shared", external);
        assertEquals("Shared", cloud.getName());
        assertTrue(Files.readString(configFile()).contains("\"shared\""));
        assertEquals(List.of("lab", "Team", "shared"), cloudIds());

        // old is stored but disabled; after the import it is expected in its stored third place,
        // ahead of shared.
        DBPExternalConfiguration stored = new DBPExternalConfiguration("old", () -> Map.of("cloudId", "old", "user", "y"));
        assertEquals("old", CPCloudUtils.getCloud(CloudProviderRegistry.getInstance().getCloudProvider("local"), "old", stored).getCloudId());
        assertEquals(List.of("lab", "Team", "old", "shared"), cloudIds());
    }

    @Test
    void syncUnitWriteRebuildsCloudsForOldAndNewFiles() throws Exception {
        start(INVENTORY);
        assertEquals(List.of("lab", "Team"), cloudIds());
        DBPFileSyncUnit unit = StandInPlatform.createExtensions("org.jkiss.dbeaver.resourceSync", DBPFileSyncUnit.class).get(0);
        DBPSyncTarget target = new DBPSyncTarget(workspace);

        writeConfig("[{\"cloudId\": \"edited\"}]");
        // The file is edited on disk first, then the unit writes an unrelated file; the clouds are
        // still expected to rebuild from the edit.
        unit.write(target, Map.of("notes.json", "{}".getBytes(StandardCharsets.UTF_8)));
        assertEquals(List.of("edited"), cloudIds());

        unit.write(target, Map.of("local-clouds.json", "[{\"cloudId\": \"synced\"}]".getBytes(StandardCharsets.UTF_8)));
        assertEquals(List.of("synced"), cloudIds());
    }

    @Test
    void parametersNeedATrimmedCloudId() {
        LocalParametersConfiguration parameters = new LocalParametersConfiguration("cfg");
        // A new object has no cloud id; the setter trims, so a blank id makes it invalid again.
        assertFalse(parameters.valid());
        parameters.setCloudId("  lab ");
        assertEquals("lab", parameters.getCloudId());
        assertTrue(parameters.valid());
        parameters.setCloudId("   ");
        assertFalse(parameters.valid());
    }
}
