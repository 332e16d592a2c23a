package org.bukkit.entity;

/** Stand-in for Bukkit's ExperienceOrb. */
public class ExperienceOrb {
    private int experience;

    public int getExperience() {
        return experience;
    }

    public void setExperience(final int experience) {
        this.experience = experience;
    }

    @Override
    public String toString() {
        return "ExperienceOrb [experience: " + experience + "]";
    }
}
