/* Stand-in for Ice and Fire's dragon renderer: a Tabula model drawn with the provider's texture, then its layers. */
package com.iafenvoy.iceandfire.render.entity;

import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.iceandfire.render.texture.DragonTextureProvider;
import com.iafenvoy.uranus.client.model.TabulaModel;

import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class RenderDragonBase extends MobRenderer<DragonBaseEntity, TabulaModel<DragonBaseEntity>> {
    private final DragonTextureProvider textures = new DragonTextureProvider();

    public RenderDragonBase() { super(new TabulaModel<>()); }

    @Override
    public ResourceLocation getTextureLocation(DragonBaseEntity dragon) { return textures.getTextureByEntity(dragon); }
}
