/*
 * Keeps one lazily created registry of listeners that are told when cloud configurations change.
 * The constructor adds a DBFCloudConfigurationListener at the end of the list; callers can add
 * listeners at the front or the end, and remove them. Firing copies the list under its lock, then
 * calls each listener outside the lock in list order.
 */
package com.renritor.cloud.registry;

import com.renritor.cloud.fs.DBFCloudConfigurationListener;

import java.util.ArrayList;
import java.util.List;

import org.jkiss.utils.CommonUtils;

public class CPCloudConfigurationRegistry {

    private static CPCloudConfigurationRegistry instance = null;

    private final List<CPCloudConfigurationListener> listeners = new ArrayList<>();

    private CPCloudConfigurationRegistry() {
        addConfigurationChangeListener(new DBFCloudConfigurationListener(), false);
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public synchronized static CPCloudConfigurationRegistry getInstance() {
        if (instance == null) {
            instance = new CPCloudConfigurationRegistry();
        }
        return instance;
    }

    public void addConfigurationChangeListener(CPCloudConfigurationListener listener, boolean first) {
        synchronized (listeners) {
            if (first) {
                listeners.add(0, listener);
            } else {
                listeners.add(listener);
            }
        }
    }

    public void removeConfigurationChangeListener(CPCloudConfigurationListener listener) {
        synchronized (listeners) {
            if (!CommonUtils.isEmpty(listeners)) {
                listeners.remove(listener);
            }
        }
    }

    public void fireCloudConfigurationChange() {
        List<CPCloudConfigurationListener> listenersCopy = null;
        synchronized (listeners) {
            if (!CommonUtils.isEmpty(listeners)) {
                // Listeners run from the copy, so a listener that adds or removes listeners during
                // the loop does not disturb it; such a change applies from the next fire.
                listenersCopy = new ArrayList<>(listeners);
            }
        }
        if (listenersCopy != null) {
            for (CPCloudConfigurationListener listener : listenersCopy) {
                listener.handleCloudConfigurationChange();
            }
        }
    }

}
