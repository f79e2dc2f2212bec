/*
 * Declares the callback the configuration registry calls after cloud configurations are saved.
 */
package com.renritor.cloud.registry;

public interface CPCloudConfigurationListener {
    void handleCloudConfigurationChange();
}
