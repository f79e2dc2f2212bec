// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model;

import java.util.Map;

public interface DBPDataSourceOrigin {
    String getType();

    String getSubType();

    String getDisplayName();

    DBPImage getIcon();

    boolean isDynamic();

    Map<String, Object> getDataSourceConfiguration();
}
