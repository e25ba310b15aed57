// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.util.io;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/** Item stacks and their meta are Serializable in the stand-in, so plain object serialization carries them. */
public class BukkitObjectOutputStream extends ObjectOutputStream {
    public BukkitObjectOutputStream(OutputStream out) throws IOException {
        super(out);
    }
}
