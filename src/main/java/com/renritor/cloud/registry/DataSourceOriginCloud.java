/*
 * Base class for data source origins that live in a cloud. It keeps the provider descriptor, the
 * data source's configuration map and an optional external configuration, and resolves the cloud,
 * the zone and the tunnels on demand from the cloud id and zone id stored in that map. Nothing is
 * cached, so each getter goes through CPCloudUtils again. Subclasses supply only the resource id,
 * which toString joins with the type and the provider id.
 */
package com.renritor.cloud.registry;

import com.renritor.cloud.model.CPCloud;
import com.renritor.cloud.model.CPCloudConfiguration;
import com.renritor.cloud.model.CPCloudUtils;
import com.renritor.cloud.model.CPCloudZone;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.DBPDataSourceOriginExternal;
import org.jkiss.dbeaver.model.DBPExternalConfiguration;
import org.jkiss.dbeaver.model.DBPImage;
import org.jkiss.dbeaver.model.net.DBWNetworkProfile;
import org.jkiss.utils.CommonUtils;

public abstract class DataSourceOriginCloud<CLOUD extends CPCloud<ZONE, ?>, ZONE extends CPCloudZone> implements DBPDataSourceOriginExternal {

    private static final Log log = Log.getLog(DataSourceOriginCloud.class);
    public static final String ORIGIN_TYPE = "cloud";
    /**
     * Configuration key that DataSourceOriginProviderCloud reads to choose the provider
     * descriptor.
     */
    public static final String PROPERTY_CLOUD_PROVIDER = "cloud-provider";
    /**
     * The entries under this key and the zone key below are the only inputs getCloud and getZone
     * read from the map.
     */
    public static final String PROPERTY_CLOUD_ID = "cloud-id";
    public static final String PROPERTY_CLOUD_ZONE_ID = "cloud-zone-id";

    private final CloudProviderDescriptor provider;
    /**
     * Returned as is by getDataSourceConfiguration, not copied.
     */
    private final Map<String, Object> configuration;
    private final DBPExternalConfiguration externalConfiguration;

    public DataSourceOriginCloud(
        CloudProviderDescriptor cloudProvider,
        Map<String, Object> configuration,
        DBPExternalConfiguration externalConfiguration) {
        this.provider = cloudProvider;
        this.configuration = configuration;
        this.externalConfiguration = externalConfiguration;
    }

    public CloudProviderDescriptor getCloudProvider() {
        return provider;
    }

    @SuppressWarnings("unchecked")
    public CLOUD getCloud() throws DBException {
        String cloudId = getCloudId();
        return (CLOUD) CPCloudUtils.getCloud(this.provider, cloudId, this.externalConfiguration);
    }

    private String getCloudId() {
        // A missing or null entry gives a null cloud id.
        return CommonUtils.toString(this.configuration.get(PROPERTY_CLOUD_ID), null);
    }

    @SuppressWarnings("unchecked")
    public ZONE getZone() throws DBException {
        CLOUD cloud = getCloud();
        if (cloud != null) {
            String zoneId = CommonUtils.toString(this.configuration.get(PROPERTY_CLOUD_ZONE_ID), null);
            if (zoneId != null) {
                return (ZONE) CPCloudUtils.findZone(cloud, zoneId);
            }
        }
        return null;
    }

    public abstract String getResourceId();

    @Override
    public String getType() {
        return ORIGIN_TYPE;
    }

    @Override
    public String getSubType() {
        return provider.getId();
    }

    @Override
    public String getDisplayName() {
        try {
            CLOUD cloud = getCloud();
            return cloud == null ? CommonUtils.toString(getCloudId(), "Unknown") : cloud.getName();
        } catch (DBException e) {
            return e.getMessage();
        }
    }

    @Override
    public DBPImage getIcon() {
        return provider.getIcon();
    }

    @Override
    public boolean isDynamic() {
        return true;
    }

    @Override
    public Map<String, Object> getDataSourceConfiguration() {
        return configuration;
    }

    @Override
    public DBPExternalConfiguration getExternalConfiguration() {
        if (externalConfiguration == null) {
            CPCloudConfigurationProvider<CPCloudConfiguration> ccp = CloudProviderRegistry.getInstance()
                .getConfigurationProvider(provider.getId());
            if (ccp != null) {
                try {
                    CLOUD cloud = getCloud();
                    if (cloud != null) {
                        return new DBPExternalConfiguration(
                            getCloudId(),
                            () -> ccp.serializeCloudConfiguration(cloud.getCloudConfiguration()));
                    }
                } catch (DBException e) {
                    log.debug(e);
                }
            }
        }
        return externalConfiguration;
    }

    @Override
    public List<DBWNetworkProfile> getAvailableNetworkProfiles() {
        try {
            CLOUD cloud = getCloud();
            return CPCloudUtils.getCloudTunnels(cloud);
        } catch (DBException e) {
            log.debug(e);
            return Collections.emptyList();
        }
    }

    @Override
    public String toString() {
        return getType() + "." + getSubType() + ":" + getResourceId();
    }
}
