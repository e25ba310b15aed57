// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.potion;

import java.io.Serializable;
import java.util.Objects;

public final class PotionData implements Serializable {
    private final PotionType type;
    private final boolean extended;
    private final boolean upgraded;

    /**
     * Takes any mix of flags, unlike Bukkit, which rejects a potion that is both extended and
     * upgraded.
     */
    public PotionData(PotionType type, boolean extended, boolean upgraded) {
        this.type = type;
        this.extended = extended;
        this.upgraded = upgraded;
    }

    public PotionData(PotionType type) {
        this(type, false, false);
    }

    public PotionType getType() {
        return type;
    }

    public boolean isUpgraded() {
        return upgraded;
    }

    public boolean isExtended() {
        return extended;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof PotionData data && type == data.type && extended == data.extended && upgraded == data.upgraded;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, extended, upgraded);
    }
}
