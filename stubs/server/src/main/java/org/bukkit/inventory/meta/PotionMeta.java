// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.inventory.meta;

import org.bukkit.potion.PotionData;

public interface PotionMeta extends ItemMeta {
    void setBasePotionData(PotionData data);

    PotionData getBasePotionData();

    @Override
    PotionMeta clone();
}
