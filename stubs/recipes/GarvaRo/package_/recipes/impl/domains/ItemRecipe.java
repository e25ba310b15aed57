// Replacement for the recipes library (not served here): only what GarvaRo calls.
package GarvaRo.package_.recipes.impl.domains;

import GarvaRo.package_.recipes.api.RecipeType;

import java.util.Map;

import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;

/**
 * A built recipe: its name, the shaped pattern, the ingredient of each pattern symbol and the result.
 */
public class ItemRecipe {
    private final RecipeType type;
    private final String name;
    private final ItemStack result;
    private final String[] pattern;
    private final Map<Character, RecipeChoice> ingredients;

    public ItemRecipe(RecipeType type, String name, ItemStack result, String[] pattern, Map<Character, RecipeChoice> ingredients) {
        this.type = type;
        this.name = name;
        this.result = result;
        this.pattern = pattern;
        this.ingredients = ingredients;
    }

    public RecipeType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public ShapedRecipe toShapedRecipe(NamespacedKey key) {
        ShapedRecipe recipe = new ShapedRecipe(key, result).shape(pattern);
        ingredients.forEach(recipe::setIngredient);
        return recipe;
    }
}
