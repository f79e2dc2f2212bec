// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model.navigator;

import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.DBPDataSourceFolder;
import org.jkiss.dbeaver.model.app.DBPProject;

/**
 * A connection's node. Its database objects are not browsed here.
 */
public class DBNDataSource extends DBNNode {
    private final DBPDataSourceContainer dataSourceContainer;

    public DBNDataSource(DBNNode parentNode, DBPDataSourceContainer dataSourceContainer) {
        super(parentNode);
        this.dataSourceContainer = dataSourceContainer;
    }

    public DBPDataSourceContainer getDataSourceContainer() {
        return dataSourceContainer;
    }

    public boolean moveToFolder(DBPProject project, DBPDataSourceFolder folder) {
        dataSourceContainer.setFolder(folder);
        return true;
    }

    @Override
    public String getNodeType() {
        return "dataSource";
    }

    @Override
    public String getNodeDisplayName() {
        return dataSourceContainer.getName();
    }
}
