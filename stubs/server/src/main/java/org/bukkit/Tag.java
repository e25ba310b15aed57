// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit;

import java.util.Set;

import org.bukkit.standin.StandInTag;

public interface Tag<T extends Keyed> extends Keyed {
    Tag<Material> CAULDRONS = new StandInTag("cauldrons", name -> name.endsWith("CAULDRON"));
    Tag<Material> PLANKS = new StandInTag("planks", name -> name.endsWith("_PLANKS"));
    Tag<Material> TERRACOTTA = new StandInTag("terracotta", name -> name.endsWith("TERRACOTTA"));
    Tag<Material> BANNERS = new StandInTag("banners", name -> name.endsWith("_BANNER"));

    boolean isTagged(T item);

    Set<T> getValues();
}
