// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model.fs.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Hands each file system event to every listener.
 */
public class DBFEventManager {
    private static final DBFEventManager instance = new DBFEventManager();

    private final List<Consumer<DBFEvent>> listeners = new CopyOnWriteArrayList<>();

    public static DBFEventManager getInstance() {
        return instance;
    }

    public void addListener(Consumer<DBFEvent> listener) {
        listeners.add(listener);
    }

    public void fireFileSystemEvent(DBFEvent event) {
        for (Consumer<DBFEvent> listener : listeners) {
            listener.accept(event);
        }
    }
}
