// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.runtime;

/**
 * The user interface: errors are printed to stderr.
 */
public class DBPPlatformUI {
    public void showError(String title, String message, Throwable error) {
        System.err.println(title + ": " + message + (error == null ? "" : " (" + error.getMessage() + ")"));
    }
}
