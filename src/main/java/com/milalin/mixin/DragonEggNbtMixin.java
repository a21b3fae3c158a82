/*
 * Saves and loads the egg's parent UUIDs alongside the entity's normal data by hooking the return
 * of LivingEntity's save and load methods. Only entities that implement ParentTrackingEgg are
 * affected; for them the UUIDs go under the keys MotherUUID and FatherUUID.
 */
package com.milalin.mixin;

import com.milalin.mechanics.ParentTrackingEgg;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin en LivingEntity para guardar y cargar UUIDs de padres en NBT.
 */
@Mixin(LivingEntity.class)
public class DragonEggNbtMixin {

    /**
     * Runs after the normal data is written, so the two keys are added on top; a null UUID is left
     * out rather than written.
     */
    @Inject(method = {"writeCustomDataToNbt", "addAdditionalSaveData"}, at = @At("RETURN"), remap = false)
    private void milalin$writeParentsToNbt(CompoundTag compound, CallbackInfo ci) {
        // Every other living entity passes through with its data unchanged.
        if (this instanceof ParentTrackingEgg trackingEgg) {
            if (trackingEgg.milalin$getMotherId() != null) {
                compound.putUUID("MotherUUID", trackingEgg.milalin$getMotherId());
            }
            if (trackingEgg.milalin$getFatherId() != null) {
                compound.putUUID("FatherUUID", trackingEgg.milalin$getFatherId());
            }
        }
    }

    /**
     * A missing key leaves the field as it was, so an egg saved without parents loads with null
     * UUIDs and later hatches without a genetics transfer.
     */
    @Inject(method = {"readCustomDataFromNbt", "readAdditionalSaveData"}, at = @At("RETURN"), remap = false)
    private void milalin$readParentsFromNbt(CompoundTag compound, CallbackInfo ci) {
        if (this instanceof ParentTrackingEgg trackingEgg) {
            if (compound.hasUUID("MotherUUID")) {
                trackingEgg.milalin$setMotherId(compound.getUUID("MotherUUID"));
            }
            if (compound.hasUUID("FatherUUID")) {
                trackingEgg.milalin$setFatherId(compound.getUUID("FatherUUID"));
            }
        }
    }
}
