/*
 * A base virtual file system over a cloud account, whose root folders are buckets that subclasses
 * fetch from the cloud. getRootFolders fetches the list once, caches it in buckets and records a
 * storage-connect usage event tagged with the provider id. refreshRoots drops the cache and
 * fetches again. close closes each cached bucket and then leaves an empty list.
 */
package com.renritor.cloud.model;

import com.renritor.cloud.impl.AbstractCloud;
import com.renritor.cloud.statistic.CloudFeature;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.auth.SMSessionContext;
import org.jkiss.dbeaver.model.fs.AbstractVirtualFileSystem;
import org.jkiss.dbeaver.model.fs.DBFVirtualFileSystemRoot;
import org.jkiss.dbeaver.model.runtime.DBRProgressMonitor;

public abstract class AbstractCloudVirtualFileSystem<BUCKET_TYPE extends DBFVirtualFileSystemRoot, CLOUD_TYPE extends AbstractCloud>
    extends AbstractVirtualFileSystem
{
    protected CLOUD_TYPE cloud;
    protected SMSessionContext sessionContext;

    /**
     * Null until the first fetch. After close it is an empty list rather than null, so later
     * getRootFolders calls return no roots instead of fetching again.
     */
    protected List<BUCKET_TYPE> buckets;

    public AbstractCloudVirtualFileSystem(CLOUD_TYPE cloud, SMSessionContext sessionContext) {
        this.cloud = cloud;
        this.sessionContext = sessionContext;
    }

    public CLOUD_TYPE getCloud() {
        return cloud;
    }

    protected abstract List<BUCKET_TYPE> getBucketsFromCloudSystem(DBRProgressMonitor monitor)  throws DBException;

    @Override
    public void refreshRoots(DBRProgressMonitor monitor) throws DBException {
        buckets = null;
        getRootFolders(monitor);
    }

    @Override
    public List<BUCKET_TYPE> getRootFolders(DBRProgressMonitor monitor) throws DBException {
        if (buckets == null) {
            buckets = getBucketsFromCloudSystem(monitor);
            // The usage event fires only when the cloud is actually queried, not when the cached
            // list is returned; the origin is "cloud." followed by the provider id.
            CloudFeature.CLOUD_STORAGE_CONNECT.use(Map.of("origin", "cloud." + cloud.getProvider().getCloudProviderId()));

        }
        return buckets;
    }

    @Override
    public void close() throws IOException {
        if (buckets != null) {
            for (DBFVirtualFileSystemRoot bucket : buckets) {
                bucket.close();
            }
            buckets = Collections.emptyList();
        }
    }

}
