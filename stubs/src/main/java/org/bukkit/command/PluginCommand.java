package org.bukkit.command;

/** Stand-in for Bukkit's PluginCommand: a command of plugin.yml and its executor. */
public class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(final String name) {
        super(name);
    }

    public CommandExecutor getExecutor() {
        return executor;
    }

    public void setExecutor(final CommandExecutor executor) {
        this.executor = executor;
    }
}
