package com.pixelmonmod.pixelmon.api.pokemon.stats;

/** Stand-in for the six stats, in the order that pokegive takes them. */
public enum BattleStatsType {
    HP, ATTACK, DEFENSE, SPECIAL_ATTACK, SPECIAL_DEFENSE, SPEED
}
