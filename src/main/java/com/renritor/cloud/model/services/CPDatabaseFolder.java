/*
 * Declares a folder in a cloud database tree with an id, a name and an optional parent. Its
 * optional child folders are loaded with a progress monitor.
 */
package com.renritor.cloud.model.services;

import org.jkiss.code.Nullable;
import org.jkiss.dbeaver.model.exec.DBCException;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public interface CPDatabaseFolder {
    String getFolderId();

    String getFolderName();

    @Nullable
    CPDatabaseFolder getParentFolder();

    boolean hasChildFolders();

    @Nullable
    CPDatabaseFolder[] getChildFolders(DBRProgressMonitor monitor) throws DBCException;
}
