// Replacement for the recipes library (not served here): only what GarvaRo calls.
package GarvaRo.package_.recipes.api;

import GarvaRo.package_.recipes.impl.domains.ItemRecipe;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Queues recipes and registers them with the server in one go. Keys are the recipe names in lower
 * case, under the plugin's namespace.
 */
public class RecipesAPI {
    private final JavaPlugin plugin;
    private final boolean verbose;
    private final boolean logFailures;
    private final List<ItemRecipe> queued = new ArrayList<>();

    public RecipesAPI(JavaPlugin plugin, boolean verbose, boolean logFailures) {
        this.plugin = plugin;
        this.verbose = verbose;
        this.logFailures = logFailures;
    }

    public void addRecipe(ItemRecipe recipe) {
        queued.add(recipe);
    }

    public void removeRecipe(ItemRecipe recipe) {
        queued.remove(recipe);
        Bukkit.removeRecipe(keyOf(recipe));
    }

    public void registerRecipes() {
        for (ItemRecipe recipe : queued) {
            boolean added = Bukkit.addRecipe(recipe.toShapedRecipe(keyOf(recipe)));
            if (added && verbose) {
                plugin.getLogger().info("Registered recipe " + recipe.getName());
            } else if (!added && logFailures) {
                plugin.getLogger().warning("Could not register recipe " + recipe.getName());
            }
        }
        queued.clear();
    }

    private NamespacedKey keyOf(ItemRecipe recipe) {
        return new NamespacedKey(plugin, recipe.getName().toLowerCase());
    }
}
