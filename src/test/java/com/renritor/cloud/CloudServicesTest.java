/*
 * Checks the lookup helpers of CPCloudUtils against INVENTORY, the local file system's cached and
 * refreshable bucket list, and how CloudCredentialsProvider finds clouds for an AI engine.
 */
package com.renritor.cloud;

import com.renritor.cloud.ai.CloudCredentialsProvider;
import com.renritor.cloud.impl.AbstractCloudConfiguration;
import com.renritor.cloud.local.LocalBucket;
import com.renritor.cloud.local.LocalCloud;
import com.renritor.cloud.local.LocalCloudConfiguration;
import com.renritor.cloud.local.LocalConfigurationProvider;
import com.renritor.cloud.local.LocalFileSystem;
import com.renritor.cloud.model.CPCloud;
import com.renritor.cloud.model.CPCloudUtils;
import com.renritor.cloud.registry.CPCloudConfigurationRegistry;
import com.renritor.cloud.registry.CloudProviderRegistry;
import com.google.gson.Gson;

import java.util.List;
import java.util.stream.Collectors;

import org.jkiss.dbeaver.model.net.DBWNetworkProfile;
import org.jkiss.dbeaver.model.runtime.features.DBRFeatureRegistry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CloudServicesTest extends CloudTestSupport {

    @Test
    void cloudLookup() throws Exception {
        start(INVENTORY);
        CPCloud<?, ?> lab = CPCloudUtils.getCloud("lab");
        assertNull(CPCloudUtils.getCloud("gone"));
        assertSame(lab, CPCloudUtils.getCloud(CloudProviderRegistry.getInstance().getCloudProvider("local"), "lab"));
        // Lookup by id returns the cloud's own configuration object, not a copy.
        assertSame(lab.getCloudConfiguration(), CPCloudUtils.getCloudConfiguration("lab", LocalCloudConfiguration.class));
        assertEquals("us-1", CPCloudUtils.findZone(lab, "us-1").getZoneId());
        assertNull(CPCloudUtils.findZone(lab, "mars-1"));
        // Tunnels come back sorted by profile name; the file lists them as us, eu, manual, named
        // b-us, a-eu, c-manual.
        assertEquals(List.of("a-eu", "b-us", "c-manual"), CPCloudUtils.getCloudTunnels(lab).stream().map(DBWNetworkProfile::getProfileName).collect(Collectors.toList()));
        assertEquals("c-manual", CPCloudUtils.findCloudTunnel(lab, "manual").getProfileName());
        // No configured cloud uses the id local, so the provider id is expected unchanged.
        assertEquals("local", CPCloudUtils.generateCloudId(CloudProviderRegistry.getInstance().getCloudProvider("local")));
        assertInstanceOf(LocalConfigurationProvider.class, CPCloudUtils.getConfigurationProvider(LocalCloudConfiguration.class));
        // The abstract base type has no provider of its own and gives null.
        assertNull(CPCloudUtils.getConfigurationProvider(AbstractCloudConfiguration.class));
    }

    @Test
    void storageRootsLoadOnceAndRefreshOnConfigurationChange() throws Exception {
        start(INVENTORY);
        LocalFileSystem fileSystem = new LocalFileSystem((LocalCloud) CPCloudUtils.getCloud("lab"), model().getModelAuthContext());
        int uses = DBRFeatureRegistry.getInstance().getUses().size();
        // The first call loads the buckets and records one CLOUD_STORAGE_CONNECT use with the
        // origin parameter; the second call returns the same list.
        List<LocalBucket> roots = fileSystem.getRootFolders(monitor);
        assertSame(roots, fileSystem.getRootFolders(monitor));
        assertEquals(List.of("backups"), roots.stream().map(LocalBucket::getName).collect(Collectors.toList()));
        assertEquals(List.of("CLOUD_STORAGE_CONNECT {origin=cloud.local}"), DBRFeatureRegistry.getInstance().getUses().subList(uses, uses + 1));

        writeConfig(INVENTORY.replace("\"backups\"", "\"backups\", \"logs\""));
        // Adding logs to the file and firing the change is expected to make the next call reload.
        CPCloudConfigurationRegistry.getInstance().fireCloudConfigurationChange();
        assertEquals(List.of("backups", "logs"), fileSystem.getRootFolders(monitor).stream().map(LocalBucket::getName).collect(Collectors.toList()));

        fileSystem.close();
        // After close the root list is expected to be empty.
        assertTrue(fileSystem.getRootFolders(monitor).isEmpty());
    }

    @Test
    void aiCredentialsComeFromACloudSupportingTheEngine() throws Exception {
        start(INVENTORY);
        Gson gson = new Gson();
        // Gson fills engineID and cloudId straight from the JSON; lab lists openai in aiEngines
        // and supplies its user admin.
        CloudCredentialsProvider credentials = gson.fromJson("{\"engineID\": \"openai\", \"cloudId\": \"lab\"}", CloudCredentialsProvider.class);
        assertTrue(credentials.isValid());
        assertEquals("admin", credentials.getCredentials().getUserName());
        // Team has no aiEngines, so no credentials come back for it.
        assertNull(gson.fromJson("{\"engineID\": \"openai\", \"cloudId\": \"Team\"}", CloudCredentialsProvider.class).getCredentials());
        assertEquals(List.of("lab"), CloudCredentialsProvider.getAvailableClouds("openai").stream().map(CPCloud::getCloudId).collect(Collectors.toList()));
        assertTrue(CloudCredentialsProvider.getAvailableClouds("other").isEmpty());
    }
}
