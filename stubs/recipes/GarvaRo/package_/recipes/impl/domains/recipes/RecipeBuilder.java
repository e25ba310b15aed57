// Replacement for the recipes library (not served here): only what GarvaRo calls.
package GarvaRo.package_.recipes.impl.domains.recipes;

import GarvaRo.package_.recipes.api.RecipeType;
import GarvaRo.package_.recipes.impl.domains.ItemRecipe;
import GarvaRo.package_.recipes.impl.domains.ingredients.TagIngredient;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;

public class RecipeBuilder {
    private RecipeType type;
    private String name;
    private ItemStack result;
    private int amount = -1;
    private String[] pattern;
    private final Map<Character, RecipeChoice> ingredients = new LinkedHashMap<>();

    public RecipeBuilder setType(RecipeType type) {
        this.type = type;
        return this;
    }

    public RecipeBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public RecipeBuilder setResult(ItemStack result) {
        this.result = result.clone();
        return this;
    }

    public RecipeBuilder setAmount(int amount) {
        this.amount = amount;
        return this;
    }

    public RecipeBuilder setPattern(String... pattern) {
        this.pattern = pattern;
        return this;
    }

    public RecipeBuilder addIngredient(Material material, char symbol) {
        ingredients.put(symbol, new RecipeChoice.MaterialChoice(material));
        return this;
    }

    public RecipeBuilder addIngredient(TagIngredient ingredient) {
        ingredients.put(ingredient.getSymbol(), ingredient.getChoice());
        return this;
    }

    public ItemRecipe build() {
        ItemStack item = result.clone();
        if (amount > 0) item.setAmount(amount);
        return new ItemRecipe(type, name, item, pattern, new LinkedHashMap<>(ingredients));
    }
}
