package com.milalin.mechanics;

import java.util.UUID;

/**
 * Accessors for the mother and father ids recorded on a dragon egg.
 */
public interface ParentTrackingEgg {
    UUID milalin$getMotherId();
    void milalin$setMotherId(UUID uuid);
    UUID milalin$getFatherId();
    void milalin$setFatherId(UUID uuid);
}
