// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.runtime;

import com.renritor.model.DBSecureConfigurationController;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.jkiss.dbeaver.DBException;

/**
 * Configuration files under {@code <metadata>/.config/}, secure ones under {@code <metadata>/.secure/}.
 */
public class StandInConfigurationController implements DBSecureConfigurationController {
    private final Path configFolder;
    private final Path secureFolder;

    public StandInConfigurationController(Path metadataFolder) {
        this.configFolder = metadataFolder.resolve(".config");
        this.secureFolder = metadataFolder.resolve(".secure");
    }

    @Override
    public String loadConfigurationFile(String filePath) throws DBException {
        return load(configFolder.resolve(filePath));
    }

    @Override
    public void saveConfigurationFile(String filePath, String data) throws DBException {
        save(configFolder.resolve(filePath), data);
    }

    @Override
    public String loadSecureConfigurationFile(String filePath) throws DBException {
        return load(secureFolder.resolve(filePath));
    }

    @Override
    public void saveSecureConfigurationFile(String filePath, String data) throws DBException {
        save(secureFolder.resolve(filePath), data);
    }

    private static String load(Path file) throws DBException {
        try {
            return Files.exists(file) ? Files.readString(file, StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            throw new DBException("Error reading " + file, e);
        }
    }

    private static void save(Path file, String data) throws DBException {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, data, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new DBException("Error writing " + file, e);
        }
    }
}
