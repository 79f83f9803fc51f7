package com.elretec.pokestar;

import org.bukkit.plugin.java.JavaPlugin;

/** Stand-in for the PokeStar plugin: the star of each species comes from its own config.yml. */
public class Main extends JavaPlugin {
    private static Main api;

    @Override
    public void onEnable() {
        saveDefaultConfig();
        api = this;
    }

    public static Main getPokeStarAPI() {
        return api;
    }

    public int getPokemonStar(String species) {
        return getConfig().getInt(species);
    }
}
