/*
 * Gives each test a fresh workspace folder from JUnit, writes the local clouds JSON where the
 * provider reads it, starts the platform on that folder and offers shortcuts to the provider, its
 * clouds and navigator nodes. A test may call start again on the same folder to act as a restart.
 */
package com.renritor.cloud;

import com.renritor.cloud.local.LocalCloudProvider;
import com.renritor.cloud.model.CPCloud;
import com.renritor.cloud.registry.CPCloudConfigurationRegistry;
import com.renritor.cloud.registry.CloudProviderRegistry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.jkiss.dbeaver.model.app.DBPPlatform;
import org.jkiss.dbeaver.model.navigator.DBNModel;
import org.jkiss.dbeaver.model.navigator.DBNNode;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.jkiss.dbeaver.runtime.StandInPlatform;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in platform on a workspace in a temporary folder, with the local clouds that a
 * test writes.
 */
abstract class CloudTestSupport {

    /**
     * Three entries: lab exercises zones, nested folders, a cluster with one member, an entry
     * without endpoint, an AI engine, a bucket and three tunnel profiles whose names sort
     * differently from their file order; the second has no cloudId; old is disabled. Both clouds
     * use the entry id pg.
     */
    static final String INVENTORY = """
        [
          {"cloudId": "lab", "cloudName": "Lab", "user": "admin", "password": "secret", "zones": ["eu-1", "us-1"],
           "folders": [{"id": "prod", "name": "Production"}, {"id": "orders", "name": "Orders", "parent": "prod"}],
           "entries": [
             {"id": "pg", "name": "orders-db", "service": "postgresql", "zone": "eu-1", "folder": "orders", "endpoint": "localhost:5432"},
             {"id": "shop", "name": "shop", "service": "mariadb", "zone": "us-1", "folder": "orders",
              "members": [{"id": "shop-1", "name": "shop-1", "service": "mariadb", "zone": "us-1", "endpoint": "localhost:3306"}]},
             {"id": "archive", "name": "archive", "service": "mariadb", "zone": "eu-1", "folder": "orders"}],
           "aiEngines": ["openai"], "buckets": ["backups"],
           "tunnelProfiles": [
             {"profileId": "us", "profileName": "b-us", "properties": {"cloud-network-profile-auto-assign": true, "cloud-network-profile-default-zone": "us-1"}},
             {"profileId": "eu", "profileName": "a-eu", "properties": {"cloud-network-profile-auto-assign": true, "cloud-network-profile-default-zone": "eu-1"}},
             {"profileId": "manual", "profileName": "c-manual"}]},
          {"cloudName": "Team", "user": "team", "entries": [{"id": "pg", "name": "team-db", "service": "postgresql", "zone": "eu-1", "endpoint": "localhost:5434"}]},
          {"cloudId": "old", "enabled": false, "user": "x"}
        ]""";

    /**
     * JUnit creates a new folder for each test and deletes it afterwards.
     */
    @TempDir
    Path workspace;

    final DBRProgressMonitor monitor = new VoidProgressMonitor();

    /**
     * With null the file on disk is kept, which lets a test restart on the same workspace and see
     * what was saved before.
     */
    DBPPlatform start(String inventory) throws Exception {
        if (inventory != null) {
            writeConfig(inventory);
        }
        DBPPlatform platform = StandInPlatform.start(workspace);
        // The plug-in's registries outlive a platform: drop the clouds of the previous workspace
        CPCloudConfigurationRegistry.getInstance().fireCloudConfigurationChange();
        return platform;
    }

    /**
     * The change events in the tests name this file relative to .metadata/.config, as
     * clouds/local-clouds.json.
     */
    Path configFile() {
        return workspace.resolve(".metadata/.config/clouds/local-clouds.json");
    }

    /**
     * Creates the folders first and overwrites any earlier content.
     */
    void writeConfig(String json) throws Exception {
        Files.createDirectories(configFile().getParent());
        Files.writeString(configFile(), json);
    }

    static LocalCloudProvider provider() {
        return (LocalCloudProvider) CloudProviderRegistry.getInstance().getCloudProvider("local").getInstance();
    }

    static List<String> cloudIds() throws Exception {
        return provider().getAvailableClouds().stream().map(CPCloud::getCloudId).collect(Collectors.toList());
    }

    static DBNModel model() {
        return DBWorkbench.getPlatform().getWorkspace().getActiveProject().getNavigatorModel();
    }

    /**
     * The node under the clouds node reached through the given display names.
     */
    DBNNode node(String... path) throws Exception {
        // Fails with NoSuchElementException if the root has no node of type clouds.
        DBNNode node = Arrays.stream(model().getRoot().getChildren(monitor))
            .filter(child -> child.getNodeType().equals("clouds")).findFirst().orElseThrow();
        for (String name : path) {
            // Each name picks the first child with that display name, and a missing one throws an
            // AssertionError naming it; an empty path returns the clouds node itself.
            node = Arrays.stream(node.getChildren(monitor))
                .filter(child -> child.getNodeDisplayName().equals(name)).findFirst().orElseThrow(() -> new AssertionError(name));
        }
        return node;
    }

    List<String> names(DBNNode node) throws Exception {
        return Arrays.stream(node.getChildren(monitor)).map(DBNNode::getNodeDisplayName).collect(Collectors.toList());
    }
}
