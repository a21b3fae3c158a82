/* Stand-in for Ice and Fire's DragonBaseEntity: age in days, growth stage, the dead model and its decay, eyes and eggs. */
package com.iafenvoy.iceandfire.entity;

import com.iafenvoy.iceandfire.data.DragonType;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public abstract class DragonBaseEntity extends Mob {
    private final DragonType dragonType;
    private int ageInDays;
    private boolean modelDead;
    private int deathStage;

    protected DragonBaseEntity(EntityType<? extends DragonBaseEntity> type, Level level, DragonType dragonType) {
        super(type, level);
        this.dragonType = dragonType;
        this.width = 4.0F;
        this.height = 3.0F;
    }

    public DragonType getDragonType() { return dragonType; }
    public int getAgeInDays() { return ageInDays; }
    public void setAgeInDays(int days) { ageInDays = days; }
    public boolean isModelDead() { return modelDead; }
    public void setModelDead(boolean dead) { modelDead = dead; }
    public int getDeathStage() { return deathStage; }
    public void setDeathStage(int stage) { deathStage = stage; }

    /** 1 below 25 days, then one more stage every 25 days, up to 5. */
    public int getDragonStage() { return Math.min(5, ageInDays / 25 + 1); }

    public boolean shouldRenderEyes() { return !modelDead; }

    public DragonEggEntity createEgg() {
        DragonEggEntity egg = new DragonEggEntity(level(), dragonType);
        egg.setPos(position());
        return egg;
    }
}
