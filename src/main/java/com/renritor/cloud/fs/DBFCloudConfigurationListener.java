package com.renritor.cloud.fs;

import com.renritor.cloud.registry.CPCloudConfigurationListener;

import org.jkiss.dbeaver.model.fs.event.DBFEvent;
import org.jkiss.dbeaver.model.fs.event.DBFEventManager;

/**
 * Any cloud configuration change refreshes every file system, not only cloud-backed ones.
 */
public class DBFCloudConfigurationListener implements CPCloudConfigurationListener {
    @Override
    public void handleCloudConfigurationChange() {
        // Fire refresh event for all file systems so that cloud storage objects are refreshed
        DBFEventManager.getInstance().fireFileSystemEvent(new DBFEvent(DBFEvent.Action.REFRESH));
    }
}
