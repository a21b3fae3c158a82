/*
 * Wires client-only startup: a model property for the paint gun's ammo state, a reload key binding
 * read on each client tick, a resource reload hook and the eye layer of the dragon renderers.
 * register must be called with the mod bus before these events fire, which the main mod class does
 * in its constructor.
 */
package com.milalin.client;

import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.uranus.client.model.TabulaModel;
import com.mojang.blaze3d.platform.InputConstants;
import com.milalin.client.compat.tabula.TabulaDragonCustomEyesFeature;
import com.milalin.item.ModItems;
import com.milalin.item.PaintGunItem;
import com.milalin.network.ReloadGunPayload;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.entity.EntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client-side event handlers for item properties, key bindings, reload listeners and render layers.
 * Only registered on the client dist by the main mod class.
 */
public class ClientModEvents {

    /**
     * Bound to R by default as a keyboard keysym; players can rebind it once it is registered with
     * the key mapping event.
     */
    public static final KeyMapping RELOAD_KEY = new KeyMapping(
            "key.milalin.reload",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_R,
            "category.milalin.keys"
    );

    public static void register(IEventBus modEventBus) {
        modEventBus.addListener(ClientModEvents::onClientSetup);
        modEventBus.addListener(ClientModEvents::onRegisterKeyMappings);
        modEventBus.addListener(ClientModEvents::onRegisterReloadListeners);
        modEventBus.addListener(ClientModEvents::onAddLayers);
        NeoForge.EVENT_BUS.addListener(ClientModEvents::onClientTick);
    }

    public static void onClientTick(ClientTickEvent.Post event) {
        // Each press of the reload key asks the server to reload the held empty gun.
        while (RELOAD_KEY.consumeClick()) {
            PacketDistributor.sendToServer(new ReloadGunPayload());
        }
    }

    @SuppressWarnings("unchecked")
    public static void onAddLayers(EntityRenderersEvent.AddLayers event) {
        // The fire, ice and lightning dragon renderers draw Tabula models; each gets the per-side eye layer.
        for (String dragon : new String[] {"firedragon", "icedragon", "lightningdragon"}) {
            EntityType<DragonBaseEntity> type = (EntityType<DragonBaseEntity>) BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.fromNamespaceAndPath("iceandfire", dragon));
            LivingEntityRenderer<DragonBaseEntity, TabulaModel<DragonBaseEntity>> renderer = event.getRenderer(type);
            if (renderer != null) {
                renderer.addLayer(new TabulaDragonCustomEyesFeature(renderer));
            }
        }
    }

    public static void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            // Runs through enqueueWork, so this happens on the main thread after parallel setup.
            // Models see 1.0 when the stack holds any ammo and 0.0 when the count is zero or
            // below.
            ItemProperties.register(
                    ModItems.PAINT_GUN.get(),
                    ResourceLocation.fromNamespaceAndPath("milalin", "ammo"),
                    (stack, level, entity, seed) -> PaintGunItem.getAmmo(stack) > 0 ? 1.0F : 0.0F
            );
        });
    }

    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(RELOAD_KEY);
    }

    public static void onRegisterReloadListeners(RegisterClientReloadListenersEvent event) {
        // After each resource reload, both dynamic texture caches are dropped, so textures built
        // from the old packs are released and rebuilt on their next request.
        event.registerReloadListener((ResourceManagerReloadListener) resourceManager -> {
            DragonColorTextureBlender.clearCache();
            EyeTextureNormalizer.clearCache();
        });
    }
}
