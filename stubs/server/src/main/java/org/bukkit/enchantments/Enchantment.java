// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.enchantments;

import java.io.Serializable;

import org.bukkit.Keyed;
import org.bukkit.NamespacedKey;

public abstract class Enchantment implements Keyed, Serializable {
    public static final Enchantment FROST_WALKER = new Simple("frost_walker");
    public static final Enchantment LURE = new Simple("lure");

    private final NamespacedKey key;

    protected Enchantment(NamespacedKey key) {
        this.key = key;
    }

    @Override
    public NamespacedKey getKey() {
        return key;
    }

    @Override
    public String toString() {
        return "Enchantment[" + key + "]";
    }

    private static final class Simple extends Enchantment {
        Simple(String name) {
            super(NamespacedKey.minecraft(name));
        }

        private Object readResolve() {
            return getKey().getKey().equals("lure") ? LURE : FROST_WALKER;
        }
    }
}
