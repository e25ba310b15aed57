// Replacement for the recipes library (not served here): only what GarvaRo calls.
package GarvaRo.package_.recipes.api;

public enum RecipeType {
    CRAFTING_SHAPED
}
