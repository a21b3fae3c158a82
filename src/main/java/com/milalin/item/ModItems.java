/*
 * Defers registration of the paint item, which stacks to 64, and the paint gun, which does not
 * stack and carries an ammo component.
 */
package com.milalin.item;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, "milalin");

    public static final Supplier<Item> PAINT_FOR_DRAGONS = ITEMS.register("paint_for_dragons",
            () -> new Item(new Item.Properties().stacksTo(64)));

    /**
     * The default component gives new guns 0 ammo. PAINT_AMMO.get() runs when this supplier is
     * built, so the data component must already be registered.
     */
    public static final Supplier<Item> PAINT_GUN = ITEMS.register("paint_gun",
            () -> new PaintGunItem(new Item.Properties().stacksTo(1).component(ModDataComponents.PAINT_AMMO.get(), 0)));
}
