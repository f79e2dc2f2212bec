// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model.app;

import org.jkiss.dbeaver.model.navigator.DBNModel;

public class DBPProject {
    private final DBPWorkspace workspace;
    private final String name;
    private final DBPDataSourceRegistry dataSourceRegistry = new DBPDataSourceRegistry();

    DBPProject(DBPWorkspace workspace, String name) {
        this.workspace = workspace;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isOpen() {
        return true;
    }

    public void ensureOpen() {
    }

    public DBPDataSourceRegistry getDataSourceRegistry() {
        return dataSourceRegistry;
    }

    public DBNModel getNavigatorModel() {
        return workspace.getNavigatorModel();
    }
}
