/*
 * Client request to paint a dragon with five color names, or, when wash is set, to restore its
 * genetic colors. The server handler checks the request again: the target must be a
 * DragonBaseEntity loaded in the player's level, all five colors must pass DragonVariantConfig,
 * the player must be within 8 blocks, and a paint gun must be held. Painting spends one PAINT_AMMO
 * from the gun; washing spends one water bucket. Both paths mark DragonColorState dirty and resync
 * the dragon to tracking players.
 */
package com.milalin.network;

import com.milalin.mechanics.DragonVariantConfig;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record PaintDragonPayload(UUID dragonId, boolean wash, String abdomen, String back, String sides, String leftEye, String rightEye) implements CustomPacketPayload {
    public static final Type<PaintDragonPayload> ID = new Type<>(ResourceLocation.fromNamespaceAndPath("milalin", "paint_dragon"));
    
    public static final StreamCodec<FriendlyByteBuf, PaintDragonPayload> CODEC = StreamCodec.ofMember(PaintDragonPayload::write, PaintDragonPayload::new);
    
    private PaintDragonPayload(FriendlyByteBuf buf) {
        // Decoding rejects any color name longer than 64 characters.
        this(buf.readUUID(), buf.readBoolean(), buf.readUtf(64), buf.readUtf(64), buf.readUtf(64), buf.readUtf(64), buf.readUtf(64));
    }
    
    private void write(FriendlyByteBuf buf) {
        buf.writeUUID(dragonId);
        buf.writeBoolean(wash);
        buf.writeUtf(abdomen);
        buf.writeUtf(back);
        buf.writeUtf(sides);
        buf.writeUtf(leftEye);
        buf.writeUtf(rightEye);
    }

    public void handle(IPayloadContext context) {
        // The work runs on the server main thread, where the world and the saved color state are
        // read and changed.
        context.enqueueWork(() -> {
            // This payload is only registered server-bound, so the sender is a server player.
            net.minecraft.server.level.ServerPlayer player = (net.minecraft.server.level.ServerPlayer) context.player();
            net.minecraft.server.level.ServerLevel world = player.serverLevel();
            net.minecraft.world.entity.Entity entity = world.getEntity(this.dragonId);
            
            // An unknown UUID or any other entity type makes the request do nothing.
            if (!(entity instanceof com.iafenvoy.iceandfire.entity.DragonBaseEntity dragon)) return;

            // The colors are checked even for a wash, so a wash request must still carry valid
            // names.
            if (!DragonVariantConfig.isValidColor(this.abdomen) || !DragonVariantConfig.isValidColor(this.back) || !DragonVariantConfig.isValidColor(this.sides) || !DragonVariantConfig.isValidEyeColor(this.leftEye) || !DragonVariantConfig.isValidEyeColor(this.rightEye)) {
                return;
            }

            // Squared distance: 64 = 8 × 8, so the dragon must be within 8 blocks.
            if (player.distanceToSqr(dragon) > 64) return;

            net.minecraft.world.item.ItemStack mainHand = player.getItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND);
            net.minecraft.world.item.ItemStack offHand = player.getItemInHand(net.minecraft.world.InteractionHand.OFF_HAND);
            net.minecraft.world.item.ItemStack paintGun = null;
            // When both hands hold a gun, the main-hand gun is the one used.
            if (mainHand.getItem() == com.milalin.item.ModItems.PAINT_GUN.get()) {
                paintGun = mainHand;
            } else if (offHand.getItem() == com.milalin.item.ModItems.PAINT_GUN.get()) {
                paintGun = offHand;
            }

            if (paintGun == null) return;

            com.milalin.mechanics.DragonColorState state = com.milalin.mechanics.DragonColorState.get(world.getServer());
            // Creates an entry for a dragon that has no color data yet.
            com.milalin.mechanics.DragonColorState.ColorData data = state.getOrCreate(this.dragonId);

            if (this.wash) {
                int waterBucketSlot = -1;
                // Only the main inventory list is searched, and the lowest slot wins, so a bucket
                // in the offhand does not count.
                for (int i = 0; i < player.getInventory().items.size(); i++) {
                    if (player.getInventory().items.get(i).getItem() == net.minecraft.world.item.Items.WATER_BUCKET) {
                        waterBucketSlot = i;
                        break;
                    }
                }
                // Without a water bucket, the wash does nothing and nothing is consumed.
                if (waterBucketSlot != -1) {
                    player.getInventory().items.get(waterBucketSlot).shrink(1);
                    // add returns false when there is no room; the empty bucket is then dropped at
                    // the player.
                    if (!player.getInventory().add(new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.BUCKET))) {
                        player.drop(new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.BUCKET), false);
                    }
                    
                    String type = "firedragon";
                    if (dragon instanceof com.iafenvoy.iceandfire.entity.IceDragonEntity) type = "icedragon";
                    else if (dragon instanceof com.iafenvoy.iceandfire.entity.LightningDragonEntity) type = "lightningdragon";
                    
                    // The breed string is chosen the same way as in the mating hook and egg rolls.
                    data.restoreGeneticColors(type);
                    
                    state.setDirty();
                    com.milalin.mechanics.DragonColorManager.syncToTrackers(dragon);
                    
                    world.playSound(null, dragon.blockPosition(), net.minecraft.sounds.SoundEvents.GENERIC_SPLASH, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);
                }
            } else {
                // A gun without the ammo component counts as empty.
                int ammo = paintGun.getOrDefault(com.milalin.item.ModDataComponents.PAINT_AMMO.get(), 0);
                // With no ammo left, the request is ignored without any feedback.
                if (ammo > 0) {
                    paintGun.set(com.milalin.item.ModDataComponents.PAINT_AMMO.get(), ammo - 1);
                    
                    data.setPaintedColor(this.abdomen, this.back, this.sides, this.leftEye, this.rightEye);
                    state.setDirty();
                    com.milalin.mechanics.DragonColorManager.syncToTrackers(dragon);
                    
                    world.playSound(null, dragon.blockPosition(), net.minecraft.sounds.SoundEvents.DYE_USE, net.minecraft.sounds.SoundSource.PLAYERS, 1.0f, 1.0f);
                    
                    // The glass bottle is returned only on the shot that empties the gun, e.g.
                    // going from 1 to 0.
                    if (ammo - 1 == 0) {
                        if (!player.getInventory().add(new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.GLASS_BOTTLE))) {
                            player.drop(new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.GLASS_BOTTLE), false);
                        }
                    }
                }
            }
        });
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return ID;
    }
}
