package GarvaRo.updatechecker;

import com.google.gson.JsonParser;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.charset.StandardCharsets;

/**
 * Checks whether a newer version of the plugin is available and tells the console and, on join,
 * players holding a permission. Network access always happens off the main thread.
 */
public class UpdateChecker {

    private static final String SPIGET_LATEST_URL = "https://api.spiget.org/v2/resources/%s/versions/latest";
    /**
     * Connect and read each get this limit, so one stalled request can hold the async thread for
     * about ten seconds.
     */
    private static final int TIMEOUT_MILLIS = 5000;

    private final JavaPlugin plugin;
    private final VersionSupplier supplier;
    private String downloadLink;
    private String supportLink;
    private String donationLink;
    private String changelogLink;
    private String notifyPermission;
    private boolean joinListenerRegistered;

    // Written by the async check, read by the join listener on the main thread.
    private volatile UpdateCheckResult result = UpdateCheckResult.UNKNOWN;
    private volatile String latestVersion;

    /**
     * Constructs a new instance.
     *
     * @param plugin    the plugin whose version is checked
     * @param source    where the latest version is looked up
     * @param parameter the resource id for {@link UpdateCheckSource#SPIGET SPIGET}, the URL for
     *                  {@link UpdateCheckSource#CUSTOM_URL CUSTOM_URL}
     */
    public UpdateChecker(@NotNull JavaPlugin plugin, @NotNull UpdateCheckSource source, @NotNull String parameter) {
        this.plugin = plugin;
        this.supplier = switch (source) {
            // If the body is not a JSON object or has no "name", the mapper throws, and check()
            // treats that as a failed check.
            case SPIGET -> () -> fetch(String.format(SPIGET_LATEST_URL, parameter.trim()),
                    body -> JsonParser.parseString(body).getAsJsonObject().get("name").getAsString());
            // The body is taken as it stands. check() trims it afterwards, so a trailing newline
            // is allowed.
            case CUSTOM_URL -> () -> fetch(parameter.trim(), body -> body);
            // A source with no branch here still constructs. It fails only when a check runs,
            // which logs a warning and leaves the result UNKNOWN.
            default -> () -> {
                throw new IOException("Update check source " + source + " is not supported");
            };
        };
    }

    /**
     * Sets the link where the new version can be downloaded.
     *
     * @param link the download link
     * @return this update checker
     */
    public UpdateChecker setDownloadLink(String link) {
        this.downloadLink = link;
        return this;
    }

    /**
     * Sets the support link shown to notified players.
     *
     * @param link the support link
     * @return this update checker
     */
    public UpdateChecker setSupportLink(String link) {
        this.supportLink = link;
        return this;
    }

    /**
     * Sets the donation link shown to notified players.
     *
     * @param link the donation link
     * @return this update checker
     */
    public UpdateChecker setDonationLink(String link) {
        this.donationLink = link;
        return this;
    }

    /**
     * Sets the changelog link shown with a new version.
     *
     * @param link the changelog link
     * @return this update checker
     */
    public UpdateChecker setChangelogLink(String link) {
        this.changelogLink = link;
        return this;
    }

    /**
     * Tells players with the given permission about a new version when they join.
     *
     * @param permission the permission required to be notified
     * @return this update checker
     */
    public UpdateChecker setNotifyByPermissionOnJoin(String permission) {
        this.notifyPermission = permission;
        // The listener is registered only once. Calling this again only swaps the permission, so
        // players are not sent the message twice.
        if (!joinListenerRegistered) {
            Bukkit.getPluginManager().registerEvents(new JoinListener(), plugin);
            joinListenerRegistered = true;
        }
        return this;
    }

    /**
     * Repeats the check asynchronously every given number of hours, starting one period from now.
     *
     * @param hours the interval in hours
     * @return this update checker
     */
    public UpdateChecker checkEveryXHours(double hours) {
        // Hours become ticks at 20 per second, so 24 hours gives 1,728,000 ticks. Any value under
        // one tick, such as 0 or 0.00001 hours, is raised to 1.
        long ticks = Math.max(1L, (long) (hours * 60 * 60 * 20));
        Bukkit.getScheduler().runTaskTimerAsynchronously(plugin, this::check, ticks, ticks);
        return this;
    }

