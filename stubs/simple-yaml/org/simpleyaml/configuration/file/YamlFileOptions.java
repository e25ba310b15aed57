// Replacement for Simple-YAML (not served here): only what GarvaRo calls.
package org.simpleyaml.configuration.file;

import org.simpleyaml.configuration.comments.format.YamlHeaderFormatter;

public class YamlFileOptions {
    private final YamlHeaderFormatter headerFormatter = new YamlHeaderFormatter();
    private boolean useComments;

    public YamlHeaderFormatter headerFormatter() {
        return headerFormatter;
    }

    public YamlFileOptions useComments(boolean useComments) {
        this.useComments = useComments;
        return this;
    }

    public boolean useComments() {
        return useComments;
    }
}
