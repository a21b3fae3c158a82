/*
 * Carries one dragon's five current color names and five orig-prefixed color names from server to
 * client. The record's components are encoded by write and decoded by the private buffer
 * constructor, which the CODEC pairs. ModNetwork passes every field to ClientColorCache.put.
 */
package com.milalin.network;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Custom payload packet sent from the server to clients to sync dragon colors.
 */
public record DragonColorSyncPayload(
    UUID dragonId,
    String abdomen,
    String back,
    String sides,
    String leftEye,
    String rightEye,
    String origAbdomen,
    String origBack,
    String origSides,
    String origLeftEye,
    String origRightEye
) implements CustomPacketPayload {
    public static final Type<DragonColorSyncPayload> ID = new Type<>(ResourceLocation.fromNamespaceAndPath("milalin", "color_sync"));
    /**
     * ofMember uses write as the encoder and the buffer constructor as the decoder.
     */
    public static final StreamCodec<FriendlyByteBuf, DragonColorSyncPayload> CODEC = StreamCodec.ofMember(DragonColorSyncPayload::write, DragonColorSyncPayload::new);

    /**
     * The read order must match write exactly; since every color is a string, swapping two reads
     * would silently swap colors instead of failing.
     */
    private DragonColorSyncPayload(FriendlyByteBuf buf) {
        this(buf.readUUID(),
             buf.readUtf(),
             buf.readUtf(),
             buf.readUtf(),
             buf.readUtf(),
             buf.readUtf(),
             buf.readUtf(),
             buf.readUtf(),
             buf.readUtf(),
             buf.readUtf(),
             buf.readUtf());
    }

    /**
     * Writes the UUID first, then the ten strings in component order.
     */
    private void write(FriendlyByteBuf buf) {
        buf.writeUUID(dragonId);
        buf.writeUtf(abdomen);
        buf.writeUtf(back);
        buf.writeUtf(sides);
        buf.writeUtf(leftEye);
        buf.writeUtf(rightEye);
        buf.writeUtf(origAbdomen);
        buf.writeUtf(origBack);
        buf.writeUtf(origSides);
        buf.writeUtf(origLeftEye);
        buf.writeUtf(origRightEye);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() { return ID; }
}
