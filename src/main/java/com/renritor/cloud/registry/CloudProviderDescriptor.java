/*
 * Holds one cloud provider's metadata, read from an extension configuration element along with its
 * nested database service descriptors. The implementation is created lazily, on the first request
 * for it. All attributes are read once in the constructor, and the implementation class is only
 * instantiated when getInstance is called.
 */
package com.renritor.cloud.registry;

import com.renritor.cloud.model.CPCloudProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPImage;
import org.jkiss.dbeaver.model.impl.AbstractContextDescriptor;

public class CloudProviderDescriptor extends AbstractContextDescriptor {
    private final String id;
    private final String label;
    private final String displayName;
    private final String description;
    /**
     * Wraps the implementation class name; it is resolved and instantiated through this
     * descriptor's context only on demand.
     */
    private final ObjectType implClass;
    private final DBPImage icon;
    /**
     * Cached implementation; it stays null until the first successful getInstance call.
     */
    private CPCloudProvider instance;
    private final List<CloudDatabaseServiceDescriptor> databaseServices = new ArrayList<>();

    protected CloudProviderDescriptor(IConfigurationElement config) {
        super(config);
        this.id = config.getAttribute("id");
        this.label = config.getAttribute("label");
        this.displayName = config.getAttribute("displayName");
        this.description = config.getAttribute("description");
        this.implClass = new ObjectType(this, config.getAttribute("class"));
        this.icon = iconToImage(config.getAttribute("icon"));

        // Each "databaseService" child element becomes one service descriptor, kept in element
        // order.
        for (IConfigurationElement dsElement : config.getChildren("databaseService")) {
            this.databaseServices.add(new CloudDatabaseServiceDescriptor(dsElement));
        }
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public DBPImage getIcon() {
        return icon;
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. A creation failure is
     * rethrown unchecked, and because instance then stays null, a later call tries the creation
     * again.
     */
    public synchronized CPCloudProvider getInstance() {
        if (instance == null) {
            try {
                instance = implClass.createInstance(CPCloudProvider.class);
            } catch (DBException e) {
                throw new IllegalStateException("Error instantiating cloud provider " + id, e);
            }
        }
        return instance;
    }

    public List<CloudDatabaseServiceDescriptor> getDatabaseServices() {
        return databaseServices;
    }

    @Override
    public String toString() {
        return id;
    }
}
