/* Stand-in for Ice and Fire's entity registration: the three dragon types under "iceandfire". */
package com.iafenvoy.iceandfire.registry;

import com.iafenvoy.iceandfire.entity.FireDragonEntity;
import com.iafenvoy.iceandfire.entity.IceDragonEntity;
import com.iafenvoy.iceandfire.entity.LightningDragonEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class IafEntities {
    public static final EntityType<FireDragonEntity> FIRE_DRAGON = register("firedragon", new EntityType<>(FireDragonEntity::new));
    public static final EntityType<IceDragonEntity> ICE_DRAGON = register("icedragon", new EntityType<>(IceDragonEntity::new));
    public static final EntityType<LightningDragonEntity> LIGHTNING_DRAGON = register("lightningdragon", new EntityType<>(LightningDragonEntity::new));

    private static <T extends Entity> EntityType<T> register(String name, EntityType<T> type) {
        return BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.fromNamespaceAndPath("iceandfire", name), type);
    }
}
