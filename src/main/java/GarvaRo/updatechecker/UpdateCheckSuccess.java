package GarvaRo.updatechecker;

/**
 * The update check source response status.
 */
public enum UpdateCheckSuccess {
    /**
     * Update check succeeded without any issues.
     */
    SUCCESS,
    /**
     * Update check failed.
     */
    FAIL
}
