// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.bukkit.Material;

public interface RecipeChoice extends Predicate<ItemStack>, Cloneable {
    class MaterialChoice implements RecipeChoice {
        private final List<Material> choices;

        public MaterialChoice(List<Material> choices) {
            // Bukkit rejects an empty list here, while this stub accepts it.
            this.choices = new ArrayList<>(choices);
        }

        public MaterialChoice(Material... choices) {
            this(List.of(choices));
        }

        @Override
        public boolean test(ItemStack item) {
            return choices.contains(item.getType());
        }

        public List<Material> getChoices() {
            return choices;
        }
    }
}
