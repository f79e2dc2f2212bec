// Stand-in for a cloud provider plug-in and its cloud (not a real one): the "local" cloud answers from its configuration file.
package com.renritor.cloud.local;

import com.renritor.cloud.model.AbstractCloudVirtualFileSystem;
import com.renritor.cloud.model.CPCloud;
import com.renritor.cloud.model.CPCloudUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.auth.SMSessionContext;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

/**
 * The cloud's storage: one root per bucket that its configuration lists now.
 */
public class LocalFileSystem extends AbstractCloudVirtualFileSystem<LocalBucket, LocalCloud> {

    public LocalFileSystem(LocalCloud cloud, SMSessionContext sessionContext) {
        super(cloud, sessionContext);
    }

    @Override
    protected List<LocalBucket> getBucketsFromCloudSystem(DBRProgressMonitor monitor) throws DBException {
        CPCloud<?, ?> current = CPCloudUtils.getCloud(cloud.getCloudId());
        if (!(current instanceof LocalCloud)) {
            return List.of();
        }
        return ((LocalCloud) current).getCloudConfiguration().getBuckets().stream().map(LocalBucket::new).collect(Collectors.toList());
    }
}
