/*
 * Mod entry point, built by the loader with the mod event bus, the mod container and the running
 * side. It registers the common config, the network setup listener, the client-only listeners and
 * the deferred registries on that bus.
 */
package com.milalin;

import com.milalin.client.ClientModEvents;
import com.milalin.item.ModCreativeTabs;
import com.milalin.item.ModDataComponents;
import com.milalin.item.ModItems;
import com.milalin.network.ModNetwork;
import com.milalin.recipe.ModRecipes;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

/**
 * Main mod entry class for More Color Dragon.
 */
@Mod(MilaLin.MOD_ID)
public class MilaLin {

    public static final String MOD_ID = "milalin";

    public MilaLin(IEventBus modEventBus, ModContainer container, Dist dist) {
        container.registerConfig(net.neoforged.fml.config.ModConfig.Type.COMMON, ModConfig.COMMON_SPEC);

        modEventBus.addListener(ModNetwork::register);

        // Client listeners are attached only on the client side, so a dedicated server never runs
        // ClientModEvents.register.
        if (dist == Dist.CLIENT) {
            ClientModEvents.register(modEventBus);
        }

        // Each deferred register attaches to the mod bus here, and its entries are created later
        // when the bus fires registry events.
        ModDataComponents.DATA_COMPONENT_TYPES.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModCreativeTabs.CREATIVE_MODE_TABS.register(modEventBus);
        ModRecipes.SERIALIZERS.register(modEventBus);
    }
}
