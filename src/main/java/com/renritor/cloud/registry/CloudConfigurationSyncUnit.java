/*
 * Syncs the workspace clouds configuration folder as a file sync unit and announces which files
 * changed. Before writing, it collects the target's current file names. After the base write, it
 * adds the written names and fires one config-changed event per name, prefixed with the clouds
 * path.
 */
package com.renritor.cloud.registry;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jkiss.code.NotNull;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.WorkspaceConfigEventManager;
import org.jkiss.dbeaver.model.sync.DBPFileSyncUnit;
import org.jkiss.dbeaver.model.sync.DBPSyncScope;
import org.jkiss.dbeaver.model.sync.DBPSyncTarget;

public class CloudConfigurationSyncUnit extends DBPFileSyncUnit {

    private static final Log log = Log.getLog(CloudConfigurationSyncUnit.class);

    public CloudConfigurationSyncUnit() {
        super(BaseCloudConfigurationProvider.CLOUD_CONFIG_PATH, "Clouds", ".metadata/.config/" + BaseCloudConfigurationProvider.CLOUD_CONFIG_PATH, DBPSyncScope.WORKSPACE, true);
    }

    @Override
    public void write(@NotNull DBPSyncTarget target, @NotNull Map<String, byte[]> resources) throws DBException {
        // The LinkedHashSet reports each name once: previous names first, then newly written ones.
        Set<String> changed = new LinkedHashSet<>();
        try {
            // If reading the previous state fails, the error is only logged and events fire just
            // for the names in resources.
            changed.addAll(read(target).keySet());
        } catch (DBException e) {
            log.warn("Unable to read previous cloud configuration state for change notification", e);
        }
        super.write(target, resources);
        changed.addAll(resources.keySet());
        for (String name : changed) {
            WorkspaceConfigEventManager.fireConfigChangedEvent(BaseCloudConfigurationProvider.CLOUD_CONFIG_PATH + "/" + name);
        }
    }
}