    /**
     * Runs the check once, asynchronously.
     *
     * @return this update checker
     */
    public UpdateChecker checkNow() {
        Bukkit.getScheduler().runTaskAsynchronously(plugin, this::check);
        return this;
    }

    private void check() {
        String current = plugin.getDescription().getVersion();
        String latest;
        try {
            latest = supplier.getLatestVersionString();
            // A blank or whitespace-only body counts as a failed check, so it is never compared as
            // a version.
            if (latest == null || (latest = latest.trim()).isEmpty()) {
                throw new IOException("empty version string");
            }
        } catch (Exception e) {
            // Any failure (network, HTTP status, malformed JSON) leaves the outcome unknown.
            finish(UpdateCheckSuccess.FAIL, UpdateCheckResult.UNKNOWN, null);
            plugin.getLogger().warning("Could not check for updates: " + e);
            return;
        }
        // Versions are ordered, not matched as text, and only a strictly higher published version
        // counts. A server already ahead of the published version is told it runs the latest.
        boolean newer = new DefaultArtifactVersion(latest).compareTo(new DefaultArtifactVersion(current)) > 0;
        finish(UpdateCheckSuccess.SUCCESS,
                newer ? UpdateCheckResult.NEW_VERSION_AVAILABLE : UpdateCheckResult.RUNNING_LATEST_VERSION, latest);
        if (newer) {
            plugin.getLogger().info("A new version of " + plugin.getName() + " is available: " + latest
                    + " (running " + current + "). Download: " + downloadLink
                    + (changelogLink != null ? " - Changelog: " + changelogLink : ""));
        } else {
            plugin.getLogger().info("You are running the latest version of " + plugin.getName() + " (" + current + ").");
        }
    }

    private void finish(UpdateCheckSuccess success, UpdateCheckResult outcome, String latest) {
        // A failed check keeps a previously found version, so players are still told about it.
        if (success == UpdateCheckSuccess.SUCCESS) {
            // latestVersion is written before result. Once the listener reads
            // NEW_VERSION_AVAILABLE, the version it reads next is never older than the one that
            // came with it.
            this.latestVersion = latest;
            this.result = outcome;
        } else if (latestVersion == null) {
            this.result = outcome;
        }
    }

    private String fetch(String url, ThrowingFunction<String, String, IOException> mapper) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) URI.create(url).toURL().openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestProperty("User-Agent", plugin.getName() + "/" + plugin.getDescription().getVersion());
            int status = connection.getResponseCode();
            // Only 200 is accepted. Every other status, including other 2xx codes, fails the
            // check.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return mapper.apply(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } finally {
            // Runs on every path, including a bad status or a throwing mapper.
            connection.disconnect();
        }
    }

    private final class JoinListener implements Listener {

        @EventHandler
        public void onJoin(PlayerJoinEvent event) {
            Player player = event.getPlayer();
            // Runs on the main thread. With no permission set, nobody is notified.
            if (result != UpdateCheckResult.NEW_VERSION_AVAILABLE || notifyPermission == null
                    || !player.hasPermission(notifyPermission)) {
                return;
            }
            player.sendMessage(ChatColor.GREEN + "A new version of " + plugin.getName() + " is available: "
                    + ChatColor.GOLD + latestVersion + ChatColor.GREEN + " (running "
                    + plugin.getDescription().getVersion() + ")");
            sendLink(player, "Download", downloadLink);
            sendLink(player, "Changelog", changelogLink);
            sendLink(player, "Support", supportLink);
            sendLink(player, "Donate", donationLink);
        }

        /**
         * Links that were never set are not shown.
         */
        private void sendLink(Player player, String label, String link) {
            if (link != null) {
                player.sendMessage(ChatColor.GRAY + label + ": " + ChatColor.AQUA + link);
            }
        }
    }
}
