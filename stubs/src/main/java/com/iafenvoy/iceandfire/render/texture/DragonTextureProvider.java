/* Stand-in for Ice and Fire's DragonTextureProvider: the dragon's base texture by element (one blank placeholder each). */
package com.iafenvoy.iceandfire.render.texture;

import com.iafenvoy.iceandfire.entity.DragonBaseEntity;

import java.util.Locale;

import net.minecraft.resources.ResourceLocation;

public class DragonTextureProvider {
    public ResourceLocation getTextureByEntity(DragonBaseEntity dragon) {
        String element = dragon.getDragonType().name().toLowerCase(Locale.ROOT);
        return ResourceLocation.fromNamespaceAndPath("iceandfire", "textures/entity/" + element + "dragon/base.png");
    }
}
