// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model.ai.engine;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.model.access.DBAAuthCredentials;
import org.jkiss.dbeaver.model.ai.AIConfigurationProfile;

public interface AICredentialsProvider<CREDENTIALS extends DBAAuthCredentials> {
    CREDENTIALS resolveSecrets(AIConfigurationProfile profile) throws DBException;

    CREDENTIALS getCredentials();
}
