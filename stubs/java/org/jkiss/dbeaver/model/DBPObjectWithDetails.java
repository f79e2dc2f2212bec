// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.auth.SMSessionContext;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public interface DBPObjectWithDetails<OBJECT> {
    DBPObject getObjectDetails(DBRProgressMonitor monitor, SMSessionContext sessionContext, OBJECT object) throws DBException;
}
