/*
 * Declares the shared view of a cloud database entry: ids, names, icon and description for
 * display, plus its zone, optional folder and cloud session.
 */
package com.renritor.cloud.model.services;

import com.renritor.cloud.model.CPCloudSession;
import com.renritor.cloud.model.CPCloudZone;

import org.jkiss.code.Nullable;
import org.jkiss.dbeaver.model.DBPImage;
import org.jkiss.dbeaver.model.DBPObjectWithDescription;

public interface CPDatabaseNode extends DBPObjectWithDescription {
    String getNodeId();

    String getNodeName();

    String getCloudResourceId();

    DBPImage getNodeIcon();

    CPCloudZone getZone();

    @Nullable
    CPDatabaseFolder getFolder();

    String getNodeDisplayName();

    CPCloudSession getCloudSession();
}
