/*
 * Describes one configuration provider declared in a plugin configuration element by its id,
 * implementation class and priority. The provider object is created from that class on the first
 * getInstance call and reused afterwards.
 */
package com.renritor.cloud.registry;

import org.eclipse.core.runtime.IConfigurationElement;
import org.jkiss.code.NotNull;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.impl.AbstractContextDescriptor;
import org.jkiss.utils.CommonUtils;

public class CloudConfigurationProviderDescriptor extends AbstractContextDescriptor {

    private static final Log log = Log.getLog(CloudConfigurationProviderDescriptor.class);

    private final String id;
    private final ObjectType implClass;
    private final int priority;

    private CPCloudConfigurationProvider<?> instance;

    protected CloudConfigurationProviderDescriptor(IConfigurationElement config) {
        super(config);
        this.id = config.getAttribute("id");
        this.implClass = new ObjectType(this, config.getAttribute("class"));
        // A missing priority attribute falls back to Integer.MAX_VALUE.
        this.priority = CommonUtils.toInt(config.getAttribute("priority"), Integer.MAX_VALUE);
    }

    public String getId() {
        return id;
    }

    public int getPriority() {
        return priority;
    }

    @NotNull
    public synchronized CPCloudConfigurationProvider<?> getInstance() throws DBException {
        if (instance == null) {
            instance = implClass.createInstance(CPCloudConfigurationProvider.class);
        }
        return instance;
    }

    @Override
    public String toString() {
        return id;
    }

}
