package com.pixelmonmod.pixelmon.api.pokemon.species;

/** Stand-in for a species, known by its name. */
public class Species {
    private final String name;

    public Species(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
