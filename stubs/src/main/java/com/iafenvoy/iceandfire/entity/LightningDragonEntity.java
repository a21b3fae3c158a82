/* Stand-in for Ice and Fire's LightningDragonEntity. */
package com.iafenvoy.iceandfire.entity;

import com.iafenvoy.iceandfire.data.DragonType;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class LightningDragonEntity extends DragonBaseEntity {
    public LightningDragonEntity(EntityType<LightningDragonEntity> type, Level level) { super(type, level, DragonType.LIGHTNING); }
}
