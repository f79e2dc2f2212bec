// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.runtime;

import org.jkiss.dbeaver.model.app.DBPPlatform;

public class DBWorkbench {
    private static volatile DBPPlatform platform;
    private static final DBPPlatformUI platformUI = new DBPPlatformUI();

    public static DBPPlatform getPlatform() {
        return platform;
    }

    static void setPlatform(DBPPlatform platform) {
        DBWorkbench.platform = platform;
    }

    public static DBPPlatformUI getPlatformUI() {
        return platformUI;
    }

    /**
     * A desktop workspace, not a distributed application.
     */
    public static boolean isDistributed() {
        return false;
    }
}
