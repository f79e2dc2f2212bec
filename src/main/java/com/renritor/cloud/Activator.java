/*
 * Registers the cloud feature set with the shared feature registry when the bundle starts;
 * stopping the bundle does nothing.
 */
package com.renritor.cloud;

import com.renritor.cloud.statistic.CloudFeature;

import org.jkiss.dbeaver.model.runtime.features.DBRFeatureRegistry;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator implements BundleActivator
{

    @Override
    public void start(BundleContext context) throws Exception {
        // Gets the registry through its singleton and passes the class itself.
        DBRFeatureRegistry.getInstance().registerFeatures(CloudFeature.class);
    }

    /**
     * Makes no call to unregister what start added.
     */
    @Override
    public void stop(BundleContext context) throws Exception {

    }

}
