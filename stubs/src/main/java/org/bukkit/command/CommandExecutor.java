// Stand-in for the Bukkit API (stubs/): only what Desolate calls.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
