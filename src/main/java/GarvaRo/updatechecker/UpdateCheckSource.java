package GarvaRo.updatechecker;

/**
 * Update check source.
 */
public enum UpdateCheckSource {
    /**
     * SpigotMC.org API.
     */
    SPIGOT,
    /**
     * Polymart.org API.
     */
    POLYMART,
    /**
     * SPIGET API.
     */
    SPIGET,
    /**
     * GitHub release tags.
     */
    GITHUB_RELEASE_TAG,
    /**
     * Hangar API.
     */
    HANGAR,
    /**
     * Uses a custom URL.
     */
    CUSTOM_URL
}
