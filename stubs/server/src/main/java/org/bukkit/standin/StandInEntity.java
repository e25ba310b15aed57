// Stand-in server (no Minecraft server is served here): an entity with a place, velocity, persistent data and
// riders.
package org.bukkit.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Vehicle;
import org.bukkit.event.vehicle.VehicleEnterEvent;
import org.bukkit.event.vehicle.VehicleExitEvent;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.util.Vector;

public class StandInEntity implements Entity {
    private final UUID uuid = UUID.randomUUID();
    private final EntityType type;
    private final StandInDataContainer data = new StandInDataContainer();
    private final List<Entity> passengers = new ArrayList<>();
    private Location location;
    private Vector velocity = new Vector();
    private Entity vehicle;

    StandInEntity(Location location, EntityType type) {
        this.location = location.clone();
        this.type = type;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    /**
     * Always succeeds and leaves riding untouched. In Bukkit an entity carrying passengers cannot
     * teleport, and a rider is dismounted first.
     */
    @Override
    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    @Override
    public Vector getVelocity() {
        return velocity.clone();
    }

    @Override
    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    /** The horizontal face the entity looks along, from its yaw: 0 is south, 90 west. */
    @Override
    public BlockFace getFacing() {
        BlockFace[] faces = {BlockFace.SOUTH, BlockFace.WEST, BlockFace.NORTH, BlockFace.EAST};
        return faces[Math.floorMod(Math.round(location.getYaw() / 90f), 4)];
    }

    @Override
    public boolean isInsideVehicle() {
        return vehicle != null;
    }

    @Override
    public Entity getVehicle() {
        return vehicle;
    }

    @Override
    public boolean leaveVehicle() {
        if (vehicle == null) return false;
        if (vehicle instanceof Vehicle ridden && this instanceof LivingEntity living) {
            VehicleExitEvent event = new VehicleExitEvent(ridden, living);
            Bukkit.getPluginManager().callEvent(event);
            if (event.isCancelled()) return false;
        }
        ((StandInEntity) vehicle).passengers.remove(this);
        vehicle = null;
        return true;
    }

    @Override
    public List<Entity> getPassengers() {
        return List.copyOf(passengers);
    }

    @Override
    public boolean addPassenger(Entity passenger) {
        if (this instanceof Vehicle ridden) {
            VehicleEnterEvent event = new VehicleEnterEvent(ridden, passenger);
            Bukkit.getPluginManager().callEvent(event);
            if (event.isCancelled()) return false;
        }
        // A passenger already riding elsewhere also stays in that vehicle's list, and the same one
        // can be added twice, where Bukkit takes the rider off its old vehicle.
        passengers.add(passenger);
        ((StandInEntity) passenger).vehicle = this;
        return true;
    }

    @Override
    public void remove() {
        ((StandInWorld) getWorld()).entities.remove(this);
    }

    @Override
    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    @Override
    public void sendMessage(String message) {
    }

    @Override
    public boolean hasPermission(String name) {
        return false;
    }

    @Override
    public boolean isOp() {
        return false;
    }

    @Override
    public String getName() {
        return type.name();
    }
}
