// Stand-in for a cloud provider plug-in and its cloud (not a real one): the "local" cloud answers from its configuration file.
package com.renritor.cloud.local;

import com.renritor.cloud.registry.CloudProviderDescriptor;
import com.renritor.cloud.registry.DataSourceOriginCloud;

import java.util.Map;

import org.jkiss.dbeaver.model.DBPExternalConfiguration;
import org.jkiss.utils.CommonUtils;

public class LocalCloudOrigin extends DataSourceOriginCloud<LocalCloud, LocalZone> {

    public static final String PROPERTY_RESOURCE_ID = "local-resource-id";

    LocalCloudOrigin(CloudProviderDescriptor cloudProvider, Map<String, Object> configuration, DBPExternalConfiguration externalConfiguration) {
        super(cloudProvider, configuration, externalConfiguration);
    }

    @Override
    public String getResourceId() {
        return CommonUtils.toString(getDataSourceConfiguration().get(PROPERTY_RESOURCE_ID), null);
    }
}
