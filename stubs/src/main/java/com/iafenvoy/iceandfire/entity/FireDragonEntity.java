/* Stand-in for Ice and Fire's FireDragonEntity. */
package com.iafenvoy.iceandfire.entity;

import com.iafenvoy.iceandfire.data.DragonType;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class FireDragonEntity extends DragonBaseEntity {
    public FireDragonEntity(EntityType<FireDragonEntity> type, Level level) { super(type, level, DragonType.FIRE); }
}
