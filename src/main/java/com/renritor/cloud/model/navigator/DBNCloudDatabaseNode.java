/*
 * Leaf navigator node for a cloud database node that createDatabaseNodes sees as neither an
 * instance nor a cluster. It takes its name and description from that node and its icon from its
 * parent, and never has children.
 */
package com.renritor.cloud.model.navigator;

import com.renritor.cloud.model.services.CPDatabaseNode;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.DBPImage;
import org.jkiss.dbeaver.model.navigator.DBNNode;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public class DBNCloudDatabaseNode extends DBNCloudItemNode {

    private final CPDatabaseNode databaseNode;

    public DBNCloudDatabaseNode(DBNNode parentNode, CPDatabaseNode databaseNode) {
        super(parentNode);
        this.databaseNode = databaseNode;
    }

    public CPDatabaseNode getDatabaseNode() {
        return databaseNode;
    }

    @Override
    public String getNodeType() {
        return "databaseInstance";
    }

    @Override
    public String getNodeDisplayName() {
        return databaseNode.getNodeName();
    }

    @Override
    public String getNodeDescription() {
        return databaseNode.getDescription();
    }

    @Override
    public DBPImage getNodeIcon() {
        return getParentNode().getNodeIcon();
    }

    @Override
    protected boolean allowsChildren() {
        return false;
    }

    @Override
    public DBNNode[] getChildren(DBRProgressMonitor monitor) throws DBException {
        // A new empty array on every call, consistent with allowsChildren returning false.
        return new DBNNode[0];
    }
}
