// Stand-in for a cloud provider plug-in and its cloud (not a real one): the "local" cloud answers from its configuration file.
package com.renritor.cloud.local;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;

import org.jkiss.dbeaver.model.DBPObject;
import org.jkiss.dbeaver.model.DBPObjectWithDetails;
import org.jkiss.dbeaver.model.meta.Property;
import org.jkiss.dbeaver.model.navigator.DBNModel;
import org.jkiss.dbeaver.model.navigator.DBNNode;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.model.runtime.VoidProgressMonitor;
import org.jkiss.dbeaver.runtime.StandInPlatform;

/**
 * The host's part: starts the platform on a workspace folder and prints the clouds node's tree as
 * the navigator expands it.
 */
public class CloudExplorerExample {

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Usage: CloudExplorerExample <workspace folder>");
            System.exit(2);
        }
        DBNModel model = StandInPlatform.start(Path.of(args[0])).getWorkspace().getActiveProject().getNavigatorModel();
        DBRProgressMonitor monitor = new VoidProgressMonitor();
        for (DBNNode node : model.getRoot().getChildren(monitor)) {
            if ("clouds".equals(node.getNodeType())) {
                print(monitor, model, node, 0);
            }
        }
    }

    private static void print(DBRProgressMonitor monitor, DBNModel model, DBNNode node, int depth) {
        String indent = "  ".repeat(depth);
        StringBuilder line = new StringBuilder(indent).append(node.getNodeType()).append(": ").append(node.getNodeDisplayName());
        if (node.getNodeDescription() != null) {
            line.append(" - ").append(node.getNodeDescription());
        }
        DBNNode[] children = null;
        String error = null;
        try {
            if (node instanceof DBPObjectWithDetails) {
                @SuppressWarnings("unchecked")
                DBPObject details = ((DBPObjectWithDetails<DBNNode>) node).getObjectDetails(monitor, model.getModelAuthContext(), node);
                if (details != null) {
                    line.append(" ").append(describe(details));
                }
            }
            children = node.hasChildren(false) ? node.getChildren(monitor) : null;
        } catch (Exception e) {
            error = e.getMessage() + (e.getCause() == null ? "" : " (" + e.getCause().getMessage() + ")");
        }
        System.out.println(line);
        if (error != null) {
            System.out.println(indent + "  error: " + error);
        }
        if (children != null) {
            for (DBNNode child : children) {
                print(monitor, model, child, depth + 1);
            }
        }
    }

    /**
     * The object's properties, in their order, as "[name=value, ...]".
     */
    private static String describe(Object details) throws Exception {
        Method[] getters = Arrays.stream(details.getClass().getMethods())
            .filter(method -> method.isAnnotationPresent(Property.class))
            .sorted(Comparator.comparingInt(method -> method.getAnnotation(Property.class).order()))
            .toArray(Method[]::new);
        StringBuilder result = new StringBuilder();
        for (Method getter : getters) {
            result.append(result.length() == 0 ? "" : ", ")
                .append(getter.getName().substring(3).toLowerCase()).append("=").append(getter.invoke(details));
        }
        return "[" + result + "]";
    }
}
