// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model.navigator;

import org.jkiss.dbeaver.model.app.DBPProject;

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
}
