// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model.runtime;

/**
 * A monitor that shows nothing and never forces cache usage.
 */
public class VoidProgressMonitor implements DBRProgressMonitor {
    @Override
    public boolean isForceCacheUsage() {
        return false;
    }
}
