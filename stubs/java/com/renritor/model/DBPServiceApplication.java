// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package com.renritor.model;

import org.jkiss.dbeaver.model.app.DBPApplication;

public interface DBPServiceApplication extends DBPApplication {
    String getDefaultServiceAccountId();
}
