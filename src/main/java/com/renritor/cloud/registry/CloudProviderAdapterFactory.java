/*
 * Adapts the platform object to a network profile provider, so any caller that asks the platform
 * for that adapter type gets the one shared cloud profile provider; any other object or type gives
 * null.
 */
package com.renritor.cloud.registry;

import org.eclipse.core.runtime.IAdapterFactory;
import org.jkiss.dbeaver.model.app.DBPPlatform;
import org.jkiss.dbeaver.model.net.DBWNetworkProfileProvider;

public class CloudProviderAdapterFactory implements IAdapterFactory {

    private static final Class<?>[] CLASSES = {DBWNetworkProfileProvider.class};

    /**
     * One shared instance is returned for every successful adaptation, so all lookups go through
     * the same provider.
     */
    public static final CloudNetworkProfileProvider CLOUD_PROFILE_PROVIDER = new CloudNetworkProfileProvider();

    @Override
    public <T> T getAdapter(Object adaptableObject, Class<T> adapterType) {
        if (adaptableObject instanceof DBPPlatform) {
            // Return global instance
            if (adapterType == DBWNetworkProfileProvider.class) {
                return adapterType.cast(CLOUD_PROFILE_PROVIDER);
            }
        }
        return null;
    }

    @Override
    public Class<?>[] getAdapterList() {
        return CLASSES;
    }

}
