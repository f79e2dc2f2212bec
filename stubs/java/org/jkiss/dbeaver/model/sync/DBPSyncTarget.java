// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model.sync;

import java.nio.file.Path;

/**
 * The folder that sync units read their files from and write them to.
 */
public class DBPSyncTarget {
    private final Path folder;

    public DBPSyncTarget(Path folder) {
        this.folder = folder;
    }

    public Path getFolder() {
        return folder;
    }
}
