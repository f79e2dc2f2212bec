/*
 * Navigator node that pairs a cloud database instance with the data source container created for
 * it, so the instance can be opened like a regular data source. Moving it to a project folder
 * hands the node to CPCloudUtils to create data sources there. Disposing it removes its container
 * from the cloud node's data source registry. Its details are exposed through InstanceDetails as
 * the zone and endpoint properties.
 */
package com.renritor.cloud.model.navigator;

import com.renritor.cloud.internal.CloudMessages;
import com.renritor.cloud.model.CPCloudUtils;
import com.renritor.cloud.model.services.CPDatabaseInstance;
import com.renritor.cloud.model.services.CPDatabaseNode;

import java.util.Collections;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.DBPDataSourceContainer;
import org.jkiss.dbeaver.model.DBPDataSourceFolder;
import org.jkiss.dbeaver.model.DBPImage;
import org.jkiss.dbeaver.model.DBPObject;
import org.jkiss.dbeaver.model.DBPObjectWithDetails;
import org.jkiss.dbeaver.model.app.DBPProject;
import org.jkiss.dbeaver.model.auth.SMSessionContext;
import org.jkiss.dbeaver.model.meta.Property;
import org.jkiss.dbeaver.model.navigator.DBNDataSource;
import org.jkiss.dbeaver.model.navigator.DBNNode;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;
import org.jkiss.dbeaver.runtime.DBWorkbench;

public class DBNCloudDataSourceNode extends DBNDataSource implements DBPObjectWithDetails<DBNCloudDataSourceNode> {

    private static final Log log = Log.getLog(DBNCloudDataSourceNode.class);

    private final CPDatabaseInstance instance;

    public DBNCloudDataSourceNode(DBNNode parentNode, CPDatabaseInstance instance, DBPDataSourceContainer dataSourceContainer) {
        super(parentNode, dataSourceContainer);
        this.instance = instance;
    }

    public CPDatabaseNode getInstance() {
        return instance;
    }

    @Override
    public String getNodeType() {
        return "databaseInstance";
    }

    @Override
    public String getNodeDisplayName() {
        return instance.getNodeDisplayName();
    }

    @Override
    public String getNodeDescription() {
        return instance.getDescription();
    }

    @Override
    public DBPImage getNodeIcon() {
        DBPImage icon = instance.getNodeIcon();
        // Uses the instance's own icon when it has one, otherwise the icon of the parent node.
        return icon != null ? icon : getParentNode().getNodeIcon();
    }

    @Override
    public boolean moveToFolder(DBPProject project, DBPDataSourceFolder folder) {
        // Errors are shown to the user and logged rather than thrown, and the method returns true
        // in both the success and the error case.
        try {
            CPCloudUtils.createDataSourcesFromCloudNodes(project, folder, Collections.singletonList(this));
        } catch (DBException e) {
            DBWorkbench.getPlatformUI().showError(
                CloudMessages.cloud_data_source_move_error_title,
                CloudMessages.cloud_data_source_move_error_message,
                e);
            log.error(e);
        }
        return true;
    }

    @Override
    protected void dispose(boolean reflect) {
        ((DBNCloudItemNode) getParentNode()).getCloudNode().getDataSourceRegistry().removeDataSource(getDataSourceContainer());
        // The parent is cast to DBNCloudItemNode to reach the cloud node, which holds for nodes
        // built by createDatabaseNodes. The container is removed from the active project's
        // registry before the base class disposes the node.
        super.dispose(reflect);
    }

    @Override
    public DBPObject getObjectDetails(DBRProgressMonitor monitor, SMSessionContext sessionContext, DBNCloudDataSourceNode dataSource) throws DBException {
        // A non-null instance always passes this check because of the field's type; a null
        // instance yields null details.
        if (instance instanceof CPDatabaseInstance) {
            return new InstanceDetails(instance);
        }
        return null;
    }

    /**
     * Property-annotated view used as the node's details; the order values list the zone first and
     * the endpoint second.
     */
    public static class InstanceDetails implements DBPObject {
        private final CPDatabaseInstance instance;

        public InstanceDetails(CPDatabaseInstance instance) {
            this.instance = instance;
        }

        @Property(order = 1)
        public String getZone() {
            // Reads the zone id from the instance's zone object on every call.
            return instance.getZone().getZoneId();
        }

        @Property(order = 2)
        public String getEndpoint() {
            return instance.getInstanceEndpoint();
        }
    }
}
