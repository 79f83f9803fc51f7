package com.pixelmonmod.pixelmon.api.pokemon;

import com.pixelmonmod.pixelmon.api.pokemon.species.Species;
import com.pixelmonmod.pixelmon.api.pokemon.stats.IStatStore;

/** Stand-in for a Pokémon: species, level, and six IVs then six EVs in BattleStatsType order. */
public class Pokemon {
    private final Species species;
    private final int level;
    private final int[] stats;

    public Pokemon(Species species, int level, int[] stats) {
        this.species = species;
        this.level = level;
        this.stats = stats;
    }

    public Species getSpecies() {
        return species;
    }

    public int getPokemonLevel() {
        return level;
    }

    public IStatStore getIVs() {
        return type -> stats[type.ordinal()];
    }

    public IStatStore getEVs() {
        return type -> stats[6 + type.ordinal()];
    }
}
