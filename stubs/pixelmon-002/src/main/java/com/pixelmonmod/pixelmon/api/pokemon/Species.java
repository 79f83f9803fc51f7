package com.pixelmonmod.pixelmon.api.pokemon;

/** Stand-in for the species list, a few of them. */
public enum Species {
    Bulbasaur, Charmander, Squirtle, Pikachu, Eevee, Snorlax, Mewtwo, Mew
}
