// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model.app;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.jkiss.dbeaver.model.auth.SMAuthSpace;
import org.jkiss.dbeaver.model.navigator.DBNModel;

/**
 * A workspace folder with its metadata folder, one open project and the navigator model.
 */
public class DBPWorkspace implements SMAuthSpace {
    private final Path metadataFolder;
    private final DBPProject project;
    private final DBNModel navigatorModel;

    public DBPWorkspace(Path folder) {
        this.metadataFolder = folder.resolve(".metadata");
        try {
            Files.createDirectories(metadataFolder);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        this.project = new DBPProject(this, "General");
        this.navigatorModel = new DBNModel(this);
    }

    public Path getMetadataFolder() {
        return metadataFolder;
    }

    public List<DBPProject> getProjects() {
        return List.of(project);
    }

    public DBPProject getActiveProject() {
        return project;
    }

    DBNModel getNavigatorModel() {
        return navigatorModel;
    }
}
