// Replacement for Simple-YAML (not served here): only what GarvaRo calls.
package org.simpleyaml.configuration.comments;

public enum CommentType {
    BLOCK,
    SIDE
}
