/*
 * Registers the mod's data component types in the "milalin" namespace. PAINT_AMMO holds an integer
 * that is saved with the item stack through Codec.INT and sent to clients as a VarInt.
 */
package com.milalin.item;

import com.mojang.serialization.Codec;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModDataComponents {
    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENT_TYPES =
            DeferredRegister.create(BuiltInRegistries.DATA_COMPONENT_TYPE, "milalin");

    /**
     * The returned Supplier gives the component type only after the register has been attached and
     * registration has run.
     */
    public static final Supplier<DataComponentType<Integer>> PAINT_AMMO = DATA_COMPONENT_TYPES.register("paint_ammo",
            () -> DataComponentType.<Integer>builder().persistent(Codec.INT).networkSynchronized(ByteBufCodecs.VAR_INT).build());
}
