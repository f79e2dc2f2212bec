/*
 * Describes one cloud session provider declared in a plugin configuration element by its id and
 * implementation class. The provider is created from that class on the first getInstance call and
 * reused afterwards.
 */
package com.renritor.cloud.registry;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.jkiss.code.NotNull;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.impl.AbstractContextDescriptor;

public class CloudCredentialsProviderDescriptor extends AbstractContextDescriptor {

    private static final Log log = Log.getLog(CloudCredentialsProviderDescriptor.class);

    private final String id;
    private final List<String> supportedClouds = new ArrayList<>();
    private final ObjectType implClass;

    private CPCloudSessionProvider<?, ?> instance;

    protected CloudCredentialsProviderDescriptor(IConfigurationElement config) {
        super(config);
        this.id = config.getAttribute("id");
        this.implClass = new ObjectType(this, config.getAttribute("class"));
    }

    public String getId() {
        return id;
    }

    @NotNull
    public synchronized CPCloudSessionProvider<?, ?> getInstance() throws DBException {
        if (instance == null) {
            instance = implClass.createInstance(CPCloudSessionProvider.class);
        }
        return instance;
    }

    @Override
    public String toString() {
        return id;
    }

}
