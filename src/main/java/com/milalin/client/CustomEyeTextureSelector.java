/*
 * Picks per-side eye textures for fire, ice and lightning dragons. Colors come from the synced
 * cache, and an open paint gun screen for the same dragon overrides each side that has a
 * selection. Each side is then turned into a texture path by element, side, color and growth
 * stage, with a fallback to the dragon's default eye. The result is passed through
 * EyeTextureNormalizer.
 */
package com.milalin.client;

import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.iceandfire.entity.FireDragonEntity;
import com.iafenvoy.iceandfire.entity.IceDragonEntity;
import com.iafenvoy.iceandfire.entity.LightningDragonEntity;
import com.milalin.MilaLin;
import com.milalin.client.gui.PaintGunScreen;
import com.milalin.mechanics.DragonVariantConfig;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

/**
 * Determines final eye texture ResourceLocations for a dragon.
 * Checks user GUI selection first, then synced colors from ClientColorCache.
 * Returns both-null textures if no eye override is needed (vanilla texture should be used).
 */
public final class CustomEyeTextureSelector {

    /**
     * Either side may be null on its own, meaning only that side has no override.
     */
    public record EyeTextures(ResourceLocation left, ResourceLocation right) {}

    private static final EyeTextures NONE = new EyeTextures(null, null);

    private CustomEyeTextureSelector() {}

    /**
     * Select the correct eye textures for a dragon.
     *
     * @param dragon the dragon entity
     * @return eye textures, or both-null if vanilla should be used
     */
    public static EyeTextures select(DragonBaseEntity dragon) {
        if (!dragon.shouldRenderEyes()) {
            return NONE;
        }

        // Dragons of any other kind keep their own eyes.
        if (!(dragon instanceof FireDragonEntity || dragon instanceof IceDragonEntity || dragon instanceof LightningDragonEntity)) {
            return NONE;
        }

        // Read saved colors from synced cache
        ClientColorCache.ColorData data = ClientColorCache.get(dragon.getUUID());
        // An empty string means no color for this side. Because a cached record always has eye
        // colors, a side is empty only when there is no cache entry.
        String leftColor = data == null ? "" : data.leftEye.toLowerCase(Locale.ROOT);
        String rightColor = data == null ? "" : data.rightEye.toLowerCase(Locale.ROOT);

        // User selection in GUI overrides saved colors
        PaintGunScreen screen = PaintGunScreen.activeScreen;
        // The GUI override applies only when the open screen is for this exact dragon, compared by
        // UUID, and only to sides with a non-empty selection.
        if (screen != null && screen.getDragon() != null && screen.getDragon().getUUID().equals(dragon.getUUID())) {
            if (!screen.getSelectedLeftEye().isEmpty()) {
                leftColor = screen.getSelectedLeftEye().toLowerCase(Locale.ROOT);
            }
            if (!screen.getSelectedRightEye().isEmpty()) {
                rightColor = screen.getSelectedRightEye().toLowerCase(Locale.ROOT);
            }
        }

        String dragonType = dragonType(dragon);
        String defaultEye = defaultEye(dragon);
        int stage = dragon.getDragonStage();

        return new EyeTextures(
                resolve(dragonType, defaultEye, leftColor, "left", stage),
                resolve(dragonType, defaultEye, rightColor, "right", stage)
        );
    }

    /**
     * Example: for a fire dragon, left side, stage 2 and color c, this tries
     * textures/entity/<element of c>/eyes/left_c_eyes_2.png. If that file is absent, it tries
     * textures/entity/firedragon/eyes/left_green_eyes_2.png, and it returns null if neither
     * exists.
     */
    private static ResourceLocation resolve(String dragonType, String defaultEye, String color, String side, int stage) {
        if (color.isEmpty()) {
            return null;
        }

        String element = DragonVariantConfig.getEyeElement(color, dragonType);
        ResourceLocation texture = ResourceLocation.fromNamespaceAndPath(
                MilaLin.MOD_ID,
                "textures/entity/" + element + "/eyes/" + side + "_" + color + "_eyes_" + stage + ".png"
        );

        Minecraft client = Minecraft.getInstance();
        if (client.getResourceManager().getResource(texture).isEmpty()) {
            texture = ResourceLocation.fromNamespaceAndPath(
                    MilaLin.MOD_ID,
                    "textures/entity/" + dragonType + "/eyes/" + side + "_" + defaultEye + "_eyes_" + stage + ".png"
            );
        }

        // Existence is checked again because the fallback file may be absent too.
        return client.getResourceManager().getResource(texture).isPresent()
                ? EyeTextureNormalizer.normalize(texture)
                : null;
    }

    /**
     * Anything that is not ice or lightning maps to fire, which covers the three kinds that select
     * lets through.
     */
    private static String dragonType(DragonBaseEntity dragon) {
        if (dragon instanceof IceDragonEntity) return "icedragon";
        if (dragon instanceof LightningDragonEntity) return "lightningdragon";
        return "firedragon";
    }

    private static String defaultEye(DragonBaseEntity dragon) {
        if (dragon instanceof IceDragonEntity) return "blue";
        if (dragon instanceof LightningDragonEntity) return "new_blue";
        return "green";
    }
}
