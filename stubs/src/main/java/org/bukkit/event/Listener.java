// Stand-in for the Bukkit API (stubs/): only what Desolate calls.
package org.bukkit.event;

public interface Listener {
}
