// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package com.renritor.model;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBConfigurationController;

public interface DBSecureConfigurationController extends DBConfigurationController {
    String loadSecureConfigurationFile(String filePath) throws DBException;

    void saveSecureConfigurationFile(String filePath, String data) throws DBException;
}
