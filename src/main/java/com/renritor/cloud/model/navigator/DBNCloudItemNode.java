/*
 * Base class for navigator nodes placed below a cloud node, giving each of them access to the
 * nearest DBNCloudNode ancestor.
 */
package com.renritor.cloud.model.navigator;

import org.jkiss.dbeaver.model.navigator.DBNNode;

public abstract class DBNCloudItemNode extends DBNNode {
    DBNCloudItemNode(DBNNode parent) {
        super(parent);
    }

    protected DBNCloudNode getCloudNode() {
        // Walks up the parent chain and throws IllegalStateException when no ancestor is a cloud
        // node.
        for (DBNNode node = getParentNode(); node != null; node = node.getParentNode()) {
            if (node instanceof DBNCloudNode) {
                return (DBNCloudNode) node;
            }
        }
        throw new IllegalStateException("Cloud folder node must have cloud node s a parent");
    }

}
