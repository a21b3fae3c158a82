/*
 * Builds, registers and caches a copy of an eye texture with every fully transparent pixel set to
 * all zero. normalize maps each source id to one dynamic texture id, and returns the source id
 * when it is absent or processing fails. clearCache releases every copy, for example when
 * resources reload.
 */
package com.milalin.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.milalin.MilaLin;

import java.io.InputStream;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Creates a cached copy of an eye texture with only alpha normalized: alpha > 0 keeps color, alpha == 0 has no color.
 */
public final class EyeTextureNormalizer {

    private static final Logger LOGGER = LogManager.getLogger("milalin");
    /**
     * Keys are source texture ids and values the registered dynamic ids; entries stay until
     * clearCache runs.
     */
    private static final Map<ResourceLocation, ResourceLocation> CACHE = new ConcurrentHashMap<>();

    private EyeTextureNormalizer() {}

    public static synchronized ResourceLocation normalize(ResourceLocation sourceId) {
        ResourceLocation cached = CACHE.get(sourceId);
        if (cached != null) {
            return cached;
        }

        Minecraft client = Minecraft.getInstance();
        ResourceManager resourceManager = client.getResourceManager();
        Optional<Resource> resource = resourceManager.getResource(sourceId);
        if (resource.isEmpty()) {
            // An absent source is returned as is and not cached, so it is looked up again on every
            // call.
            return sourceId;
        }

        NativeImage image = null;
        DynamicTexture normalizedTexture = null;
        boolean registered = false;
        try {
            try (InputStream in = resource.get().open()) {
                image = NativeImage.read(in);
            }
            int w = image.getWidth();
            int h = image.getHeight();

            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int color = image.getPixelRGBA(x, y);
                    int a = (color >>> 24) & 0xFF;
                    if (a == 0) {
                        // The color channels of invisible pixels are zeroed too, so they keep no
                        // leftover color; pixels with any alpha are not touched.
                        image.setPixelRGBA(x, y, 0x00000000);
                    }
                }
            }

            // Example: textures/entity/firedragon/eyes/left_green_eyes_2.png becomes
            // milalin:dynamic/eye_textures_entity_firedragon_eyes_left_green_eyes_2.
            String safePath = sourceId.getPath().replace("/", "_").replace(".png", "");
            ResourceLocation normalizedId = ResourceLocation.fromNamespaceAndPath(
                    MilaLin.MOD_ID,
                    "dynamic/eye_" + safePath
            );

            normalizedTexture = new DynamicTexture(image);
            // Cleared so the finally block does not close an image that the texture now owns; if
            // registration then fails, closing the texture frees it.
            image = null; // Ownership transferred to DynamicTexture
            client.getTextureManager().register(normalizedId, normalizedTexture);
            registered = true;
            // Only a registered texture is cached, so a failure is tried again on the next call.
            CACHE.put(sourceId, normalizedId);
            return normalizedId;
        } catch (Exception e) {
            LOGGER.error("Failed to normalize eye texture {}: {}", sourceId, e.getMessage(), e);
            return sourceId;
        } finally {
            if (!registered && normalizedTexture != null) {
                normalizedTexture.close();
            } else if (image != null) {
                image.close();
            }
        }
    }

    public static synchronized void clearCache() {
        Minecraft client = Minecraft.getInstance();
        // Called off the client thread, it queues itself on that thread and returns, so releases
        // always happen on the client thread.
        if (!client.isSameThread()) {
            client.execute(EyeTextureNormalizer::clearCache);
            return;
        }
        for (ResourceLocation textureId : CACHE.values()) {
            client.getTextureManager().release(textureId);
        }
        CACHE.clear();
    }
}
