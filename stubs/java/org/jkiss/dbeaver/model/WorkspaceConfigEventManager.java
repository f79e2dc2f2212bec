// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Listeners per workspace configuration file name; each gets the name of the changed file.
 */
public class WorkspaceConfigEventManager {
    private static final Map<String, List<Consumer<Object>>> listeners = new ConcurrentHashMap<>();

    public static void addConfigChangedListener(String configFileName, Consumer<Object> listener) {
        listeners.computeIfAbsent(configFileName, name -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public static void fireConfigChangedEvent(String configFileName) {
        for (Consumer<Object> listener : listeners.getOrDefault(configFileName, List.of())) {
            listener.accept(configFileName);
        }
    }
}
