// Replacement for the recipes library (not served here): only what GarvaRo calls.
package GarvaRo.package_.recipes.impl.domains.ingredients;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.Tag;
import org.bukkit.inventory.RecipeChoice;

/**
 * An ingredient that accepts any material of a tag, such as any plank.
 */
public class TagIngredient {
    private final Tag<Material> tag;
    private final char symbol;

    public TagIngredient(Tag<Material> tag, char symbol) {
        this.tag = tag;
        this.symbol = symbol;
    }

    public char getSymbol() {
        return symbol;
    }

    public RecipeChoice getChoice() {
        return new RecipeChoice.MaterialChoice(new ArrayList<>(tag.getValues()));
    }
}
