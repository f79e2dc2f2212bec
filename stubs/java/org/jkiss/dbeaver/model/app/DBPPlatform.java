// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model.app;

import org.jkiss.dbeaver.model.DBConfigurationController;

public interface DBPPlatform {
    DBPWorkspace getWorkspace();

    DBPApplication getApplication();

    DBConfigurationController getConfigurationController();
}
