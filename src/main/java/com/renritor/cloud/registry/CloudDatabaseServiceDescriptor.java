/*
 * Holds one database service read from a provider's plug-in configuration element: the id, label,
 * description and icon are read once in the constructor and returned unchanged, and the id doubles
 * as the string form.
 */
package com.renritor.cloud.registry;

import org.eclipse.core.runtime.IConfigurationElement;
import org.jkiss.dbeaver.model.DBPImage;
import org.jkiss.dbeaver.model.impl.AbstractContextDescriptor;

/**
 * One database service that a cloud provider declares.
 */
public class CloudDatabaseServiceDescriptor extends AbstractContextDescriptor {
    private final String id;
    private final String label;
    private final String description;
    private final DBPImage icon;

    /**
     * Package-private, so only code in this package builds descriptors; an attribute missing from
     * the element leaves its field null.
     */
    CloudDatabaseServiceDescriptor(IConfigurationElement config) {
        super(config);
        this.id = config.getAttribute("id");
        this.label = config.getAttribute("label");
        this.description = config.getAttribute("description");
        this.icon = iconToImage(config.getAttribute("icon"));
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public DBPImage getIcon() {
        return icon;
    }

    @Override
    public String toString() {
        return id;
    }
}
