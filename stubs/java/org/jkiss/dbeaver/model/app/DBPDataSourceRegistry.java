// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model.app;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jkiss.dbeaver.model.DBPDataSourceContainer;

/**
 * A project's connections, kept in memory by id in the order they were added.
 */
public class DBPDataSourceRegistry {
    private final Map<String, DBPDataSourceContainer> dataSources = new LinkedHashMap<>();

    /**
     * A visible copy of the template with a new id; it is not added.
     */
    public DBPDataSourceContainer createDataSource(DBPDataSourceContainer template) {
        DBPDataSourceContainer copy = new DBPDataSourceContainer(UUID.randomUUID().toString(), template.getName(), template.getOrigin());
        copy.setFolder(template.getFolder());
        copy.getConnectionConfiguration().setConfigProfile(template.getConnectionConfiguration().getConfigProfile());
        return copy;
    }

    public synchronized void addDataSource(DBPDataSourceContainer dataSource) {
        dataSources.put(dataSource.getId(), dataSource);
    }

    public synchronized void removeDataSource(DBPDataSourceContainer dataSource) {
        dataSources.remove(dataSource.getId());
    }

    public synchronized DBPDataSourceContainer getDataSource(String id) {
        return dataSources.get(id);
    }

    /**
     * A visible connection of that name is preferred over a hidden one.
     */
    public synchronized DBPDataSourceContainer findDataSourceByName(String name) {
        DBPDataSourceContainer found = null;
        for (DBPDataSourceContainer ds : dataSources.values()) {
            if (ds.getName().equals(name) && (found == null || found.isHidden())) {
                found = ds;
            }
        }
        return found;
    }

    public synchronized List<DBPDataSourceContainer> getDataSources() {
        return new ArrayList<>(dataSources.values());
    }
}
