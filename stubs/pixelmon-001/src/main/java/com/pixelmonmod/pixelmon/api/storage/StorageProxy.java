package com.pixelmonmod.pixelmon.api.storage;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for Pixelmon's storage access: one party per player UUID. */
public class StorageProxy {
    public static final Map<UUID, PlayerPartyStorage> parties = new ConcurrentHashMap<>();

    public static PlayerPartyStorage getParty(UUID uuid) {
        return parties.computeIfAbsent(uuid, id -> new PlayerPartyStorage());
    }
}
