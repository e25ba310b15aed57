/*
 * Static chat and sound helpers that send action-bar text to a single player. The green and
 * dark-red senders pair the message with a villager celebrate or refusal sound played at the
 * player's location.
 */
package me.dalriria.garvaRo.storage;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class functions {
       public static void SendGreenActionBar(Player p, String message) {
           // The color prefix is added before format runs, so '&' codes inside the message can
           // still override it.
           sendActionbar(p, ChatColor.GREEN + message);
           PlaySuccessSoundForPlayer(p);
       }
       public static void SendRedActionBar(Player p , String message) {
           sendActionbar(p, ChatColor.DARK_RED + message);
           PlayFailSoundForPlayer(p);
       }
       public static void PlayClickSoundForPlayer(Player player) {
           Sound sound = Sound.UI_BUTTON_CLICK;
           player.playSound(player.getLocation(), sound, 1.0F, 1.0F);
       }

       public static void PlaySuccessSoundForPlayer(Player player) {
           Sound sound = Sound.ENTITY_VILLAGER_CELEBRATE;
           player.playSound(player.getLocation(), sound, 1.0F, 1.0F);
       }

       public static void PlayFailSoundForPlayer(Player player) {
           Sound sound = Sound.ENTITY_VILLAGER_NO;
           player.playSound(player.getLocation(), sound, 1.0F, 1.0F);
       }

    public static void sendActionbar(Player player, String message) {
        // The text passes through format first, so '&' color codes are turned into real colors
        // before sending.
        player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(format(message)));

    }

    public static String format(final String arg) {
        return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes('&', arg);
    }
}
