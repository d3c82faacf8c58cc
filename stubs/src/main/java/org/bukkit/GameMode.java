// Stand-in for the Bukkit API (stubs/): only what Desolate calls.
package org.bukkit;

public enum GameMode {
    SURVIVAL, CREATIVE
}
