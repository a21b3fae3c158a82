/*
 * Stores ammo in a data component ranging from 0 to 3. Using the gun on a dragon with ammo opens a
 * client-side paint screen, and using it empty shows a red action-bar message. Right-clicking
 * paint onto an empty gun in an inventory slot uses one paint and sets ammo to 3.
 */
package com.milalin.item;

import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.milalin.client.PaintGunClientHelper;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;

public class PaintGunItem extends Item {

    public PaintGunItem(Properties settings) {
        super(settings);
    }

    public static int getAmmo(ItemStack stack) {
        // A stack without the component counts as 0 ammo.
        return stack.getOrDefault(ModDataComponents.PAINT_AMMO.get(), 0);
    }

    public static void setAmmo(ItemStack stack, int ammo) {
        stack.set(ModDataComponents.PAINT_AMMO.get(), ammo);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltip, TooltipFlag type) {
        tooltip.add(Component.translatable("item.milalin.paint_gun.tooltip").withStyle(ChatFormatting.GRAY));

        // Arguments are the current ammo and the fixed capacity of 3.
        tooltip.add(Component.translatable("tooltip.milalin.paint_gun.ammo",
                getAmmo(stack),
                3
        ).withStyle(ChatFormatting.YELLOW));

        super.appendHoverText(stack, context, tooltip, type);
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity interactionTarget, InteractionHand usedHand) {
        if (interactionTarget instanceof DragonBaseEntity dragon) {

            int ammo = getAmmo(stack);

            if (ammo > 0) {
                // The screen exists only on the client; the server side just swings and succeeds.
                if (player.level().isClientSide()) {
                    PaintGunClientHelper.openPaintGunScreen(dragon);
                }

                player.swing(usedHand);
                // sidedSuccess returns SUCCESS on the client and CONSUME on the server.
                return InteractionResult.sidedSuccess(player.level().isClientSide());
            } else {
                if (player.level().isClientSide()) {
                    player.displayClientMessage(Component.translatable("message.milalin.paint_gun_empty").withStyle(ChatFormatting.RED), true);
                }

                // CONSUME still ends the interaction, so an empty gun does not fall through to
                // other handlers on the dragon.
                return InteractionResult.CONSUME;
            }
        }

        return super.interactLivingEntity(stack, player, interactionTarget, usedHand);
    }

    @Override
    public boolean overrideOtherStackedOnMe(ItemStack stack, ItemStack other, Slot slot, ClickAction clickType, Player player, SlotAccess cursorStackReference) {
        // SECONDARY is a right-click while another stack is on the cursor over the gun's slot.
        if (clickType == ClickAction.SECONDARY && slot.mayPickup(player)) {
            if (other.getItem() == ModItems.PAINT_FOR_DRAGONS.get()) {
                int ammo = getAmmo(stack);

                // Only an empty gun refills. With 1 to 3 ammo it returns false and leaves normal
                // slot handling in place.
                if (ammo <= 0) {
                    // Takes one paint from the cursor stack, so a stack of 64 paint gives 64
                    // refills of 3.
                    other.shrink(1);
                    setAmmo(stack, 3);

                    player.playSound(SoundEvents.ARMOR_EQUIP_IRON.value(), 1.0F, 1.0F);
                    return true;
                }
            }
        }
        return false;
    }
}
