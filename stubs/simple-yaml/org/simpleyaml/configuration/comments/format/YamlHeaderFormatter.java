// Replacement for Simple-YAML (not served here): only what GarvaRo calls.
package org.simpleyaml.configuration.comments.format;

import java.util.ArrayList;
import java.util.List;

public class YamlHeaderFormatter {
    private String prefixFirst;
    private String commentPrefix = "# ";
    private String commentSuffix = "";
    private String suffixLast;

    public YamlHeaderFormatter prefixFirst(String prefixFirst) {
        this.prefixFirst = prefixFirst;
        return this;
    }

    public YamlHeaderFormatter commentPrefix(String commentPrefix) {
        this.commentPrefix = commentPrefix;
        return this;
    }

    public YamlHeaderFormatter commentSuffix(String commentSuffix) {
        this.commentSuffix = commentSuffix;
        return this;
    }

    public YamlHeaderFormatter suffixLast(String suffixLast) {
        this.suffixLast = suffixLast;
        return this;
    }

    // Every returned line starts with '#', so the header is recognised again on load.
    public List<String> format(String header) {
        List<String> lines = new ArrayList<>();
        if (prefixFirst != null) {
            lines.add(comment(prefixFirst));
        }
        for (String line : header.split("\\r?\\n", -1)) {
            lines.add(comment(commentPrefix + line + commentSuffix));
        }
        if (suffixLast != null) {
            lines.add(comment(suffixLast));
        }
        return lines;
    }

    private static String comment(String text) {
        return (text.startsWith("#") ? text : "# " + text).stripTrailing();
    }
}
