// Replacement for Simple-YAML (not served here): only what GarvaRo calls.
package org.simpleyaml.configuration.comments.format;

// Both formats write side comments the same way: "key: value  # comment".
public enum YamlCommentFormat {
    DEFAULT,
    PRETTY
}
