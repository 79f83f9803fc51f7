package com.pixelmonmod.pixelmon.api.pokemon;

/** Stand-in for a Pokémon's six IVs or six EVs, read as fields. */
public class Stats {
    public final int hp;
    public final int attack;
    public final int defence;
    public final int specialAttack;
    public final int specialDefence;
    public final int speed;

    Stats(int[] stats, int from) {
        hp = stats[from];
        attack = stats[from + 1];
        defence = stats[from + 2];
        specialAttack = stats[from + 3];
        specialDefence = stats[from + 4];
        speed = stats[from + 5];
    }
}
