// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.permissions.Permission;
import org.bukkit.permissions.PermissionDefault;
import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {
    private final Map<String, Object> map;

    public PluginDescriptionFile(InputStream stream) {
        map = new Yaml().load(stream);
    }

    public String getName() {
        // A missing key yields the text "null", while Bukkit rejects a file without name, main or
        // version.
        return String.valueOf(map.get("name"));
    }

    public String getMain() {
        return String.valueOf(map.get("main"));
    }

    public String getVersion() {
        return String.valueOf(map.get("version"));
    }

    @SuppressWarnings("unchecked")
    public List<String> getAuthors() {
        List<String> authors = new ArrayList<>((List<String>) map.getOrDefault("authors", new ArrayList<>()));
        if (map.containsKey("author")) authors.add(0, String.valueOf(map.get("author")));
        return authors;
    }

    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Map<String, Map<String, Object>> commands = new LinkedHashMap<>();
        ((Map<String, Object>) map.getOrDefault("commands", Map.of())).forEach((name, value) ->
                commands.put(name, value == null ? new LinkedHashMap<>() : (Map<String, Object>) value));
        return commands;
    }

    @SuppressWarnings("unchecked")
    public List<Permission> getPermissions() {
        List<Permission> permissions = new ArrayList<>();
        ((Map<String, Object>) map.getOrDefault("permissions", Map.of())).forEach((name, value) -> {
            Object defaultValue = value instanceof Map<?, ?> node ? node.get("default") : null;
            // A missing default becomes OP here, while Bukkit uses the file's default-permission
            // entry and falls back to OP only when that is absent.
            permissions.add(new Permission(name, defaultValue == null ? PermissionDefault.OP : PermissionDefault.getByName(String.valueOf(defaultValue))));
        });
        return permissions;
    }
}
