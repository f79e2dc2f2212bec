// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model;

import org.jkiss.dbeaver.model.connection.DBPConnectionConfiguration;

/**
 * A connection: name, folder, hidden flag, origin and connection settings.
 */
public class DBPDataSourceContainer implements DBPHiddenObject {
    private final String id;
    private String name;
    private DBPDataSourceFolder folder;
    private boolean hidden;
    private final DBPDataSourceOrigin origin;
    private final DBPConnectionConfiguration connectionConfiguration = new DBPConnectionConfiguration();

    /**
     * In DBeaver this type is an interface and has no constructor; containers there come from
     * implementing classes, while this stub is built directly with `new`.
     */
    public DBPDataSourceContainer(String id, String name, DBPDataSourceOrigin origin) {
        this.id = id;
        this.name = name;
        this.origin = origin;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DBPDataSourceFolder getFolder() {
        return folder;
    }

    public void setFolder(DBPDataSourceFolder folder) {
        this.folder = folder;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public DBPDataSourceOrigin getOrigin() {
        return origin;
    }

    public DBPConnectionConfiguration getConnectionConfiguration() {
        return connectionConfiguration;
    }

    @Override
    public String toString() {
        return name + " [" + id + "]";
    }
}
