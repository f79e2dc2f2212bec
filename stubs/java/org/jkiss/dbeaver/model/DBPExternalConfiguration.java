// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model;

import java.util.Map;
import java.util.function.Supplier;

/**
 * A configuration kept outside the workspace; its properties are read when asked for.
 */
public class DBPExternalConfiguration {
    private final String id;
    private final Supplier<Map<String, Object>> properties;

    public DBPExternalConfiguration(String id, Supplier<Map<String, Object>> properties) {
        this.id = id;
        this.properties = properties;
    }

    public String getId() {
        return id;
    }

    public Map<String, Object> getProperties() {
        return properties.get();
    }
}
