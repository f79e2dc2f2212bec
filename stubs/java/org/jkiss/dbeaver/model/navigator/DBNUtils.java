// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model.navigator;

public class DBNUtils {
    public static void disposeNode(DBNNode node, boolean reflect) {
        node.dispose(reflect);
    }
}
