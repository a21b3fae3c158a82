/* Stand-in for Ice and Fire's IceDragonEntity. */
package com.iafenvoy.iceandfire.entity;

import com.iafenvoy.iceandfire.data.DragonType;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class IceDragonEntity extends DragonBaseEntity {
    public IceDragonEntity(EntityType<IceDragonEntity> type, Level level) { super(type, level, DragonType.ICE); }
}
