// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model.runtime.features;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jkiss.dbeaver.Log;

/**
 * Registered features by id, and every use of them in the order made ("ID {parameters}").
 */
public class DBRFeatureRegistry {
    private static final Log log = Log.getLog(DBRFeatureRegistry.class);
    private static final DBRFeatureRegistry instance = new DBRFeatureRegistry();

    private final Map<String, DBRFeature> features = new ConcurrentHashMap<>();
    private final List<String> uses = new ArrayList<>();

    public static DBRFeatureRegistry getInstance() {
        return instance;
    }

    public void registerFeatures(Class<?> featuresClass) {
        for (Field field : featuresClass.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == DBRFeature.class) {
                try {
                    DBRFeature feature = (DBRFeature) field.get(null);
                    feature.id = field.getName();
                    features.put(feature.id, feature);
                } catch (IllegalAccessException e) {
                    log.error("Cannot register feature " + field.getName(), e);
                }
            }
        }
    }

    public DBRFeature getFeature(String id) {
        return features.get(id);
    }

    synchronized void recordUse(DBRFeature feature, Map<String, Object> parameters) {
        uses.add(feature.getId() + " " + parameters);
    }

    public synchronized List<String> getUses() {
        return new ArrayList<>(uses);
    }
}
