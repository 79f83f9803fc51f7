package com.pixelmonmod.pixelmon.api.pokemon.stats;

/** Stand-in for a Pokémon's six IVs or six EVs. */
public interface IStatStore {
    int getStat(BattleStatsType type);
}
