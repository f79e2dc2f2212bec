// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.GsonBuilder;

import org.jkiss.dbeaver.model.meta.Property;

public class PropertySerializationUtils {

    /**
     * A builder whose JSON leaves out every secure property.
     */
    public static GsonBuilder baseNonSecurePropertiesGsonBuilder() {
        return new GsonBuilder().addSerializationExclusionStrategy(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                Property property = f.getAnnotation(Property.class);
                return property != null && property.secure();
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        });
    }
}
