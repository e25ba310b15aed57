package GarvaRo.updatechecker;

import org.apache.maven.artifact.versioning.ComparableVersion;
import org.jetbrains.annotations.NotNull;

/**
 * DefaultArtifactVersion class uses for store and parse version strings.
 */
class DefaultArtifactVersion implements ArtifactVersion {

    private ComparableVersion comparable;

    /**
     * Constructs a new instance.
     *
     * @param version the version
     */
    public DefaultArtifactVersion(String version) {
        parseVersion(version);
    }

    @Override
    public int hashCode() {
        // The constant offset keeps the hash consistent with equals, since both depend only on the
        // parsed comparable value.
        return 11 + comparable.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        return (this == other)
                || (other instanceof ArtifactVersion && compareTo((ArtifactVersion) other) == 0);
    }

    @Override
    public int compareTo(@NotNull ArtifactVersion otherVersion) {
        if (otherVersion instanceof DefaultArtifactVersion) {
            return comparable.compareTo(((DefaultArtifactVersion) otherVersion).comparable);
        }
        // A foreign ArtifactVersion is reparsed from its string form, so two versions compare by
        // text even when their classes differ.
        return compareTo(new DefaultArtifactVersion(otherVersion.toString()));
    }

    /**
     * Parse the version string and set data for comparison.
     *
     * @param version the version
     */
    public final void parseVersion(String version) {
        comparable = new ComparableVersion(version);
    }

    @Override
    public String toString() {
        return comparable.toString();
    }
}
