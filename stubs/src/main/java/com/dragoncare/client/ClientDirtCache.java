/* Stand-in for the optional DragonCare mod's ClientDirtCache: each dragon's dirt level on the client. */
package com.dragoncare.client;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ClientDirtCache {
    private static final Map<UUID, Integer> LEVELS = new ConcurrentHashMap<>();

    public static Integer get(UUID dragonId) { return LEVELS.getOrDefault(dragonId, 0); }

    public static void set(UUID dragonId, int level) { LEVELS.put(dragonId, level); }
}
