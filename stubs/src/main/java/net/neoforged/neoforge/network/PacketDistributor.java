/* Stand-in for NeoForge's PacketDistributor: a loopback between the integrated server and its one client; each payload is encoded with its codec, decoded and handed to the other side's handler. */
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketDistributor {

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Minecraft client = Minecraft.getInstance();
        ServerPlayer player = client.getSingleplayerServer().getPlayerList().getPlayer(client.player.getUUID());
        deliver(PayloadRegistrar.TO_SERVER, player, payload, payloads);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        Player client = Minecraft.getInstance().player;
        // Only the local client's own player receives anything; a payload for any other player is
        // dropped without error, whereas NeoForge sends it over that player's connection.
        if (client != null && client.getUUID().equals(player.getUUID())) {
            deliver(PayloadRegistrar.TO_CLIENT, client, payload, payloads);
        }
    }

    /** Every player in the entity's level tracks it in the stand-in. */
    public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (entity.level() instanceof ServerLevel level) {
            level.players().forEach(p -> sendToPlayer(p, payload, payloads));
        }
    }

    private static void deliver(Map<?, PayloadRegistrar.Registration<?>> handlers, Player receiver, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliverOne(handlers, receiver, payload);
        for (CustomPacketPayload other : payloads) deliverOne(handlers, receiver, other);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliverOne(Map<?, PayloadRegistrar.Registration<?>> handlers, Player receiver, T payload) {
        var registration = (PayloadRegistrar.Registration<T>) handlers.get(payload.type().id());
        if (registration == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buf, payload);
        registration.handler().handle(registration.codec().decode(buf), new IPayloadContext(receiver));
    }
}
