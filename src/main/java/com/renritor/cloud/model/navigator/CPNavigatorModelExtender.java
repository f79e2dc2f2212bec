/*
 * Adds one DBNCloudsRootNode as a child of the navigator root; for any other parent node it adds
 * nothing and returns null.
 */
package com.renritor.cloud.model.navigator;

import org.jkiss.dbeaver.model.navigator.DBNModelExtender;
import org.jkiss.dbeaver.model.navigator.DBNNode;
import org.jkiss.dbeaver.model.navigator.DBNRoot;

public class CPNavigatorModelExtender implements DBNModelExtender {

    @Override
    public DBNNode createNode(DBNNode parentNode) {
        if (parentNode instanceof DBNRoot) {
            return new DBNCloudsRootNode(parentNode);
        }
        return null;
    }
}
