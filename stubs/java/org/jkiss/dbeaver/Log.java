// Stand-in for the host platform API (not the real one): written from the plug-in's calls only.
package org.jkiss.dbeaver;

/**
 * Writes every message to stderr with its level and the logging class.
 */
public class Log {
    private final String name;

    private Log(String name) {
        this.name = name;
    }

    public static Log getLog(Class<?> type) {
        return new Log(type.getSimpleName());
    }

    public void debug(Object message) {
        print("DEBUG", message, null);
    }

    public void debug(String message, Throwable error) {
        print("DEBUG", message, error);
    }

    public void warn(Object message) {
        print("WARN", message, null);
    }

    public void warn(String message, Throwable error) {
        print("WARN", message, error);
    }

    public void error(Object message) {
        print("ERROR", message, null);
    }

    public void error(String message, Throwable error) {
        print("ERROR", message, error);
    }

    private void print(String level, Object message, Throwable error) {
        if (message instanceof Throwable && error == null) {
            error = (Throwable) message;
            message = error.getMessage();
        }
        System.err.println(level + " [" + name + "] " + message + (error == null || error == message ? "" : ": " + error));
    }
}
