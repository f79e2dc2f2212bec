/*
 * Walks the navigator tree below the clouds node built from INVENTORY and checks what each level
 * shows, that instance lists stay cached until refreshed, how sessions get their credentials and
 * how instances turn into connections. Listing instances leaves hidden template connections in the
 * registry, so connections() counts only the visible ones.
 */
package com.renritor.cloud;

import com.renritor.cloud.local.LocalSession;
import com.renritor.cloud.model.CPCloud;
import com.renritor.cloud.model.CPCloudUtils;
import com.renritor.cloud.model.navigator.DBNCloudDataSourceNode;
import com.renritor.cloud.model.services.CPDatabaseInstance;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.DBPDataSourceFolder;
import org.jkiss.dbeaver.model.WorkspaceConfigEventManager;
import org.jkiss.dbeaver.model.app.DBPDataSourceRegistry;
import org.jkiss.dbeaver.model.app.DBPProject;
import org.jkiss.dbeaver.model.navigator.DBNNode;
import org.jkiss.dbeaver.model.runtime.features.DBRFeatureRegistry;
import org.jkiss.dbeaver.runtime.DBWorkbench;
import org.jkiss.dbeaver.runtime.StandInPlatform;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CloudExplorerTest extends CloudTestSupport {

    private static DBPProject project() {
        return DBWorkbench.getPlatform().getWorkspace().getActiveProject();
    }

    private static List<DBPDataSourceContainer> connections() {
        return project().getDataSourceRegistry().getDataSources().stream().filter(ds -> !ds.isHidden()).collect(Collectors.toList());
    }

    @Test
    void navigatorShowsCloudsFoldersServicesAndInstances() throws Exception {
        start(INVENTORY);
        // Clouds are shown by cloudName, and the disabled old gets no node.
        assertEquals(List.of("Lab", "Team"), names(node()));
        assertNull(node("Lab").getChildren(() -> true));
        // Lab's top level holds only Production, because Orders names prod as its parent.
        assertEquals(List.of("Orders"), names(node("Lab", "Production")));
        // Service nodes are expected as PostgreSQL then MariaDB; mysql, which the provider also
        // declares, has no entries here and gets no node.
        assertEquals(List.of("PostgreSQL", "MariaDB"), names(node("Lab", "Production", "Orders")));
        // Team has no folders, so its service sits directly under the cloud.
        assertEquals(List.of("PostgreSQL"), names(node("Team")));

        DBNCloudDataSourceNode instance = (DBNCloudDataSourceNode) node("Lab", "Production", "Orders", "PostgreSQL", "orders-db");
        // Details are read with a null auth context and carry the entry's zone and endpoint.
        DBNCloudDataSourceNode.InstanceDetails details = (DBNCloudDataSourceNode.InstanceDetails) instance.getObjectDetails(monitor, null, instance);
        assertEquals("eu-1", details.getZone());
        assertEquals("localhost:5432", details.getEndpoint());

        // shop has members, so it is a cluster node listing shop-1; archive has no members and no
        // endpoint and is expected as an empty node that is not a data source node.
        DBNNode[] mariadb = node("Lab", "Production", "Orders", "MariaDB").getChildren(monitor);
        assertEquals("databaseCluster", mariadb[0].getNodeType());
        assertTrue(mariadb[0].hasChildren(false));
        assertEquals(List.of("shop-1"), names(mariadb[0]));
        assertEquals(0, mariadb[1].getChildren(monitor).length);
        assertFalse(mariadb[1] instanceof DBNCloudDataSourceNode);
    }

    @Test
    void refreshDropsCachedNodesAndTheirTemplates() throws Exception {
        start(INVENTORY);
        DBNNode service = node("Team", "PostgreSQL");
        DBNNode[] instances = service.getChildren(monitor);
        assertSame(instances, service.getChildren(monitor));
        DBPDataSourceRegistry registry = project().getDataSourceRegistry();
        // Listing left a hidden template keyed cloudId/entryId; the refresh removes it, and the
        // next listing builds new nodes instead of returning the cached array.
        assertTrue(registry.getDataSource("Team/pg").isHidden());
        service.refreshNode(monitor, null);
        assertNull(registry.getDataSource("Team/pg"));
        assertNotSame(instances, service.getChildren(monitor));

        writeConfig("[{\"cloudId\": \"new\", \"user\": \"u\"}]");
        // The change event alone leaves the cloud nodes as they were; the clouds node itself has
        // to be refreshed to show the new cloud.
        WorkspaceConfigEventManager.fireConfigChangedEvent("clouds/local-clouds.json");
        assertEquals(List.of("Lab", "Team"), names(node()));
        node().refreshNode(monitor, null);
        assertEquals(List.of("new"), names(node()));
    }

    @Test
    void cloudWithoutSessionMustBeAuthorized() throws Exception {
        start("[{\"cloudId\": \"anon\"}]");
        DBException error = assertThrows(DBException.class, () -> node("anon").getChildren(monitor));
        // The anon entry has no user, and listing its children is expected to fail with exactly
        // this message.
        assertEquals("anon cloud not initialized. You must authorize with anon credentials.", error.getMessage());
    }

    @Test
    void sessionUsesCloudCredentialsOrDefaultServiceAccount() throws Exception {
        start(INVENTORY);
        LocalSession session = (LocalSession) model().getModelAuthContext().getSpaceSession(monitor, CPCloudUtils.getCloud("lab"), true);
        // Without a default service account the cloud's own user is used.
        assertEquals("admin", session.getCredentials().getUserName());

        Path accounts = workspace.resolve(".metadata/.secure/clouds/local-clouds-service-accounts.json");
        Files.createDirectories(accounts.getParent());
        // Of the two accounts the property selects ci; lab still names admin, yet the restarted
        // session is expected to use robot, so the default service account takes precedence.
        Files.writeString(accounts, "[{\"id\": \"other\", \"user\": \"nobody\"}, {\"id\": \"ci\", \"user\": \"robot\", \"password\": \"pw\"}]");
        System.setProperty(StandInPlatform.PROP_DEFAULT_SERVICE_ACCOUNT, "ci");
        try {
            start(null);
            session = (LocalSession) model().getModelAuthContext().getSpaceSession(monitor, CPCloudUtils.getCloud("lab"), true);
            assertEquals("robot", session.getCredentials().getUserName());
        } finally {
            // Cleared in finally so later tests in the same JVM start without a default account.
            System.clearProperty(StandInPlatform.PROP_DEFAULT_SERVICE_ACCOUNT);
        }
    }

    @Test
    void movingInstanceToFolderCreatesUniquelyNamedConnectionWithZoneTunnel() throws Exception {
        start(INVENTORY);
        DBPDataSourceFolder folder = new DBPDataSourceFolder("Cloud");
        DBNCloudDataSourceNode member = (DBNCloudDataSourceNode) node("Lab", "Production", "Orders", "MariaDB", "shop", "shop-1");
        int uses = DBRFeatureRegistry.getInstance().getUses().size();
        // Each move is expected to create its own connection, so the second call adds another one.
        assertTrue(member.moveToFolder(project(), folder));
        assertTrue(member.moveToFolder(project(), folder));

        // The second connection gets the suffix (1) so names stay unique.
        assertEquals(List.of("shop-1", "shop-1 (1)"), connections().stream().map(DBPDataSourceContainer::getName).collect(Collectors.toList()));
        for (DBPDataSourceContainer connection : connections()) {
            assertSame(folder, connection.getFolder());
            // Profile us is expected because it is auto-assigned with default zone us-1, the zone
            // of shop-1.
            assertEquals("us", connection.getConnectionConfiguration().getConfigProfile().getProfileId());
        }
        // Each move records one use with no parameters; only the entries after the count taken
        // before the moves are compared.
        assertEquals(List.of("CLOUD_CONNECTION_CREATE {}", "CLOUD_CONNECTION_CREATE {}"), DBRFeatureRegistry.getInstance().getUses().subList(uses, uses + 2));
    }

    @Test
    void findOrCreateReusesTheConnectionOfTheSameResource() throws Exception {
        start(INVENTORY);
        CPDatabaseInstance instance = (CPDatabaseInstance) ((DBNCloudDataSourceNode) node("Lab", "Production", "Orders", "PostgreSQL", "orders-db")).getInstance();
        DBPDataSourceContainer connection = CPCloudUtils.findOrCreateDataSourceByInstance(monitor, project(), instance);
        assertFalse(connection.isHidden());
        // orders-db is in zone eu-1, so the auto-assigned profile eu is expected, and the
        // connection is visible, not a template.
        assertEquals("eu", connection.getConnectionConfiguration().getConfigProfile().getProfileId());
        // A second call returns the same connection instead of adding one.
        assertSame(connection, CPCloudUtils.findOrCreateDataSourceByInstance(monitor, project(), instance));
        assertEquals(1, connections().size());

        CPCloud<?, ?> lab = CPCloudUtils.getCloud("lab");
        // lab's configuration is expected to list this connection and nothing else.
        assertEquals(List.of(connection), CPCloudUtils.getCloudDataSources(lab.getCloudConfiguration()));
    }
}
