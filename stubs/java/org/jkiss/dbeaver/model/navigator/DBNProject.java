// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model.navigator;

import org.jkiss.dbeaver.model.DBPImage;
import org.jkiss.dbeaver.model.app.DBPProject;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public class DBNProject extends DBNNode {
    private final DBPProject project;

    DBNProject(DBNNode parentNode, DBPProject project) {
        super(parentNode);
        this.project = project;
    }

    public DBPProject getProject() {
        return project;
    }

    @Override
    public String getNodeType() {
        return "project";
    }

    @Override
    public String getNodeDisplayName() {
        return project.getName();
    }

    @Override
    public String getNodeDescription() {
        return null;
    }

    @Override
    public DBPImage getNodeIcon() {
        return null;
    }

    @Override
    protected boolean allowsChildren() {
        return false;
    }

    @Override
    public DBNNode[] getChildren(DBRProgressMonitor monitor) {
        return new DBNNode[0];
    }
}
