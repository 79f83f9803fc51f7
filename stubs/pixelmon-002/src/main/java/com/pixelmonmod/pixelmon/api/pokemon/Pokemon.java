package com.pixelmonmod.pixelmon.api.pokemon;

/** Stand-in for a Pokémon: species, level, IVs and EVs. */
public class Pokemon {
    private final Species species;
    private final int level;
    private final Stats ivs;
    private final Stats evs;

    /** stats holds six IVs then six EVs: HP, Attack, Defence, Sp. Atk, Sp. Def, Speed. */
    public Pokemon(Species species, int level, int[] stats) {
        this.species = species;
        this.level = level;
        this.ivs = new Stats(stats, 0);
        this.evs = new Stats(stats, 6);
    }

    public Species getSpecies() {
        return species;
    }

    public int getLevel() {
        return level;
    }

    public Stats getIVs() {
        return ivs;
    }

    public Stats getEVs() {
        return evs;
    }
}
