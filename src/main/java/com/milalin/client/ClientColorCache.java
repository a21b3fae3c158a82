/*
 * Stores synced dragon colors on the client, keyed by dragon UUID, for the render code to read.
 * put stores a new immutable ColorData. get returns null when nothing was synced for a dragon,
 * which the eye selector treats as no eye color. Each body part has both a current value and an
 * orig value.
 */
package com.milalin.client;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Client-side cache for dragon colors synced from the server.
 * Stores color data keyed by dragon UUID.
 */
public class ClientColorCache {

    private static final Logger LOGGER = LogManager.getLogger("milalin");
    /**
     * ConcurrentHashMap lets put, get, remove and clear run from different threads without extra
     * locking.
     */
    private static final Map<UUID, ColorData> CACHE = new ConcurrentHashMap<>();

    public static void put(UUID dragonId, String abdomen, String back, String sides, String leftEye, String rightEye,
                           String origAbdomen, String origBack, String origSides, String origLeftEye, String origRightEye) {
        LOGGER.debug("[MilaLin CLIENT] Received color sync for dragon {}: abdomen={}, back={}, sides={}, leftEye={}, rightEye={}",
                dragonId, abdomen, back, sides, leftEye, rightEye);
        // A later sync for the same dragon replaces the whole record; fields are never merged.
        CACHE.put(dragonId, new ColorData(abdomen, back, sides, leftEye, rightEye, origAbdomen, origBack, origSides, origLeftEye, origRightEye));
    }

    public static ColorData get(UUID dragonId) {
        return CACHE.get(dragonId);
    }

    public static void remove(UUID dragonId) {
        CACHE.remove(dragonId);
    }

    public static void clear() {
        CACHE.clear();
    }

    /**
     * Immutable, and no field is null once built.
     */
    public static class ColorData {
        public final String abdomen;
        public final String back;
        public final String sides;
        public final String leftEye;
        public final String rightEye;
        public final String origAbdomen;
        public final String origBack;
        public final String origSides;
        public final String origLeftEye;
        public final String origRightEye;

        public ColorData(String abdomen, String back, String sides, String leftEye, String rightEye,
                         String origAbdomen, String origBack, String origSides, String origLeftEye, String origRightEye) {
            // A null body part becomes "none", which the texture blender treats as no overlay, and
            // a null eye becomes "green", so a cached record always yields a non-empty eye color.
            this.abdomen = abdomen != null ? abdomen : "none";
            this.back = back != null ? back : "none";
            this.sides = sides != null ? sides : "none";
            this.leftEye = leftEye != null ? leftEye : "green";
            this.rightEye = rightEye != null ? rightEye : "green";
            this.origAbdomen = origAbdomen != null ? origAbdomen : "none";
            this.origBack = origBack != null ? origBack : "none";
            this.origSides = origSides != null ? origSides : "none";
            this.origLeftEye = origLeftEye != null ? origLeftEye : "green";
            this.origRightEye = origRightEye != null ? origRightEye : "green";
        }
    }
}
