// Stand-in for a cloud provider plug-in and its cloud (not a real one): the "local" cloud answers from its configuration file.
package com.renritor.cloud.local;

import com.renritor.cloud.model.services.CPDatabaseCluster;
import com.renritor.cloud.model.services.CPDatabaseInstance;

public class LocalDatabaseCluster extends LocalDatabaseNode implements CPDatabaseCluster {

    LocalDatabaseCluster(LocalSession session, LocalCloudConfiguration.Entry entry) {
        super(session, entry);
    }

    @Override
    public CPDatabaseInstance[] getClusterDatabases() {
        return entry.members.stream().map(member -> new LocalDatabaseInstance(session, member)).toArray(CPDatabaseInstance[]::new);
    }
}
