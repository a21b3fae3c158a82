/*
 * Adds custom dragon eyes to GeckoLib-rendered models. For each animatable that is a dragon, it
 * asks CustomEyeTextureSelector for a left and a right texture and re-renders the whole baked
 * model once per texture. Each texture is drawn twice: first as a cutout pass at the entity's
 * light, then as an eyes pass at full brightness so it glows.
 */
package com.milalin.client.compat.gecko;

import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.milalin.client.CustomEyeTextureSelector;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public final class GeckoDragonCustomEyesLayer extends GeoRenderLayer<GeoAnimatable> {
    public GeckoDragonCustomEyesLayer(GeoRenderer<GeoAnimatable> renderer) {
        super(renderer);
    }

    @Override
    public void render(PoseStack matrices, GeoAnimatable animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource consumers, VertexConsumer vertexConsumer, float tickDelta, int light, int overlay) {
        // The layer is typed for any GeoAnimatable, so entities that are not dragons draw no eyes.
        if (!(animatable instanceof DragonBaseEntity dragon)) {
            return;
        }
        CustomEyeTextureSelector.EyeTextures textures = CustomEyeTextureSelector.select(dragon);
        this.renderEye(matrices, animatable, bakedModel, consumers, textures.left(), tickDelta, light);
        this.renderEye(matrices, animatable, bakedModel, consumers, textures.right(), tickDelta, light);
    }

    /**
     * The renderType and vertexConsumer received by render are not used. Each pass takes its own
     * buffer for its own render type from consumers.
     */
    private void renderEye(PoseStack matrices, GeoAnimatable animatable, BakedGeoModel bakedModel, MultiBufferSource consumers, ResourceLocation texture, float tickDelta, int light) {
        if (texture == null) {
            return;
        }
        RenderType cutout = RenderType.entityCutoutNoCull(texture);
        // The last argument, -1, is a packed colour with all bits set, so the model is drawn
        // untinted and fully opaque.
        this.getRenderer().reRender(bakedModel, matrices, consumers, animatable, cutout, consumers.getBuffer(cutout), tickDelta, light, OverlayTexture.NO_OVERLAY, -1);

        RenderType glow = RenderType.eyes(texture);
        // LightTexture.FULL_BRIGHT replaces the entity's light, so this pass shows at the same
        // strength in darkness.
        this.getRenderer().reRender(bakedModel, matrices, consumers, animatable, glow, consumers.getBuffer(glow), tickDelta, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, -1);
    }
}
