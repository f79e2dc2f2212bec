/*
 * A minimal contract for parameter sets bound to a cloud id, with a validity check.
 */
package com.renritor.cloud.model;

public interface DBPCloudParametersConfiguration {

    String getCloudId();

    void setCloudId(String cloudId);

    boolean valid();
}
