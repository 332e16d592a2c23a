package org.bukkit;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Stand-in for Bukkit's World: keeps what is spawned in it. */
public class World {
    private final String name;
    private final List<Object> entities = new CopyOnWriteArrayList<>();

    public World(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Ignores the location, unlike Bukkit, which places the entity there.
     */
    public <T> T spawn(final Location location, final Class<T> clazz) {
        try {
            final T entity = clazz.getDeclaredConstructor().newInstance();
            entities.add(entity);
            return entity;
        } catch (final ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public List<Object> getEntities() {
        return entities;
    }
}
