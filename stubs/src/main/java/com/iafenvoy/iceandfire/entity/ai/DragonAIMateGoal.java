/* Stand-in for Ice and Fire's DragonAIMateGoal: finds a mate of the same kind nearby and lays an egg. */
package com.iafenvoy.iceandfire.entity.ai;

import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.iceandfire.entity.DragonEggEntity;

public class DragonAIMateGoal {
    private final DragonBaseEntity dragon;
    private DragonBaseEntity targetMate;

    public DragonAIMateGoal(DragonBaseEntity dragon) { this.dragon = dragon; }

    public boolean canUse() {
        targetMate = (DragonBaseEntity) dragon.level().getEntities(dragon, dragon.getBoundingBox().inflate(8.0),
                e -> e.getClass() == dragon.getClass()).stream().findFirst().orElse(null);
        return targetMate != null;
    }

    public void tick() {
        if (targetMate != null) spawnBaby();
    }

    private void spawnBaby() {
        DragonEggEntity egg = this.dragon.createEgg();
        this.dragon.level().addFreshEntity(egg);
        targetMate = null;
    }
}
