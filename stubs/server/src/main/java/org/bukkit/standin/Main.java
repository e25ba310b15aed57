// Stand-in server (no Minecraft server is served here): the start. It loads every plugin jar in ./plugins
// through its plugin.yml, ticks 20 times a second and runs each line typed on standard input as a console
// command, until "stop".
package org.bukkit.standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Main {
    public static void main(String[] args) throws Exception {
        String version = args.length > 0 ? args[0] : "1.20.4";
        StandInServer server = StandInServer.start(version);
        System.out.println("Starting stand-in server for Minecraft " + version);
        ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor();
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            mainThread.submit(() -> {
                URLClassLoader loader = new URLClassLoader(new URL[]{jar.toURI().toURL()}, Main.class.getClassLoader());
                server.loadPlugin(loader, loader.findResource("plugin.yml"), new File("plugins"));
                return null;
            }).get();
        }
        mainThread.scheduleAtFixedRate(() -> server.tick(1), 50, 50, TimeUnit.MILLISECONDS);
        System.out.println("Done. Type a command, or \"stop\".");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            String command = line.trim();
            if (!command.isEmpty()) {
                mainThread.submit(() -> server.dispatchCommand(server.getConsoleSender(), command)).get();
            }
        }
        mainThread.submit(server::shutdown).get();
        System.out.println("Stopped.");
        System.exit(0);
    }
}
