// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model.fs.event;

public class DBFEvent {
    public enum Action {
        REFRESH
    }

    private final Action action;

    public DBFEvent(Action action) {
        this.action = action;
    }

    public Action getAction() {
        return action;
    }
}
