/*
 * Paints colored overlays and an optional dirt layer onto a dragon's base texture, registers the
 * result as a dynamic texture and caches its id. getOrCreateBlendedTexture reads the base image
 * and applies abdomen, back, sides and then dirt through blendOverlay, which scales each overlay
 * to the base and alpha-blends it pixel by pixel with blendPixels. Overlays from another element
 * are first reshaped by TextureMorpher against a mask of the dragon's own type. clearCache
 * releases every texture built here.
 */
package com.milalin.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.milalin.MilaLin;
import com.milalin.mechanics.DragonVariantConfig;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Client-side utility to dynamically generate and register alpha-blended colored dragon textures.
 * Reads layered PNGs from resource packs on demand, alpha-blends them onto the base dragon texture,
 * and registers the resulting dynamic textures into Minecraft's TextureManager cache.
 */
public final class DragonColorTextureBlender {

    private static final Logger LOGGER = LogManager.getLogger("milalin");
    /**
     * Maps a key built from the base id, colors, stage and dirt level to its registered dynamic
     * texture id, so each combination is built only once until clearCache runs.
     */
    private static final Map<String, ResourceLocation> BLENDED_CACHE = new ConcurrentHashMap<>();

    private static Class<?> dirtCacheClass = null;
    private static Method dirtGetMethod = null;
    /**
     * Set on the first call, so loading the class by name is tried only once, even if it fails.
     */
    private static boolean dirtReflectionAttempted = false;

    /**
     * The dirt level comes from an optional cache class found by name. If that class is absent,
     * the method lookup fails, or the call throws, the result is 0. A null result also ends as 0,
     * because the unboxing throws inside the try.
     */
    private static int getDirtLevel(UUID dragonId) {
        if (!dirtReflectionAttempted) {
            dirtReflectionAttempted = true;
            try {
                dirtCacheClass = Class.forName("com.dragoncare.client.ClientDirtCache");
                dirtGetMethod = dirtCacheClass.getMethod("get", UUID.class);
            } catch (Exception ignored) {
                // DragonCare is not installed, reflection skipped
            }
        }
        if (dirtGetMethod != null) {
            try {
                return (Integer) dirtGetMethod.invoke(null, dragonId);
            } catch (Exception e) {
                return 0; // Fallback to clean state
            }
        }
        return 0;
    }

    private DragonColorTextureBlender() {}

