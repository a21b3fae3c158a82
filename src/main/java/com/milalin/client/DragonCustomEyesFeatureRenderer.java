/*
 * Draws custom eye textures on fire, ice and lightning dragons as an extra layer over the dragon's
 * model. Each eye's colour comes from ClientColorCache, keyed by the entity's UUID. While
 * PaintGunScreen is open for this same dragon, its non-empty selections replace those colours.
 * Each side builds a texture path from the colour and growth stage, or from the dragon type's
 * default eye when that texture is missing. It then draws the model twice with that texture: once
 * under world light and once at full brightness.
 */
package com.milalin.client;

import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.iceandfire.entity.FireDragonEntity;
import com.iafenvoy.iceandfire.entity.IceDragonEntity;
import com.iafenvoy.iceandfire.entity.LightningDragonEntity;
import com.iafenvoy.uranus.client.model.TabulaModel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.milalin.mechanics.DragonVariantConfig;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * Adds to the parent renderer's TabulaModel, so it takes the same model pose as the dragon body.
 */
public class DragonCustomEyesFeatureRenderer<T extends DragonBaseEntity> extends RenderLayer<T, TabulaModel<T>> {

    public DragonCustomEyesFeatureRenderer(MobRenderer<T, TabulaModel<T>> context) {
        super(context);
    }

    /**
     * Used as the folder name in the fallback texture path; any dragon that is not ice or
     * lightning maps to the fire folder.
     */
    private String getDragonTypeStr(T dragon) {
        if (dragon instanceof IceDragonEntity) return "icedragon";
        if (dragon instanceof LightningDragonEntity) return "lightningdragon";
        return "firedragon";
    }

    /**
     * Colour part of the fallback file name, paired with the folder from getDragonTypeStr.
     */
    private String getDefaultEye(T dragon) {
        if (dragon instanceof IceDragonEntity) return "blue";
        if (dragon instanceof LightningDragonEntity) return "new_blue";
        return "green";
    }

    @Override
    public void render(PoseStack matrices, MultiBufferSource vertexConsumers, int light, T entity,
                       float limbAngle, float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {
        // Only render eyes for fire/ice/lightning dragons
        if (!entity.shouldRenderEyes()) return;
        // Other DragonBaseEntity subclasses get no eyes from this layer, even when
        // shouldRenderEyes is true.
        if (!(entity instanceof FireDragonEntity) && !(entity instanceof IceDragonEntity) && !(entity instanceof LightningDragonEntity)) return;

        // A null entry means no stored colours, so both sides start as empty strings, which the
        // code reads as unset.
        ClientColorCache.ColorData data = ClientColorCache.get(entity.getUUID());
        String leftColor  = data != null ? data.leftEye.toLowerCase()  : "";
        String rightColor = data != null ? data.rightEye.toLowerCase() : "";

        // Live preview: use GUI's selected eye colors while the paint gun is open
        com.milalin.client.gui.PaintGunScreen pgs =
                com.milalin.client.gui.PaintGunScreen.activeScreen;
        // Matches by UUID, so the preview shows only on the dragon the open screen is editing.
        if (pgs != null && pgs.getDragon() != null
                && pgs.getDragon().getUUID().equals(entity.getUUID())) {
            // An empty selection keeps the cached colour rather than clearing it.
            leftColor  = pgs.getSelectedLeftEye().isEmpty()  ? leftColor  : pgs.getSelectedLeftEye().toLowerCase();
            rightColor = pgs.getSelectedRightEye().isEmpty() ? rightColor : pgs.getSelectedRightEye().toLowerCase();
        }

        // If no custom eye colors at all, skip
        if (leftColor.isEmpty() && rightColor.isEmpty()) return;

        // Stage becomes the numeric suffix of the file name, so each growth stage needs its own
        // texture.
        int stage = entity.getDragonStage();
        String dragonType = getDragonTypeStr(entity);
        String defaultEye = getDefaultEye(entity);

        // ── Left eye ──────────────────────────────────────────────────────────
        // Resolve element to select the texture folder; fall back to the dragon type's default eye
        String leftElement = DragonVariantConfig.getEyeElement(leftColor, dragonType);
        // Example: element "firedragon", colour "red", stage 3 gives
        // textures/entity/firedragon/eyes/left_red_eyes_3.png. An empty left colour gives
        // left__eyes_3.png, which normally falls through to the default below.
        ResourceLocation leftEyeTexture = ResourceLocation.fromNamespaceAndPath("milalin",
                "textures/entity/" + leftElement + "/eyes/left_" + leftColor + "_eyes_" + stage + ".png");
        // Fallback uses the dragon's own type folder and default colour instead of the colour's
        // element.
        if (net.minecraft.client.Minecraft.getInstance().getResourceManager().getResource(leftEyeTexture).isEmpty()) {
            leftEyeTexture = ResourceLocation.fromNamespaceAndPath("milalin",
                    "textures/entity/" + dragonType + "/eyes/left_" + defaultEye + "_eyes_" + stage + ".png");
        }
        // Checked again because the fallback texture may be missing as well; in that case the eye
        // is left undrawn.
        if (net.minecraft.client.Minecraft.getInstance().getResourceManager().getResource(leftEyeTexture).isPresent()) {
            leftEyeTexture = EyeTextureNormalizer.normalize(leftEyeTexture);
            // The cutout pass, lit by world light with no face culling, draws the eye pixels as
            // solid geometry.
            getParentModel().renderToBuffer(matrices,
                    vertexConsumers.getBuffer(RenderType.entityCutoutNoCull(leftEyeTexture)),
                    light, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
            // The eyes render type at FULL_BRIGHT adds a glowing copy that ignores darkness.
            getParentModel().renderToBuffer(matrices,
                    vertexConsumers.getBuffer(RenderType.eyes(leftEyeTexture)),
                    LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
        }

        // ── Right eye ─────────────────────────────────────────────────────────
        String rightElement = DragonVariantConfig.getEyeElement(rightColor, dragonType);
        // Same resolution as the left eye, with the right_ file prefix.
        ResourceLocation rightEyeTexture = ResourceLocation.fromNamespaceAndPath("milalin",
                "textures/entity/" + rightElement + "/eyes/right_" + rightColor + "_eyes_" + stage + ".png");
        if (net.minecraft.client.Minecraft.getInstance().getResourceManager().getResource(rightEyeTexture).isEmpty()) {
            rightEyeTexture = ResourceLocation.fromNamespaceAndPath("milalin",
                    "textures/entity/" + dragonType + "/eyes/right_" + defaultEye + "_eyes_" + stage + ".png");
        }
        // Each side is checked and drawn on its own, so a missing right texture does not stop the
        // left eye from drawing.
        if (net.minecraft.client.Minecraft.getInstance().getResourceManager().getResource(rightEyeTexture).isPresent()) {
            rightEyeTexture = EyeTextureNormalizer.normalize(rightEyeTexture);
            getParentModel().renderToBuffer(matrices,
                    vertexConsumers.getBuffer(RenderType.entityCutoutNoCull(rightEyeTexture)),
                    light, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
            getParentModel().renderToBuffer(matrices,
                    vertexConsumers.getBuffer(RenderType.eyes(rightEyeTexture)),
                    LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
        }

    }
}
