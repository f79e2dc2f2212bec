// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model;

import java.util.Map;

import org.jkiss.dbeaver.DBException;

public interface DBPDataSourceOriginProvider {
    DBPDataSourceOrigin getOrigin(Map<String, Object> dsConfiguration, DBPExternalConfiguration externalConfiguration) throws DBException;
}
