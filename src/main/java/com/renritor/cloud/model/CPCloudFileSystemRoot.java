/*
 * A marker type for virtual file system roots tied to a cloud type.
 */
package com.renritor.cloud.model;

import org.jkiss.dbeaver.model.fs.DBFVirtualFileSystemRoot;

public interface CPCloudFileSystemRoot<CLOUD extends CPCloud> extends DBFVirtualFileSystemRoot {

}
