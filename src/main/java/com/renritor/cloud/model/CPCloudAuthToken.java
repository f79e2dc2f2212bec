/*
 * Declares a closable handle that exposes a non-null string identifier.
 */
package com.renritor.cloud.model;

import org.jkiss.code.NotNull;

public interface CPCloudAuthToken extends AutoCloseable {

    @NotNull String getTokenId();

}
