// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model.navigator;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPImage;
import org.jkiss.dbeaver.model.app.DBPWorkspace;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public abstract class DBNNode {
    private final DBNNode parentNode;

    protected DBNNode(DBNNode parentNode) {
        this.parentNode = parentNode;
    }

    public DBNNode getParentNode() {
        return parentNode;
    }

    public DBNModel getModel() {
        return parentNode.getModel();
    }

    public DBPWorkspace getOwnerWorkspace() {
        return getModel().getWorkspace();
    }

    public abstract String getNodeType();

    public abstract String getNodeDisplayName();

    public String getNodeDescription() {
        return null;
    }

    public DBPImage getNodeIcon() {
        return null;
    }

    protected boolean allowsChildren() {
        return false;
    }

    /**
     * The navigator offers to expand only a node that allows children.
     */
    public boolean hasChildren(boolean navigableOnly) {
        return allowsChildren();
    }

    public DBNNode[] getChildren(DBRProgressMonitor monitor) throws DBException {
        return new DBNNode[0];
    }

    public String getNodeId() {
        return getNodeDisplayName();
    }

    public String getNodeItemPath() {
        return (parentNode == null ? "" : parentNode.getNodeItemPath()) + "/" + getNodeId();
    }

    public DBNNode refreshNode(DBRProgressMonitor monitor, Object source) throws DBException {
        return this;
    }

    protected void dispose(boolean reflect) {
    }
}