    /**
     * Returns a dynamically blended texture combining the base dragon texture with chosen colors and dirt level.
     *
     * @param baseId original texture resource location
     * @param dragonType full dragon type ID (e.g. "firedragon", "icedragon", "lightningdragon")
     * @param abdomen color choice for abdomen (or "none")
     * @param back color choice for back (or "none")
     * @param sides color choice for sides (or "none")
     * @param stage dragon stage index
     * @param dragonId the dragon entity's UUID
     * @return ResourceLocation of the dynamic registered texture, or baseId if no modifications needed
     */
    public static synchronized ResourceLocation getOrCreateBlendedTexture(ResourceLocation baseId, String dragonType,
                                                                          String abdomen, String back, String sides, int stage, UUID dragonId) {
        // The dirt level is read first because both the early return and the cache key depend on
        // it.
        int dirtLevel = getDirtLevel(dragonId);

        // No modifications requested (no colors, no dirt), return base texture
        if ("none".equals(abdomen) && "none".equals(back) && "none".equals(sides) && dirtLevel <= 0) {
            return baseId;
        }

        // Example: base b with colors red, none and none, stage 3 and dirt 0 gives the key
        // b_color_red_none_none_s3_d0.
        String cacheKey = baseId.toString() + "_color_" + abdomen + "_" + back + "_" + sides + "_s" + stage + "_d" + dirtLevel;
        ResourceLocation cached = BLENDED_CACHE.get(cacheKey);
        if (cached != null) {
            return cached;
        }

        Minecraft client = Minecraft.getInstance();
        ResourceManager resourceManager = client.getResourceManager();

        Optional<Resource> baseResource = resourceManager.getResource(baseId);
        // Nothing is cached for an absent base, so the lookup is repeated on every call.
        if (baseResource.isEmpty()) {
            LOGGER.warn("Could not find base resource: {}", baseId);
            return baseId;
        }

        // These track who must free native memory: baseImage until it is handed to a
        // DynamicTexture, and blendedTexture until the texture manager owns it.
        NativeImage baseImage = null;
        DynamicTexture blendedTexture = null;
        boolean registered = false;
        try {
            try (InputStream in = baseResource.get().open()) {
                baseImage = NativeImage.read(in);
            }
            int baseW = baseImage.getWidth();
            int baseH = baseImage.getHeight();

            // 1. Abdomen
            if (!"none".equals(abdomen)) {
                // Layers are drawn in the order abdomen, back, sides, dirt, each over the previous
                // one, so changing the order changes the result wherever layers overlap.
                // getColorElement picks the folder that holds this color; when it differs from
                // dragonType, blendOverlay morphs the overlay first.
                String element = DragonVariantConfig.getColorElement(abdomen, dragonType);
                ResourceLocation overlayId = ResourceLocation.fromNamespaceAndPath(
                        MilaLin.MOD_ID,
                        "textures/entity/" + element + "/option_abdomen/" + abdomen + "_" + stage + ".png"
                );
                blendOverlay(resourceManager, baseImage, baseW, baseH, overlayId, dragonType, element);
            }

            // 2. Back
            if (!"none".equals(back)) {
                String element = DragonVariantConfig.getColorElement(back, dragonType);
                ResourceLocation overlayId = ResourceLocation.fromNamespaceAndPath(
                        MilaLin.MOD_ID,
                        "textures/entity/" + element + "/option_back/" + back + "_" + stage + ".png"
                );
                blendOverlay(resourceManager, baseImage, baseW, baseH, overlayId, dragonType, element);
            }

            // 3. Sides and base
            if (!"none".equals(sides)) {
                String element = DragonVariantConfig.getColorElement(sides, dragonType);
                ResourceLocation overlayId = ResourceLocation.fromNamespaceAndPath(
                        MilaLin.MOD_ID,
                        "textures/entity/" + element + "/option_sides_and_base/" + sides + "_" + stage + ".png"
                );
                blendOverlay(resourceManager, baseImage, baseW, baseH, overlayId, dragonType, element);
            }

            // 4. Dirt (from DragonCare mod)
            if (dirtLevel > 0) {
                // Dirt comes from another mod's namespace, one file per level, for example
                // dirt_2.png for level 2.
                ResourceLocation dirtId = ResourceLocation.fromNamespaceAndPath("dragoncare", "textures/entity/overlay/dirt_" + dirtLevel + ".png");
                // Passing dragonType as the element makes the two equal, so dirt is never morphed.
                blendOverlay(resourceManager, baseImage, baseW, baseH, dirtId, dragonType, dragonType);
            }

            // Register dynamic texture
            blendedTexture = new DynamicTexture(baseImage);
            // Cleared so the finally block does not close an image that the texture now owns.
            baseImage = null; // Ownership transfers to blendedTexture

            // Create resource location unique for this variant
            String safePath = baseId.getPath().replace("/", "_").replace(".png", "");
            // Example: base path textures/entity/firedragon/a_2.png with red, none, none, stage 2
            // and dirt 1 gives
            // milalin:dynamic/colored_textures_entity_firedragon_a_2_red_none_none_s2_d1.
            ResourceLocation blendedId = ResourceLocation.fromNamespaceAndPath(
                    MilaLin.MOD_ID,
                    "dynamic/colored_" + safePath + "_" + abdomen + "_" + back + "_" + sides + "_s" + stage + "_d" + dirtLevel
            );

            client.getTextureManager().register(blendedId, blendedTexture);
            registered = true;
            // The id is cached only after registration succeeds, so a failed build is tried again
            // on the next call.
            BLENDED_CACHE.put(cacheKey, blendedId);

            LOGGER.debug("Successfully generated and registered dynamic colored/dirt texture: {}", blendedId);
            return blendedId;

        } catch (Exception e) {
            LOGGER.error("Failed to dynamically blend colors/dirt for base {}: {}", baseId, e.getMessage(), e);
            return baseId;
        } finally {
            // Without registration, closing the texture also frees the image it took over. If no
            // texture was built, the raw image is closed instead.
            if (!registered && blendedTexture != null) {
                blendedTexture.close();
            } else if (baseImage != null) {
                baseImage.close();
            }
        }
    }

