// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model.navigator;

import java.util.ArrayList;
import java.util.List;

import org.jkiss.dbeaver.model.app.DBPProject;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.runtime.StandInPlatform;

/**
 * Holds a node per project and the node that each registered navigator extender creates.
 */
public class DBNRoot extends DBNNode {
    private final DBNModel model;
    private final List<DBNNode> children = new ArrayList<>();

    DBNRoot(DBNModel model) {
        super(null);
        this.model = model;
        for (DBPProject project : model.getWorkspace().getProjects()) {
            children.add(new DBNProject(this, project));
        }
        for (DBNModelExtender extender : StandInPlatform.createExtensions("org.jkiss.dbeaver.navigator", DBNModelExtender.class)) {
            DBNNode node = extender.createNode(this);
            if (node != null) {
                children.add(node);
            }
        }
    }

    @Override
    public DBNModel getModel() {
        return model;
    }

    public DBNProject getProjectNode(DBPProject project) {
        for (DBNNode node : children) {
            if (node instanceof DBNProject && ((DBNProject) node).getProject() == project) {
                return (DBNProject) node;
            }
        }
        return null;
    }

    @Override
    public String getNodeType() {
        return "root";
    }

    @Override
    public String getNodeDisplayName() {
        return "";
    }

    @Override
    protected boolean allowsChildren() {
        return true;
    }

    @Override
    public DBNNode[] getChildren(DBRProgressMonitor monitor) {
        return children.toArray(new DBNNode[0]);
    }

    @Override
    public String getNodeItemPath() {
        return "";
    }
}
