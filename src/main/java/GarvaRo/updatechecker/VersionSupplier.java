package GarvaRo.updatechecker;

import java.io.IOException;

/**
 * Represents an object that retrieves the newest version string for the plugin.
 */
@FunctionalInterface
public interface VersionSupplier {

    /**
     * Fetches the latest version string.
     *
     * @return the latest version string
     * @throws IOException if an I/O error occurs
     */
    String getLatestVersionString() throws IOException;
}
