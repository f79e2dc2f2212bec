/*
 * The cloud provider contract. It exposes a provider id, lists its available cloud accounts and
 * builds a data source origin from a cloud configuration map plus a project configuration.
 */
package com.renritor.cloud.model;

import java.util.List;
import java.util.Map;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPDataSourceOrigin;
import org.jkiss.dbeaver.model.DBPExternalConfiguration;

public interface CPCloudProvider  {

    String getCloudProviderId();

    List<? extends CPCloud<?, ?>> getAvailableClouds() throws DBException;

    DBPDataSourceOrigin createDataSourceOrigin(Map<String, Object> cloudConfiguration, DBPExternalConfiguration projectConfiguration);
}
