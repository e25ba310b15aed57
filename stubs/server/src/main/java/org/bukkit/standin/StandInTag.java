// Stand-in server (no Minecraft server is served here): a material tag matched by name.
package org.bukkit.standin;

import java.util.EnumSet;
import java.util.Set;
import java.util.function.Predicate;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Tag;

public class StandInTag implements Tag<Material> {
    private final NamespacedKey key;
    private final Set<Material> values = EnumSet.noneOf(Material.class);

    public StandInTag(String key, Predicate<String> byName) {
        this.key = NamespacedKey.minecraft(key);
        for (Material material : Material.values()) {
            if (byName.test(material.name())) values.add(material);
        }
    }

    @Override
    public boolean isTagged(Material item) {
        return values.contains(item);
    }

    @Override
    public Set<Material> getValues() {
        // Returns the live set, where Bukkit's tag gives an unmodifiable one.
        return values;
    }

    @Override
    public NamespacedKey getKey() {
        return key;
    }
}
