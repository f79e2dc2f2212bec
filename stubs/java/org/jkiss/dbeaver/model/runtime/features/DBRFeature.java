// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model.runtime.features;

import java.util.Map;

/**
 * A usage feature. Its id is the name of the static field that it is registered from.
 */
public class DBRFeature {
    private final String label;
    String id;

    public DBRFeature(String label) {
        this.label = label;
    }

    public String getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public void use() {
        use(Map.of());
    }

    public void use(Map<String, Object> parameters) {
        DBRFeatureRegistry.getInstance().recordUse(this, parameters);
    }
}
