/*
 * Gives the dragon egg two parent-UUID fields through ParentTrackingEgg, and at hatch time hands
 * the genetics rolled under the egg's own UUID to the newborn dragon. The fields are set by
 * DragonAIMateGoalMixin and saved and loaded by DragonEggNbtMixin. An egg missing either parent
 * hatches with no genetics transfer.
 */
package com.milalin.mixin;

import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.iceandfire.entity.DragonEggEntity;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.milalin.mechanics.DragonColorManager;
import com.milalin.mechanics.ParentTrackingEgg;

import java.util.UUID;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Mixin en DragonEggEntity para guardar los UUID de los padres.
 */
@Mixin(value = DragonEggEntity.class, remap = false)
public class DragonEggEntityMixin implements ParentTrackingEgg {

    /**
     * Null until mating sets it or a saved MotherUUID is read back.
     */
    @Unique
    private UUID milalin$motherId;

    @Unique
    private UUID milalin$fatherId;

    @Override
    public UUID milalin$getMotherId() {
        return milalin$motherId;
    }

    @Override
    public void milalin$setMotherId(UUID id) {
        this.milalin$motherId = id;
    }

    @Override
    public UUID milalin$getFatherId() {
        return milalin$fatherId;
    }

    @Override
    public void milalin$setFatherId(UUID id) {
        this.milalin$fatherId = id;
    }

    /**
     * Wraps the dragon created in updateEggCondition; the baby is returned as is, and the only
     * effect is copying the genetics onto it.
     */
    @ModifyExpressionValue(method = "updateEggCondition", at = @At(value = "INVOKE", target = "Lcom/iafenvoy/iceandfire/data/DragonType;createEntity(Lnet/minecraft/world/level/Level;)Lcom/iafenvoy/iceandfire/entity/DragonBaseEntity;", remap = false))
    private DragonBaseEntity milalin$inheritGenetics(DragonBaseEntity baby) {
        if (baby != null) {
            net.minecraft.server.MinecraftServer server = baby.getServer();
            
            // Both parent UUIDs mark an egg that came from mating; the server is null on the
            // client side, where no transfer happens.
            if (this.milalin$motherId != null && this.milalin$fatherId != null && server != null) {
                // Transferir al recién nacido la genética calculada para el huevo
                DragonColorManager.transferEggGenetics(server, ((Entity) (Object) this).getUUID(), baby);
            }
        }
        // Returned even when null, so the hatching code sees the same result it would have without
        // this hook.
        return baby;
    }
}
