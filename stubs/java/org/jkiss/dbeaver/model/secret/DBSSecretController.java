// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.model.secret;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.jkiss.dbeaver.DBException;
import org.jkiss.dbeaver.runtime.DBWorkbench;

/**
 * The global secret store: a properties file in the workspace's metadata folder, so secrets
 * survive a restart.
 */
public class DBSSecretController {
    private final Path file;

    private DBSSecretController(Path file) {
        this.file = file;
    }

    public static DBSSecretController getGlobalSecretControllerOrNull() throws DBException {
        return new DBSSecretController(DBWorkbench.getPlatform().getWorkspace().getMetadataFolder().resolve("secrets.properties"));
    }

    public String getSecretValue(String secretId) throws DBException {
        return load().getProperty(secretId);
    }

    public void setSecretValue(String secretId, String value) throws DBException {
        synchronized (DBSSecretController.class) {
            Properties secrets = load();
            secrets.setProperty(secretId, value);
            try (Writer out = Files.newBufferedWriter(file)) {
                secrets.store(out, null);
            } catch (IOException e) {
                throw new DBException("Error saving secrets", e);
            }
        }
    }

    private Properties load() throws DBException {
        Properties secrets = new Properties();
        if (Files.exists(file)) {
            try (Reader in = Files.newBufferedReader(file)) {
                secrets.load(in);
            } catch (IOException e) {
                throw new DBException("Error reading secrets", e);
            }
        }
        return secrets;
    }
}
