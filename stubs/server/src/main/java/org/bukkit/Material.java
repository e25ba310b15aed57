// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit;

public enum Material implements Keyed {
    AIR, STONE, DIORITE, COBBLESTONE, COBBLED_DEEPSLATE, OAK_PLANKS, SPRUCE_PLANKS, BIRCH_PLANKS, WATER, LAVA, FIRE,
    FROSTED_ICE, REDSTONE_BLOCK, COAL_BLOCK, CHEST, TRAPPED_CHEST, BARREL, HOPPER, DISPENSER, DROPPER, FURNACE,
    SHULKER_BOX, WHITE_SHULKER_BOX, RED_SHULKER_BOX, BLUE_SHULKER_BOX, RAIL, POWERED_RAIL, LEVER, PISTON, ANVIL,
    CAULDRON, WATER_CAULDRON, LAVA_CAULDRON, POWDER_SNOW_CAULDRON, TERRACOTTA, WHITE_TERRACOTTA, ORANGE_TERRACOTTA,
    MAGENTA_TERRACOTTA, LIGHT_BLUE_TERRACOTTA, YELLOW_TERRACOTTA, LIME_TERRACOTTA, PINK_TERRACOTTA, GRAY_TERRACOTTA,
    LIGHT_GRAY_TERRACOTTA, CYAN_TERRACOTTA, PURPLE_TERRACOTTA, BLUE_TERRACOTTA, BROWN_TERRACOTTA, GREEN_TERRACOTTA,
    RED_TERRACOTTA, BLACK_TERRACOTTA, LIME_CONCRETE, RED_CONCRETE, BLACK_STAINED_GLASS_PANE, WHITE_BANNER,
    PLAYER_HEAD, WHITE_DYE, ORANGE_DYE, MAGENTA_DYE, LIGHT_BLUE_DYE, YELLOW_DYE, LIME_DYE, PINK_DYE, GRAY_DYE,
    LIGHT_GRAY_DYE, CYAN_DYE, PURPLE_DYE, BLUE_DYE, BROWN_DYE, GREEN_DYE, RED_DYE, BLACK_DYE, COAL, CHARCOAL,
    BLAZE_ROD, STICK, REDSTONE, QUARTZ, IRON_INGOT, DIAMOND, BOW, ARROW, TIPPED_ARROW, BUCKET, WATER_BUCKET,
    LAVA_BUCKET, POWDER_SNOW_BUCKET, GLASS_BOTTLE, POTION, PAPER, MAP, ENCHANTED_BOOK, WRITABLE_BOOK, WRITTEN_BOOK,
    FIREWORK_ROCKET, FIREWORK_STAR, LEATHER_HELMET, LEATHER_CHESTPLATE, LEATHER_LEGGINGS, LEATHER_BOOTS,
    DIAMOND_BOOTS, DIAMOND_HORSE_ARMOR, MINECART, FURNACE_MINECART, HOPPER_MINECART;

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) return material;
        }
        return null;
    }

    /**
     * Guessed from names: ENCHANTED_BOOK gets 64 and WRITTEN_BOOK 1; Bukkit gives 1 and 16.
     */
    public int getMaxStackSize() {
        String name = name();
        if (this == BUCKET) return 16;
        if (name.endsWith("_BUCKET") || name.endsWith("MINECART") || name.endsWith("SHULKER_BOX") || this == POTION
                || name.startsWith("LEATHER_") || name.endsWith("_BOOTS") || name.endsWith("_HORSE_ARMOR")
                || name.endsWith("_BOOK") && this != ENCHANTED_BOOK || this == BOW) return 1;
        return 64;
    }

    /**
     * Always 0 here; Bukkit gives damageable items such as BOW their durability.
     */
    public short getMaxDurability() {
        return 0;
    }

    /**
     * Returns the ordinal; Bukkit throws IllegalArgumentException for modern materials.
     */
    public int getId() {
        return ordinal();
    }

    @Override
    public NamespacedKey getKey() {
        return NamespacedKey.minecraft(name().toLowerCase());
    }
}
