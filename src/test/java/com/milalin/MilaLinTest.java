/*
 * Boots the game once and checks that the mod's registration events filled the shared registries
 * and the client hooks. The checks cover the ammo data component, the paint gun item and its zero
 * starting ammo, and the three-entry creative tab. They also cover the flask recipe serializer,
 * the payload channels in each direction, and three client-only parts: the item property, the
 * reload key and a reload listener.
 */
package com.milalin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.milalin.item.ModDataComponents;
import com.milalin.item.ModItems;
import com.milalin.item.PaintGunItem;

import java.util.List;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.loading.GameLauncher;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

/** The loader builds the mod and fires its registration events. */
class MilaLinTest {

    static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("milalin", path); }

    @Test
    void loadingTheModRegistersItsParts() throws Exception {
        GameLauncher.Game game = GameLauncher.boot();

        // Uses == rather than equals, so the registry must hold the very object that the supplier
        // returns.
        assertTrue(BuiltInRegistries.DATA_COMPONENT_TYPE.get(id("paint_ammo")) == ModDataComponents.PAINT_AMMO.get());
        assertTrue(BuiltInRegistries.ITEM.get(id("paint_gun")) instanceof PaintGunItem);
        assertEquals(0, PaintGunItem.getAmmo(new ItemStack(ModItems.PAINT_GUN.get())));
        // The three display items are an empty gun, a full gun and the flask, as PaintGunTest
        // checks item by item.
        assertEquals(3, BuiltInRegistries.CREATIVE_MODE_TAB.get(id("milalin_tab")).getDisplayItems().size());
        assertNotNull(BuiltInRegistries.RECIPE_SERIALIZER.get(id("paint_flask")));
        // Comparing lists rather than sets also checks the order in which the keys are iterated.
        assertEquals(List.of(id("color_sync")), List.copyOf(PayloadRegistrar.TO_CLIENT.keySet()));
        assertEquals(List.of(id("reload_gun"), id("paint_dragon")), List.copyOf(PayloadRegistrar.TO_SERVER.keySet()));

        // Client-only parts
        assertNotNull(ItemProperties.getProperty(ModItems.PAINT_GUN.get(), id("ammo")));
        // The reload key must be the first key mapping the client holds.
        assertEquals("key.milalin.reload", game.client().keyMappings.get(0).getName());
        assertEquals(1, game.client().reloadListeners.size());
    }
}
