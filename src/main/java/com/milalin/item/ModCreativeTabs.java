/*
 * Defers registration of one creative tab. Its icon is the paint gun, and it lists an empty gun, a
 * gun loaded with 3 ammo and the paint item.
 */
package com.milalin.item;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModCreativeTabs {
    /**
     * Entries exist only after this register is attached to the mod bus and registry events run.
     * Calling get on the suppliers earlier fails.
     */
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(BuiltInRegistries.CREATIVE_MODE_TAB, "milalin");

    public static final Supplier<CreativeModeTab> MORE_COLOR_DRAGON_TAB = CREATIVE_MODE_TABS.register("milalin_tab",
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.milalin"))
                    .icon(() -> new ItemStack(ModItems.PAINT_GUN.get()))
                    .displayItems((parameters, output) -> {
                        // Two separate stacks let the same item appear twice with different ammo
                        // values.
                        ItemStack emptyGun = new ItemStack(ModItems.PAINT_GUN.get());
                        emptyGun.set(ModDataComponents.PAINT_AMMO.get(), 0);
                        ItemStack fullGun = new ItemStack(ModItems.PAINT_GUN.get());
                        // 3 is the capacity that PaintGunItem shows in its tooltip and sets on
                        // refill.
                        fullGun.set(ModDataComponents.PAINT_AMMO.get(), 3);
                        output.accept(emptyGun);
                        output.accept(fullGun);
                        output.accept(ModItems.PAINT_FOR_DRAGONS.get());
                    })
                    .build());
}
