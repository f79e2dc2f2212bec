// Stand-in for a cloud provider plug-in and its cloud (not a real one): the "local" cloud answers from its configuration file.
package com.renritor.cloud.local;

import com.renritor.cloud.model.CPCloudFileSystemRoot;

public class LocalBucket implements CPCloudFileSystemRoot<LocalCloud> {
    private final String name;

    LocalBucket(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * A bucket holds no connection, so there is nothing to release.
     */
    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return name;
    }
}
