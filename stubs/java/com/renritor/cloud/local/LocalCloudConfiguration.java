// Stand-in for a cloud provider plug-in and its cloud (not a real one): the "local" cloud answers from its configuration file.
package com.renritor.cloud.local;

import com.renritor.cloud.impl.AbstractCloudConfiguration;

import java.util.List;

import org.jkiss.dbeaver.model.impl.auth.AuthModelDatabaseNativeCredentials;

/**
 * One cloud of the inventory: its account and everything its "API" answers with.
 */
public class LocalCloudConfiguration extends AbstractCloudConfiguration {

    public static class Folder {
        String id;
        String name;
        String parent;
    }

    /**
     * A database instance; one with members is a cluster, one without endpoint a plain node.
     */
    public static class Entry {
        String id;
        String name;
        String service;
        String zone;
        String folder;
        String endpoint;
        List<Entry> members;
    }

    private String user;
    private String password;
    private List<String> zones;
    private List<Folder> folders;
    private List<Entry> entries;
    private List<String> aiEngines;
    private List<String> buckets;

    @Override
    public AuthModelDatabaseNativeCredentials getDefaultCredentials() {
        return new AuthModelDatabaseNativeCredentials(user, password);
    }

    /**
     * There is no global cloud for local clouds.
     */
    @Override
    public String getGlobalCloudId() {
        return null;
    }

    public List<String> getZones() {
        return zones == null ? List.of() : zones;
    }

    public List<Folder> getFolders() {
        return folders == null ? List.of() : folders;
    }

    public List<Entry> getEntries() {
        return entries == null ? List.of() : entries;
    }

    public List<String> getAiEngines() {
        return aiEngines == null ? List.of() : aiEngines;
    }

    public List<String> getBuckets() {
        return buckets == null ? List.of() : buckets;
    }
}
