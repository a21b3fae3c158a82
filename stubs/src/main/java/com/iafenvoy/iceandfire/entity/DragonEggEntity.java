/* Stand-in for Ice and Fire's DragonEggEntity: an egg of one element that hatches into a baby dragon when updateEggCondition runs. */
package com.iafenvoy.iceandfire.entity;

import com.iafenvoy.iceandfire.data.DragonType;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class DragonEggEntity extends LivingEntity {
    private final DragonType dragonType;

    public DragonEggEntity(Level level, DragonType dragonType) {
        super(null, level);
        this.dragonType = dragonType;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
    }

    /** Hatches: a baby of the egg's element takes the egg's place. */
    public void updateEggCondition() {
        Level level = level();
        DragonBaseEntity baby = dragonType.createEntity(level);
        baby.setPos(position());
        baby.setAgeInDays(1);
        level.removeEntity(this);
        level.addFreshEntity(baby);
    }
}
