// Stand-in server (no Minecraft server is served here): an online player. It keeps what was sent to it, chat
// and action bar, so that a test can read it.
package org.bukkit.standin;

import java.util.ArrayList;
import java.util.List;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer extends StandInEntity implements Player {
    public final List<String> messages = new ArrayList<>();
    public final List<String> actionBar = new ArrayList<>();
    private final StandInServer server;
    private final String name;
    private final boolean op;
    private final StandInInventory.Player inventory = new StandInInventory.Player(this);
    private final InventoryView ownView = new InventoryView(new StandInInventory(this, InventoryType.CRAFTING, 5, null), inventory, this, "Crafting");
    private InventoryView openView = ownView;
    private ItemStack cursor = new ItemStack(Material.AIR);
    private boolean sneaking;
    private boolean flying;
    private GameMode gameMode = GameMode.SURVIVAL;

    StandInPlayer(StandInServer server, StandInWorld world, String name, boolean op) {
        super(new Location(world, 0.5, 64, 0.5), EntityType.PLAYER);
        this.server = server;
        this.name = name;
        this.op = op;
        world.entities.add(this);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isOp() {
        return op;
    }

    @Override
    public boolean hasPermission(String permission) {
        return server.hasPermission(permission, op);
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    @Override
    public Spigot spigot() {
        return new Spigot() {
            @Override
            public void sendMessage(ChatMessageType position, BaseComponent component) {
                (position == ChatMessageType.ACTION_BAR ? actionBar : messages).add(component.toLegacyText());
            }
        };
    }

    @Override
    public PlayerInventory getInventory() {
        return inventory;
    }

    @Override
    public InventoryView getOpenInventory() {
        return openView;
    }

    /** Closes the view already open and opens the inventory, firing the close and open events as a server does. */
    @Override
    public InventoryView openInventory(Inventory top) {
        closeInventory();
        String title = top instanceof StandInInventory inventory ? inventory.getTitle() : null;
        InventoryView view = new InventoryView(top, inventory, this, title);
        InventoryOpenEvent event = new InventoryOpenEvent(view);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) return null;
        top.getViewers().add(this);
        openView = view;
        return view;
    }

    @Override
    public void closeInventory() {
        if (openView == ownView) return;
        InventoryView view = openView;
        openView = ownView;
        view.getTopInventory().getViewers().remove(this);
        Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(view));
    }

    @Override
    public ItemStack getItemOnCursor() {
        return cursor;
    }

    @Override
    public void setItemOnCursor(ItemStack item) {
        cursor = item == null ? new ItemStack(Material.AIR) : item;
    }

    /**
     * Always false in this stub, while a real player reports whether it is asleep in a bed.
     */
    @Override
    public boolean isSleeping() {
        return false;
    }

    @Override
    public GameMode getGameMode() {
        return gameMode;
    }

    @Override
    public void setGameMode(GameMode mode) {
        gameMode = mode;
    }

    @Override
    public boolean isSneaking() {
        return sneaking;
    }

    @Override
    public void setSneaking(boolean sneak) {
        sneaking = sneak;
    }

    @Override
    public boolean isFlying() {
        return flying;
    }

    @Override
    public void setFlying(boolean value) {
        // Sets the flag with no check here, while a real server rejects turning flight on for a
        // player whose allowFlight is off.
        flying = value;
    }

    @Override
    public Location getEyeLocation() {
        // The eye height stays 1.62 even while sneaking, while a real player's eyes sit lower when
        // it sneaks.
        return getLocation().add(0, 1.62, 0);
    }

    /**
     * Does nothing in this stub, as do updateInventory, playSound and spawnParticle below, where a
     * real server sends these to the client.
     */
    @Override
    public void swingMainHand() {
    }

    @Override
    public void updateInventory() {
    }

    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count) {
    }
}
