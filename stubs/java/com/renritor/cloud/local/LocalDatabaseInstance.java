// Stand-in for a cloud provider plug-in and its cloud (not a real one): the "local" cloud answers from its configuration file.
package com.renritor.cloud.local;

import com.renritor.cloud.model.services.CPDatabaseInstance;
import com.renritor.cloud.registry.DataSourceOriginCloud;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.app.DBPDataSourceRegistry;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public class LocalDatabaseInstance extends LocalDatabaseNode implements CPDatabaseInstance {

    LocalDatabaseInstance(LocalSession session, LocalCloudConfiguration.Entry entry) {
        super(session, entry);
    }

    @Override
    public String getInstanceEndpoint() {
        return entry.endpoint;
    }

    /**
     * Adds a hidden connection template, whose id is the resource id, with the instance's cloud
     * origin.
     */
    @Override
    public DBPDataSourceContainer createDataSourceContainer(DBRProgressMonitor monitor, DBPDataSourceRegistry dataSourceRegistry) {
        Map<String, Object> originConfiguration = new LinkedHashMap<>();
        originConfiguration.put(DataSourceOriginCloud.PROPERTY_CLOUD_PROVIDER, LocalCloudProvider.PROVIDER_ID);
        originConfiguration.put(DataSourceOriginCloud.PROPERTY_CLOUD_ID, session.getCloud().getCloudId());
        originConfiguration.put(DataSourceOriginCloud.PROPERTY_CLOUD_ZONE_ID, entry.zone);
        originConfiguration.put(LocalCloudOrigin.PROPERTY_RESOURCE_ID, getCloudResourceId());
        DBPDataSourceContainer template = new DBPDataSourceContainer(
            getCloudResourceId(),
            entry.name,
            session.getCloud().getProvider().createDataSourceOrigin(originConfiguration, null));
        template.setHidden(true);
        dataSourceRegistry.addDataSource(template);
        return template;
    }
}
