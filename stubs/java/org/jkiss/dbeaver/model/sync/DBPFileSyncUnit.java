// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model.sync;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.jkiss.dbeaver.DBException;

/**
 * Syncs the files of one folder, given relative to the sync target's folder.
 */
public abstract class DBPFileSyncUnit {
    private final String path;
    private final boolean folder;

    /**
     * The id, name and scope say what the unit is to a user; here only its path is synced.
     */
    protected DBPFileSyncUnit(String id, String name, String path, DBPSyncScope scope, boolean folder) {
        this.path = path;
        this.folder = folder;
    }

    /**
     * The unit's files by name; a unit that is one file gives that file alone.
     */
    public Map<String, byte[]> read(DBPSyncTarget target) throws DBException {
        Path location = target.getFolder().resolve(path);
        Map<String, byte[]> result = new LinkedHashMap<>();
        try {
            List<Path> files;
            if (!folder) {
                files = Files.isRegularFile(location) ? List.of(location) : List.of();
            } else if (Files.isDirectory(location)) {
                try (Stream<Path> list = Files.list(location)) {
                    files = list.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
                }
            } else {
                files = List.of();
            }
            for (Path file : files) {
                result.put(file.getFileName().toString(), Files.readAllBytes(file));
            }
        } catch (IOException e) {
            throw new DBException("Error reading " + location, e);
        }
        return result;
    }

    public void write(DBPSyncTarget target, Map<String, byte[]> resources) throws DBException {
        Path location = target.getFolder().resolve(path);
        Path dir = folder ? location : location.getParent();
        try {
            Files.createDirectories(dir);
            for (Map.Entry<String, byte[]> resource : resources.entrySet()) {
                Files.write(dir.resolve(resource.getKey()), resource.getValue());
            }
        } catch (IOException e) {
            throw new DBException("Error writing " + location, e);
        }
    }
}
