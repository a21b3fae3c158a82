/*
 * Registers the mod's three payloads under one registrar: a color sync sent to clients, and
 * reload-gun and paint-dragon requests sent to the server. Each handler hands its payload to code
 * that applies it on the receiving side.
 */
package com.milalin.network;

import com.milalin.client.ClientColorCache;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Registers the mod's custom payloads and their handlers.
 */
public final class ModNetwork {
    private ModNetwork() {}

    /**
     * Intended to be subscribed to RegisterPayloadHandlersEvent; the payloads can only be sent
     * once they are registered here.
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        // The version string labels this set of payloads; changing the payloads' layout is the
        // point at which to change it.
        PayloadRegistrar registrar = event.registrar("1");

        // Color sync: servidor → cliente
        registrar.playToClient(
            DragonColorSyncPayload.ID,
            DragonColorSyncPayload.CODEC,
            (payload, context) -> {
                // enqueueWork schedules the cache write as a work item on the receiving side's
                // main thread.
                context.enqueueWork(() -> ClientColorCache.put(
                    payload.dragonId(),
                    payload.abdomen(), payload.back(), payload.sides(), payload.leftEye(), payload.rightEye(),
                    payload.origAbdomen(), payload.origBack(), payload.origSides(), payload.origLeftEye(), payload.origRightEye()
                ));
            }
        );

        // Reload gun: cliente → servidor
        registrar.playToServer(
            ReloadGunPayload.ID,
            ReloadGunPayload.CODEC,
            (payload, context) -> {
                // handle queues its own work, so the lambda only forwards.
                ReloadGunPayload.handle(payload, context);
            }
        );

        // Paint dragon: cliente → servidor
        registrar.playToServer(
            PaintDragonPayload.ID,
            PaintDragonPayload.CODEC,
            (payload, context) -> payload.handle(context)
        );
    }
}
