// Stand-in for the Bukkit 1.20.4 API: no server is served here.
package org.bukkit.permissions;

public enum PermissionDefault {
    TRUE, FALSE, OP, NOT_OP;

    public boolean getValue(boolean op) {
        return this == TRUE || this == OP && op || this == NOT_OP && !op;
    }

    public static PermissionDefault getByName(String name) {
        // Unknown names throw here; Bukkit returns null.
        return valueOf(name.toUpperCase().replace(' ', '_').replace("NOTOP", "NOT_OP"));
    }
}
