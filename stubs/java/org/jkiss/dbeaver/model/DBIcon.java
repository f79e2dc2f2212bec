// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model;

/**
 * An image known by its location only: nothing is rendered here.
 */
public class DBIcon implements DBPImage {
    public static final DBIcon TREE_FOLDER = new DBIcon("#folder");

    private final String location;

    public DBIcon(String location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return location;
    }
}
