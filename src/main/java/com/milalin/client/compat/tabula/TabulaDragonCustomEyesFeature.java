/*
 * Adds custom eyes to dragons drawn with Tabula models. It takes the left and right textures from
 * CustomEyeTextureSelector and redraws the parent model with each one. Each texture gets a cutout
 * pass at the entity's light and an eyes pass at full brightness.
 */
package com.milalin.client.compat.tabula;

import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.uranus.client.model.TabulaModel;
import com.mojang.blaze3d.vertex.PoseStack;
import com.milalin.client.CustomEyeTextureSelector;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public final class TabulaDragonCustomEyesFeature extends RenderLayer<DragonBaseEntity, TabulaModel<DragonBaseEntity>> {
    public TabulaDragonCustomEyesFeature(RenderLayerParent<DragonBaseEntity, TabulaModel<DragonBaseEntity>> context) {
        super(context);
    }

    @Override
    public void render(PoseStack matrices, MultiBufferSource consumers, int light, DragonBaseEntity dragon, float limbAngle, float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) {
        // This layer is already typed for DragonBaseEntity, so unlike the GeckoLib layer it needs
        // no type check. The limb, head and tickDelta arguments are not used.
        CustomEyeTextureSelector.EyeTextures textures = CustomEyeTextureSelector.select(dragon);
        this.renderEye(matrices, consumers, textures.left(), light);
        this.renderEye(matrices, consumers, textures.right(), light);
    }

    private void renderEye(PoseStack matrices, MultiBufferSource consumers, ResourceLocation texture, int light) {
        // Either side can be null; that eye is then skipped while the other is still drawn.
        if (texture == null) {
            return;
        }
        // The whole parent model is drawn again with the eye texture, at the entity's light and
        // without a hurt overlay. The -1 colour leaves it untinted.
        this.getParentModel().renderToBuffer(matrices, consumers.getBuffer(RenderType.entityCutoutNoCull(texture)), light, OverlayTexture.NO_OVERLAY, -1);
        // The second pass uses the emissive eyes render type with full-bright light, so the eyes
        // glow whatever the surrounding light.
        this.getParentModel().renderToBuffer(matrices, consumers.getBuffer(RenderType.eyes(texture)), LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, -1);
    }
}
