/*
 * Supplies a cloud region string on request, reading it under a progress monitor and possibly
 * failing with DBException.
 */
package com.renritor.cloud.model.navigator;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public interface CPCloudRegionProvider {
    String getCloudRegion(DBRProgressMonitor monitor) throws DBException;
}
