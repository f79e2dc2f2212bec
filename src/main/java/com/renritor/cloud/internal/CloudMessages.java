/*
 * Holds localized text for the cloud data source move error dialog. NLS fills the public static
 * fields from the named resource bundle when the class loads.
 */
package com.renritor.cloud.internal;

import org.eclipse.osgi.util.NLS;

public class CloudMessages extends NLS {
    private static final String BUNDLE_NAME = "com.renritor.cloud.internal.CloudMessages";

    public static String cloud_data_source_move_error_title;
    public static String cloud_data_source_move_error_message;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, CloudMessages.class);
    }
}