    /**
     * An absent overlay, or any read or blend error, is logged and leaves baseImage as it already
     * was. The overlay image and any morphed copy are always closed before returning.
     */
    private static void blendOverlay(ResourceManager resourceManager, NativeImage baseImage, int baseW, int baseH,
                                      ResourceLocation overlayId, String dragonType, String overlayElement) {
        Optional<Resource> overlayResource = resourceManager.getResource(overlayId);
        if (overlayResource.isEmpty()) {
            LOGGER.warn("Could not find overlay resource: {}", overlayId);
            return;
        }

        NativeImage morphedImage = null;
        try (InputStream in = overlayResource.get().open();
             NativeImage overlayImage = NativeImage.read(in)) {

            NativeImage processedOverlay = overlayImage;

            // Example: for a fire dragon and overlay
            // textures/entity/<element>/option_back/red_2.png, the path parts are textures,
            // entity, element, option_back and red_2.png. stageStr is then "2.png", and the mask
            // is textures/entity/firedragon/option_back/coral_heat_2.png.
            if (!dragonType.equals(overlayElement)) {
                // Ice dragons, and any type other than fire or lightning, use abyssal_ice.
                String maskColor = "abyssal_ice";
                if (dragonType.equals("firedragon")) {
                    maskColor = "coral_heat";
                } else if (dragonType.equals("lightningdragon")) {
                    maskColor = "black_hole";
                }

                String[] pathParts = overlayId.getPath().split("/");
                if (pathParts.length >= 5) {
                    String optionPart = pathParts[3];
                    String fileName = pathParts[4];
                    String stageStr = fileName.substring(fileName.lastIndexOf('_') + 1);

                    ResourceLocation maskId = ResourceLocation.fromNamespaceAndPath(
                            MilaLin.MOD_ID,
                            "textures/entity/" + dragonType + "/" + optionPart + "/" + maskColor + "_" + stageStr
                    );

                    Optional<Resource> maskResource = resourceManager.getResource(maskId);
                    // If the mask is absent or cannot be read, the unmorphed overlay is blended
                    // instead.
                    if (maskResource.isPresent()) {
                        try (InputStream maskIn = maskResource.get().open();
                             NativeImage maskImage = NativeImage.read(maskIn)) {
                            morphedImage = TextureMorpher.morph(overlayImage, maskImage);
                            processedOverlay = morphedImage;
                        } catch (Exception e) {
                            LOGGER.error("Error reading mask {}: {}", maskId, e.getMessage());
                        }
                    } else {
                        LOGGER.warn("Could not find mask for morphing: {}", maskId);
                    }
                }
            }

            int overlayW = processedOverlay.getWidth();
            int overlayH = processedOverlay.getHeight();

            // Width alone sets the scale, which is then used for both axes, so the overlay must
            // share the base's aspect ratio. Example: a 256-wide base with a 128-wide overlay
            // gives scale 2.0, so base x=5 reads overlay x=2; a 512-wide overlay gives 0.5 and
            // reads x=10.
            float scale = (float) baseW / overlayW;

            for (int y = 0; y < baseH; y++) {
                for (int x = 0; x < baseW; x++) {
                    int ox = (int) (x / scale);
                    int oy = (int) (y / scale);

                    // Base pixels that map outside the overlay are left unchanged.
                    if (ox < overlayW && oy < overlayH && ox >= 0 && oy >= 0) {
                        int baseCol = baseImage.getPixelRGBA(x, y);
                        int overlayCol = processedOverlay.getPixelRGBA(ox, oy);

                        int blendedCol = blendPixels(baseCol, overlayCol);
                        baseImage.setPixelRGBA(x, y, blendedCol);
                    }
                }
            }
        } catch (Exception e) {
            LOGGER.error("Error blending overlay {}: {}", overlayId, e.getMessage(), e);
        } finally {
            if (morphedImage != null) {
                morphedImage.close();
            }
        }
    }

    /**
     * Works on NativeImage's ABGR packing, with red in the low byte, and returns early for fully
     * transparent or fully opaque overlays. Example: overlay alpha 128 with red 255, over an
     * opaque black base, gives aOut = 128 + 255*127/255 = 255 and red = (255*128 + 0)/255 = 128.
     */
    private static int blendPixels(int baseColor, int overlayColor) {
        int aO = (overlayColor >> 24) & 0xFF;
        if (aO == 0) {
            return baseColor; // Fully transparent overlay, return base color
        }
        if (aO == 255) {
            return overlayColor; // Fully opaque overlay, return overlay color
        }

        int aB = (baseColor >> 24) & 0xFF;
        int rB = baseColor & 0xFF;
        int gB = (baseColor >> 8) & 0xFF;
        int bB = (baseColor >> 16) & 0xFF;

        int rO = overlayColor & 0xFF;
        int gO = (overlayColor >> 8) & 0xFF;
        int bO = (overlayColor >> 16) & 0xFF;

        // Standard alpha blending composite formula
        int aOut = aO + aB * (255 - aO) / 255;
        // Both alphas are zero, so the result is fully transparent black, and this also avoids
        // dividing by zero below.
        if (aOut == 0) {
            return 0;
        }

        int rOut = (rO * aO + rB * aB * (255 - aO) / 255) / aOut;
        int gOut = (gO * aO + gB * aB * (255 - aO) / 255) / aOut;
        int bOut = (bO * aO + bB * aB * (255 - aO) / 255) / aOut;

        // Clamping
        rOut = Math.min(255, Math.max(0, rOut));
        gOut = Math.min(255, Math.max(0, gOut));
        bOut = Math.min(255, Math.max(0, bOut));
        aOut = Math.min(255, Math.max(0, aOut));

        // Compose into ABGR format: [AA BB GG RR]
        return (aOut << 24) | (bOut << 16) | (gOut << 8) | rOut;
    }

    /**
     * Clears and unregisters dynamic textures from Minecraft's TextureManager when client resources are reloaded,
     * preventing memory leaks.
     */
    public static synchronized void clearCache() {
        // Called off the client thread, it queues itself on that thread and returns, so textures
        // are always released on the client thread. Each texture is released before the map is
        // emptied.
        Minecraft client = Minecraft.getInstance();
        if (!client.isSameThread()) {
            client.execute(DragonColorTextureBlender::clearCache);
            return;
        }
        for (ResourceLocation textureId : BLENDED_CACHE.values()) {
            client.getTextureManager().release(textureId);
        }
        BLENDED_CACHE.clear();
    }
}
