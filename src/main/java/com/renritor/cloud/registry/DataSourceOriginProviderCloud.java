/*
 * Turns a data source's saved configuration into a cloud origin. The "cloud-provider" entry
 * selects a registered provider descriptor, whose implementation then builds the origin from the
 * same configuration and the external configuration. An unknown provider id throws an exception
 * instead of returning null.
 */
package com.renritor.cloud.registry;

import java.util.Map;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.DBPDataSourceOrigin;
import org.jkiss.dbeaver.model.DBPDataSourceOriginProvider;
import org.jkiss.dbeaver.model.DBPExternalConfiguration;
import org.jkiss.utils.CommonUtils;

public class DataSourceOriginProviderCloud implements DBPDataSourceOriginProvider {

    private static final Log log = Log.getLog(DataSourceOriginProviderCloud.class);

    @Override
    public DBPDataSourceOrigin getOrigin(Map<String, Object> dsConfiguration, DBPExternalConfiguration externalConfiguration) throws DBException {
        String providerId = CommonUtils.toString(dsConfiguration.get(DataSourceOriginCloud.PROPERTY_CLOUD_PROVIDER));
        CloudProviderDescriptor provider = CloudProviderRegistry.getInstance().getCloudProvider(providerId);
        if (provider == null) {
            throw new DBException("Cloud provider '" + providerId + "' not found");
        }
        // Creating the implementation can fail here with an unchecked IllegalStateException from
        // the descriptor, not a DBException.
        return provider.getInstance().createDataSourceOrigin(dsConfiguration, externalConfiguration);
    }

}
