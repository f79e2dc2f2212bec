/*
 * Base for cloud implementations that pairs a provider with its configuration and takes the id,
 * name and tunnel profiles from that configuration. Equality and hash code use only the normalized
 * cloud id. By default every database service and tunnels are reported as supported and no AI
 * engine is, until a subclass overrides these answers.
 */
package com.renritor.cloud.impl;

import com.renritor.cloud.model.CPCloud;
import com.renritor.cloud.model.CPCloudProvider;
import com.renritor.cloud.model.CPCloudSession;
import com.renritor.cloud.model.CPCloudTunnelManager;
import com.renritor.cloud.model.CPCloudZone;

import java.util.List;

import org.jkiss.dbeaver.model.net.DBWNetworkProfile;
import org.jkiss.utils.CommonUtils;

public abstract class AbstractCloud<PROVIDER extends CPCloudProvider, CONFIG extends AbstractCloudConfiguration, ZONE extends CPCloudZone, SESSION extends CPCloudSession<ZONE>> implements CPCloud<ZONE,SESSION>, CPCloudTunnelManager {

    private final PROVIDER provider;
    private final CONFIG configuration;

    protected AbstractCloud(PROVIDER provider, CONFIG configuration) {
        this.provider = provider;
        this.configuration = configuration;
    }

    public PROVIDER getProvider() {
        return provider;
    }

    @Override
    public CONFIG getCloudConfiguration() {
        return configuration;
    }

    @Override
    public String getCloudId() {
        // notEmpty turns a null id into an empty string, so equals and hashCode below never see
        // null.
        return CommonUtils.notEmpty(configuration.getCloudId());
    }

    @Override
    public String getName() {
        // Falls back to the id when the name is null, and the result is never null.
        return CommonUtils.notEmpty(CommonUtils.toString(configuration.getCloudName(), configuration.getCloudId()));
    }

    @Override
    public boolean isDatabaseServiceSupported(String serviceId) {
        return true;
    }

    @Override
    public boolean isAiEngineSupported(String engineId) {
        return false;
    }

    @Override
    public boolean isTunnelSupported() {
        return true;
    }

    @Override
    public List<DBWNetworkProfile> getTunnelProfiles() {
        return configuration.getTunnelProfiles();
    }

    @Override
    public void setTunnelProfiles(List<DBWNetworkProfile> tunnelProfiles) {
        configuration.setTunnelProfiles(tunnelProfiles);
    }

    @Override
    public String toString() {
        // Uses the raw configuration id, so a null id prints as "null" here, unlike getCloudId.
        return getClass().getSimpleName() + " (" + configuration.getCloudId() + ")"; //$NON-NLS-2$
    }

    @Override
    public boolean equals(Object obj) {
        // Only ids are compared, so instances of different subclasses with the same id are equal.
        return obj instanceof AbstractCloud && ((AbstractCloud) obj).getCloudId().equals(getCloudId());
    }

    @Override
    public int hashCode() {
        return getCloudId().hashCode();
    }

}
