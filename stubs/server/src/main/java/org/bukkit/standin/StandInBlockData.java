// Stand-in server (no Minecraft server is served here): block data that keeps what is set on it.
package org.bukkit.standin;

import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Directional;
import org.bukkit.block.data.Levelled;
import org.bukkit.block.data.Powerable;
import org.bukkit.block.data.Rail;
import org.bukkit.block.data.type.Chest;

public class StandInBlockData implements BlockData {
    private final Material material;

    StandInBlockData(Material material) {
        this.material = material;
    }

    /** The default data of a material, of the kind the server gives it. */
    public static BlockData of(Material material) {
        // Only the listed materials get a subtype. Any other material gets plain data with no
        // properties, even one whose Bukkit data is Directional or Levelled.
        return switch (material) {
            case WATER_CAULDRON, POWDER_SNOW_CAULDRON -> new LevelledData(material);
            case DISPENSER, DROPPER, FURNACE, HOPPER -> new DirectionalData(material);
            case CHEST, TRAPPED_CHEST -> new ChestData(material);
            case RAIL, POWERED_RAIL -> new RailData(material);
            default -> new StandInBlockData(material);
        };
    }

    @Override
    public Material getMaterial() {
        return material;
    }

    @Override
    public StandInBlockData clone() {
        try {
            return (StandInBlockData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new Error(e);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && toString().equals(other.toString());
    }

    @Override
    public int hashCode() {
        return Objects.hash(toString());
    }

    @Override
    public String toString() {
        return material.name();
    }

    static class LevelledData extends StandInBlockData implements Levelled {
        private int level = 1;

        LevelledData(Material material) {
            super(material);
        }

        @Override
        public int getLevel() {
            return level;
        }

        @Override
        public void setLevel(int level) {
            // Level 0 is accepted here, whereas Bukkit's cauldron data starts at 1 and rejects 0.
            if (level < 0 || level > getMaximumLevel()) throw new IllegalArgumentException("level out of range: " + level);
            this.level = level;
        }

        @Override
        public int getMaximumLevel() {
            return 3;
        }

        @Override
        public String toString() {
            return super.toString() + "[level=" + level + "]";
        }
    }

    static class DirectionalData extends StandInBlockData implements Directional {
        private BlockFace facing = BlockFace.NORTH;

        DirectionalData(Material material) {
            super(material);
        }

        @Override
        public BlockFace getFacing() {
            return facing;
        }

        @Override
        public void setFacing(BlockFace facing) {
            this.facing = facing;
        }

        @Override
        public String toString() {
            return super.toString() + "[facing=" + facing + "]";
        }
    }

    static class ChestData extends DirectionalData implements Chest {
        private Type type = Type.SINGLE;

        ChestData(Material material) {
            super(material);
        }

        @Override
        public Type getType() {
            return type;
        }

        @Override
        public void setType(Type type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return super.toString() + "[type=" + type + "]";
        }
    }

    /**
     * Both rail kinds are Powerable here and take every shape. In Bukkit a plain rail is not
     * Powerable, and a powered rail takes no curved shape.
     */
    static class RailData extends StandInBlockData implements Rail, Powerable {
        private Shape shape = Shape.NORTH_SOUTH;
        private boolean powered;

        RailData(Material material) {
            super(material);
        }

        @Override
        public Shape getShape() {
            return shape;
        }

        @Override
        public void setShape(Shape shape) {
            this.shape = shape;
        }

        @Override
        public boolean isPowered() {
            return powered;
        }

        @Override
        public void setPowered(boolean powered) {
            this.powered = powered;
        }

        @Override
        public String toString() {
            return super.toString() + "[shape=" + shape + ",powered=" + powered + "]";
        }
    }
}
