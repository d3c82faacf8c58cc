// Stand-in for the Bukkit API (stubs/): only what Desolate calls.
package org.bukkit.command;

public final class PluginCommand extends Command {
    private CommandExecutor executor;

    /** Made by the host for each command that plugin.yml declares. */
    public PluginCommand(String name) {
        super(name);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        return executor != null && executor.onCommand(sender, this, commandLabel, args);
    }
}
