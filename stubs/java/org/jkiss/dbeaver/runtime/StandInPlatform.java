// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver.runtime;

import com.renritor.cloud.Activator;
import com.renritor.model.DBPServiceApplication;

import java.io.InputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.internal.runtime.AdapterManager;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;
import org.jkiss.dbeaver.Log;
import org.jkiss.dbeaver.model.DBConfigurationController;
import org.jkiss.dbeaver.model.DBPDataSourceOriginProvider;
import org.jkiss.dbeaver.model.app.DBPApplication;
import org.jkiss.dbeaver.model.app.DBPPlatform;
import org.jkiss.dbeaver.model.app.DBPWorkspace;

/**
 * The platform on one workspace folder. The first start builds the Eclipse extension registry from
 * the plug-in descriptors (no OSGi), registers the adapter factories and starts the plug-in's
 * bundle activator; every start installs a new platform in {@link DBWorkbench}.
 */
public class StandInPlatform implements DBPPlatform {
    private static final Log log = Log.getLog(StandInPlatform.class);

    /** Descriptor resource and the name of the bundle that contributes it. */
    private static final String[][] DESCRIPTORS = {
        {"org/jkiss/dbeaver/plugin.xml", "org.jkiss.dbeaver"},
        {"plugin.xml", "com.renritor.cloud"},
        {"com/renritor/cloud/local/plugin.xml", "com.renritor.cloud.local"},
    };
    /** Setting that names the service application's default service account. */
    public static final String PROP_DEFAULT_SERVICE_ACCOUNT = "cloud.defaultServiceAccount";

    private static IExtensionRegistry registry;

    private final DBPWorkspace workspace;
    private final StandInConfigurationController configurationController;
    private final DBPServiceApplication application = new DBPServiceApplication() {
        @Override
        public String getDefaultServiceAccountId() {
            return System.getProperty(PROP_DEFAULT_SERVICE_ACCOUNT);
        }

        @Override
        public boolean isMultiuser() {
            return false;
        }
    };

    private StandInPlatform(Path workspaceFolder) {
        this.workspace = new DBPWorkspace(workspaceFolder);
        this.configurationController = new StandInConfigurationController(workspace.getMetadataFolder());
    }

    public static synchronized DBPPlatform start(Path workspaceFolder) throws Exception {
        boolean firstStart = registry == null;
        if (firstStart) {
            createRegistry();
        }
        DBPPlatform platform = new StandInPlatform(workspaceFolder);
        DBWorkbench.setPlatform(platform);
        if (firstStart) {
            for (IConfigurationElement factory : registry.getConfigurationElementsFor("org.eclipse.core.runtime.adapters")) {
                AdapterManager.getDefault().registerAdapters(
                    (IAdapterFactory) factory.createExecutableExtension("class"),
                    Class.forName(factory.getAttribute("adaptableType")));
            }
            // Under OSGi the framework calls the activator with the bundle's context when the
            // bundle starts, but here the activator gets a null context and runs once, on the
            // first start in the JVM.
            new Activator().start(null);
        }
        return platform;
    }

    /**
     * Under OSGi the Eclipse runtime builds the registry from the plugin.xml of every resolved
     * bundle, but here it holds only the descriptors listed in DESCRIPTORS. Setting the default
     * provider lets RegistryFactory.getRegistry() return this registry, where the OSGi registry
     * bundle would supply it.
     */
    private static void createRegistry() throws Exception {
        Object token = new Object();
        IExtensionRegistry extensionRegistry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), token, null);
        for (String[] descriptor : DESCRIPTORS) {
            try (InputStream in = StandInPlatform.class.getClassLoader().getResourceAsStream(descriptor[0])) {
                if (in == null || !extensionRegistry.addContribution(in, ContributorFactorySimple.createContributor(descriptor[1]), false, descriptor[0], null, token)) {
                    throw new IllegalStateException("Cannot read plug-in descriptor " + descriptor[0]);
                }
            }
        }
        RegistryFactory.setDefaultRegistryProvider(() -> extensionRegistry);
        registry = extensionRegistry;
    }

    /**
     * An instance of the class of each element contributed to the extension point.
     */
    public static <T> List<T> createExtensions(String extensionPointId, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (IConfigurationElement element : registry.getConfigurationElementsFor(extensionPointId)) {
            try {
                result.add(type.cast(element.createExecutableExtension("class")));
            } catch (CoreException e) {
                log.error("Cannot create extension " + element.getAttribute("class"), e);
            }
        }
        return result;
    }

    /**
     * The data source origin provider registered for an origin type, or null.
     */
    public static DBPDataSourceOriginProvider getOriginProvider(String originType) throws CoreException {
        for (IConfigurationElement element : registry.getConfigurationElementsFor("org.jkiss.dbeaver.dataSourceOrigin")) {
            if (originType.equals(element.getAttribute("type"))) {
                return (DBPDataSourceOriginProvider) element.createExecutableExtension("class");
            }
        }
        return null;
    }

    @Override
    public DBPWorkspace getWorkspace() {
        return workspace;
    }

    @Override
    public DBPApplication getApplication() {
        return application;
    }

    @Override
    public DBConfigurationController getConfigurationController() {
        return configurationController;
    }
}
