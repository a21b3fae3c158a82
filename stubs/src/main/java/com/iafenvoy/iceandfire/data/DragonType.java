/* Stand-in for Ice and Fire's DragonType: the three dragon elements and the entity each hatches. */
package com.iafenvoy.iceandfire.data;

import com.iafenvoy.iceandfire.entity.DragonBaseEntity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public enum DragonType {
    FIRE("firedragon"), ICE("icedragon"), LIGHTNING("lightningdragon");

    private final String entityName;

    DragonType(String entityName) { this.entityName = entityName; }

    public String getName() { return entityName; }

    public DragonBaseEntity createEntity(Level level) {
        return (DragonBaseEntity) BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.fromNamespaceAndPath("iceandfire", entityName)).create(level);
    }
}
