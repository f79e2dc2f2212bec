// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model.navigator;

import org.jkiss.dbeaver.model.app.DBPWorkspace;
import org.jkiss.dbeaver.model.auth.SMSessionContext;

/**
 * The navigator model of one workspace: its root node and its auth context.
 */
public class DBNModel {
    private final DBPWorkspace workspace;
    private final SMSessionContext authContext;
    private final DBNRoot root;

    public DBNModel(DBPWorkspace workspace) {
        this.workspace = workspace;
        this.authContext = new SMSessionContext(workspace);
        this.root = new DBNRoot(this);
    }

    public DBPWorkspace getWorkspace() {
        return workspace;
    }

    public DBNRoot getRoot() {
        return root;
    }

    public SMSessionContext getModelAuthContext() {
        return authContext;
    }

    /**
     * No view listens to the model here: a changed node is read again when next expanded.
     */
    public void fireNodeUpdate(Object source, DBNNode node, DBNEvent.NodeChange action) {
    }
}
