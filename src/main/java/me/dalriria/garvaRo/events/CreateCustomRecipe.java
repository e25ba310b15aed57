/*
 * Builds the plugin's extra crafting recipes and registers them through the recipes API according
 * to two settings. Five shaped recipes let cobbled deepslate stand in for cobblestone, and one
 * re-dye recipe per dye is generated from the materials the running server knows. Every recipe is
 * first removed from the API and added back only when its setting is on, and registerRecipes is
 * called once at the end.
 */
package me.dalriria.garvaRo.events;

import GarvaRo.package_.recipes.api.RecipeType;
import GarvaRo.package_.recipes.api.RecipesAPI;
import GarvaRo.package_.recipes.impl.domains.ItemRecipe;
import GarvaRo.package_.recipes.impl.domains.ingredients.TagIngredient;
import GarvaRo.package_.recipes.impl.domains.recipes.RecipeBuilder;

import com.cryptomorin.xseries.XMaterial;

import java.util.ArrayList;
import java.util.List;

import me.dalriria.garvaRo.GarvaRo_2;

import org.bukkit.Material;
import org.bukkit.Tag;
import org.bukkit.inventory.ItemStack;

public class CreateCustomRecipe {
    /**
     * Reassigned to a fresh API instance on every call to applyCustomRecipes.
     */
    public static RecipesAPI recipesAPI;

    public static void applyCustomRecipes() {
        recipesAPI = new RecipesAPI(GarvaRo_2.getPlugin(), false, false);

        // Each pattern is three rows of three grid cells; a character passed to addIngredient
        // fills every cell marked with it.
        ItemRecipe[] cobbledDeepslateRecipes = {
                new RecipeBuilder()
                        .setType(RecipeType.CRAFTING_SHAPED)
                        .setName("CobbledDeepslateDropper")
                        .setResult(new ItemStack(Material.DROPPER))
                        .setPattern("CCC", "CXC", "CRC")
                        .addIngredient(Material.COBBLED_DEEPSLATE, 'C')
                        .addIngredient(Material.REDSTONE, 'R')
                        .build(),

                new RecipeBuilder()
                        .setType(RecipeType.CRAFTING_SHAPED)
                        .setName("CobbledDeepslateDispenser")
                        .setResult(new ItemStack(Material.DISPENSER))
                        .setPattern("CCC", "CXC", "CRC")
                        .addIngredient(Material.COBBLED_DEEPSLATE, 'C')
                        .addIngredient(Material.BOW, 'X')
                        .addIngredient(Material.REDSTONE, 'R')
                        .build(),

                new RecipeBuilder()
                        .setType(RecipeType.CRAFTING_SHAPED)
                        .setName("CobbledDeepslateDiorite")
                        .setResult(new ItemStack(Material.DIORITE))
                        .setPattern("XXX", "CNX", "NCX")
                        .addIngredient(Material.COBBLED_DEEPSLATE, 'C')
                        .addIngredient(Material.QUARTZ, 'N')
                        .build(),

                new RecipeBuilder()
                        .setType(RecipeType.CRAFTING_SHAPED)
                        .setName("CobbledDeepslateLever")
                        .setResult(new ItemStack(Material.LEVER))
                        .setPattern("XXX", "XSX", "XCX")
                        .addIngredient(Material.STICK, 'S')
                        .addIngredient(Material.COBBLED_DEEPSLATE, 'C')
                        .build(),

                new RecipeBuilder()
                        .setType(RecipeType.CRAFTING_SHAPED)
                        .setName("CobbledDeepslatePiston")
                        .setResult(new ItemStack(Material.PISTON))
                        .setPattern("XXX", "CIC", "CRC")
                        .addIngredient(new TagIngredient(Tag.PLANKS, 'X'))
                        .addIngredient(Material.IRON_INGOT, 'I')
                        .addIngredient(Material.COBBLED_DEEPSLATE, 'C')
                        .addIngredient(Material.REDSTONE, 'R')
                        .build()
        };

        // Filled by scanning XMaterial, so the number of re-dye recipes follows which dyes and
        // terracottas the library lists.
        List<ItemRecipe> terracottaRecipes = new ArrayList<>();

        // Iterate over all XMaterial values
        for (XMaterial dye : XMaterial.values()) {
            // Check if the name ends with "_DYE"
            if (dye.name().endsWith("_DYE")) {
                // Get the corresponding terracotta name
                String terracottaName = dye.name().replace("_DYE", "_TERRACOTTA");
                XMaterial terracotta = XMaterial.matchXMaterial(terracottaName).orElse(null);

                // If terracotta exists, create the recipe
                if (terracotta != null && terracotta.parseMaterial() != null) {
                    // Eight terracotta of any kind around one dye give eight of the dyed colour;
                    // the name embeds the dye, e.g. changeDyedTerracotta_RED_DYE, so each
                    // generated recipe gets its own name.
                    ItemRecipe recipe = new RecipeBuilder()
                            .setType(RecipeType.CRAFTING_SHAPED)
                            .setName("changeDyedTerracotta_" + dye.name())
                            .setResult(terracotta.parseItem())
                            .setAmount(8)
                            .setPattern("XXX", "XDX", "XXX")
                            .addIngredient(new TagIngredient(Tag.TERRACOTTA, 'X'))
                            .addIngredient(dye.parseMaterial(), 'D')
                            .build();
                    terracottaRecipes.add(recipe);
                }
            }
        }

        // Re-add the terracotta recipes to the API if enabled
        for (ItemRecipe recipe : terracottaRecipes) {
            if (recipe == null) continue;

            // Removal comes before the setting check so that a recipe added by an earlier call is
            // withdrawn when the setting is now off, and is not added twice when it is on.
            recipesAPI.removeRecipe(recipe);

            // The setting is read once per recipe, so all generated re-dye recipes are added or
            // left out together.
            if (GarvaRo_2.Settings.getBoolean(GarvaRo_2.MiscellaneousModuleSettings.TERRACOTTA_CAN_BE_REDYED.getKey())) {
                recipesAPI.addRecipe(recipe);
            }
        }

        // Re-add the Cobbled Deepslate recipes to the API if enabled
        for (ItemRecipe recipe : cobbledDeepslateRecipes) {
            if (recipe == null) continue;

            recipesAPI.removeRecipe(recipe);

            if (GarvaRo_2.Settings.getBoolean(GarvaRo_2.MiscellaneousModuleSettings.COBBLED_DEEPSLATE_WORKS_LIKE_COBBLESTONE.getKey())) {
                recipesAPI.addRecipe(recipe);
            }
        }
        // Called once after all add and remove calls so the final set of recipes is registered in
        // one step.
        recipesAPI.registerRecipes();
    }
}
