/*
 * A concrete class with its own fields here, whereas Bukkit's ItemMeta is an interface the server
 * implements.
 */
package org.bukkit.inventory.meta;

import org.bukkit.persistence.PersistentDataContainer;

/** Stand-in for Bukkit's ItemMeta: a display name and persistent data; equal when both are. */
public class ItemMeta implements Cloneable {
    private String displayName = "";
    private PersistentDataContainer data = new PersistentDataContainer();

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return data;
    }

    @Override
    public ItemMeta clone() {
        try {
            final ItemMeta copy = (ItemMeta) super.clone();
            copy.data = new PersistentDataContainer(data);
            return copy;
        } catch (final CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof ItemMeta && o.toString().equals(toString());
    }

    @Override
    public String toString() {
        return "[name: " + displayName + "] [data: " + data + "]";
    }
}
