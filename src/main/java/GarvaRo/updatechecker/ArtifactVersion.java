package GarvaRo.updatechecker;

/**
 * Represents an artifact version.
 */
interface ArtifactVersion extends Comparable<ArtifactVersion> {
}
