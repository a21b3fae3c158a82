/*
 * Empty client request to refill an empty paint gun. On the server it picks the main-hand gun if
 * its ammo is zero or less, otherwise an equally empty offhand gun. It then finds the first
 * PAINT_FOR_DRAGONS item in the player's inventory, removes one, sets the gun to 3 ammo and plays
 * a sound. A gun with ammo left is never refilled, and without paint nothing changes.
 */
package com.milalin.network;

import com.milalin.item.ModItems;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ReloadGunPayload() implements CustomPacketPayload {
    public static final Type<ReloadGunPayload> ID = new Type<>(ResourceLocation.fromNamespaceAndPath("milalin", "reload_gun"));
    /**
     * The payload has no fields; unit writes no bytes and decodes to this single instance.
     */
    public static final StreamCodec<FriendlyByteBuf, ReloadGunPayload> CODEC = StreamCodec.unit(new ReloadGunPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() { return ID; }

    public static void handle(final ReloadGunPayload payload, final IPayloadContext context) {
        context.enqueueWork(() -> {
            // A sender that is not a server player is ignored.
            if (context.player() instanceof ServerPlayer player) {
                ItemStack gunStack = null;
                // The main hand is checked first; a partly loaded main-hand gun lets an empty
                // offhand gun be reloaded instead.
                if (player.getMainHandItem().getItem() == ModItems.PAINT_GUN.get() && com.milalin.item.PaintGunItem.getAmmo(player.getMainHandItem()) <= 0) {
                    gunStack = player.getMainHandItem();
                } else if (player.getOffhandItem().getItem() == ModItems.PAINT_GUN.get() && com.milalin.item.PaintGunItem.getAmmo(player.getOffhandItem()) <= 0) {
                    gunStack = player.getOffhandItem();
                }

                if (gunStack != null) {
                    int flaskSlot = -1;
                    // Unlike the wash search, this scans the whole inventory container by slot
                    // index, not just the main item list.
                    for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
                        if (player.getInventory().getItem(i).getItem() == ModItems.PAINT_FOR_DRAGONS.get()) {
                            flaskSlot = i;
                            break;
                        }
                    }

                    if (flaskSlot != -1) {
                        player.getInventory().removeItem(flaskSlot, 1);
                        // The gun is set to exactly 3, not increased by 3.
                        com.milalin.item.PaintGunItem.setAmmo(gunStack, 3);
                        player.level().playSound(null, player.blockPosition(), SoundEvents.ARMOR_EQUIP_IRON.value(), SoundSource.PLAYERS, 1.0f, 1.0f);
                    }
                }
            }
        });
    }
}
