// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model;

import org.jkiss.dbeaver.DBException;

public interface DBConfigurationController {
    String loadConfigurationFile(String filePath) throws DBException;

    void saveConfigurationFile(String filePath, String data) throws DBException;
}
