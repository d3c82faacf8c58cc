// Stand-in for the Bukkit API (stubs/): only what Desolate calls.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
