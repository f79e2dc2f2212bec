/*
 * Manages a cloud's session. The active session may be null, while testConnection and
 * refreshSession always return a non-null string, and closeSession ends the session under a
 * progress monitor.
 */
package com.renritor.cloud.model;

import org.jkiss.code.NotNull;
import org.jkiss.code.Nullable;
import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public interface CPCloudSessionManager<SESSION extends CPCloudSession<ZONE>, ZONE extends CPCloudZone> {

    @Nullable
    SESSION getActiveSession();

    @NotNull
    String testConnection(DBRProgressMonitor monitor) throws DBException;

    @NotNull
    String refreshSession(DBRProgressMonitor monitor) throws DBException;

    void closeSession(DBRProgressMonitor monitor) throws DBException;
}
