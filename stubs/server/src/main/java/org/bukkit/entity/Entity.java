// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.command.CommandSender;
import org.bukkit.persistence.PersistentDataHolder;
import org.bukkit.util.Vector;

public interface Entity extends CommandSender, PersistentDataHolder {
    Location getLocation();

    boolean teleport(Location location);

    Vector getVelocity();

    void setVelocity(Vector velocity);

    World getWorld();

    UUID getUniqueId();

    EntityType getType();

    BlockFace getFacing();

    boolean isInsideVehicle();

    Entity getVehicle();

    boolean leaveVehicle();

    List<Entity> getPassengers();

    boolean addPassenger(Entity passenger);

    void remove();
}
