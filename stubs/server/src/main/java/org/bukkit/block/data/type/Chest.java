// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.block.data.type;

import org.bukkit.block.data.Directional;

public interface Chest extends Directional {
    Type getType();

    void setType(Type type);

    enum Type {
        SINGLE, LEFT, RIGHT
    }
}
