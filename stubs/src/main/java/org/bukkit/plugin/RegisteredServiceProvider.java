package org.bukkit.plugin;

/** Stand-in for Bukkit's RegisteredServiceProvider. */
public class RegisteredServiceProvider<T> {
    /**
     * Keeps only the provider; Bukkit's also keeps the service, plugin and priority.
     */
    private final T provider;

    public RegisteredServiceProvider(final T provider) {
        this.provider = provider;
    }

    public T getProvider() {
        return provider;
    }
}
