/*
 * An authenticated session bound to one cloud account and ended explicitly through closeSession.
 */
package com.renritor.cloud.model;

import org.jkiss.dbeaver.model.auth.SMSession;

/**
 * Cloud session
 */
public interface CPCloudSession<ZONE extends CPCloudZone> extends SMSession {

    CPCloud<?, ?> getCloud();

    void closeSession();

}
