// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model.impl;

import org.eclipse.core.runtime.IConfigurationElement;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBIcon;
import org.jkiss.dbeaver.model.DBPImage;

/**
 * A descriptor read from an extension element, whose objectType children name the classes and
 * interfaces it applies to.
 */
public abstract class AbstractContextDescriptor {
    private final IConfigurationElement config;

    protected AbstractContextDescriptor(IConfigurationElement config) {
        this.config = config;
    }

    public boolean appliesTo(Object object) {
        for (IConfigurationElement objectType : config.getChildren("objectType")) {
            try {
                if (Class.forName(objectType.getAttribute("name"), false, getClass().getClassLoader()).isInstance(object)) {
                    return true;
                }
            } catch (ClassNotFoundException e) {
                // A type that isn't there has no instances
            }
        }
        return false;
    }

    protected DBPImage iconToImage(String icon) {
        return icon == null ? null : new DBIcon(icon);
    }

    /**
     * A class named in a descriptor, instantiated on demand.
     */
    public static class ObjectType {
        private final AbstractContextDescriptor descriptor;
        private final String implName;

        public ObjectType(AbstractContextDescriptor descriptor, String implName) {
            this.descriptor = descriptor;
            this.implName = implName;
        }

        public <T> T createInstance(Class<T> type) throws DBException {
            try {
                Class<?> implClass = Class.forName(implName, true, descriptor.getClass().getClassLoader());
                return type.cast(implClass.getDeclaredConstructor().newInstance());
            } catch (Exception e) {
                throw new DBException("Can't create instance of '" + implName + "'", e);
            }
        }
    }
}
