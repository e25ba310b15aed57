package GarvaRo.updatechecker;

/**
 * Outcome of the update check.
 */
public enum UpdateCheckResult {
    /**
     * A version was found newer than the current version.
     */
    NEW_VERSION_AVAILABLE,
    /**
     * The running version is the most up to date.
     */
    RUNNING_LATEST_VERSION,
    /**
     * The outcome could not be determined.
     */
    UNKNOWN
}
