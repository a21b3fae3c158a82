/*
 * Swaps the egg-creation call inside the mating goal's spawnBaby so the same egg still reaches the
 * goal, but tagged with the mother's and mate's UUIDs. On the server it also rolls the child's
 * colors through DragonColorManager, keyed by the egg's own UUID, with a breed string taken from
 * the mother's class. Players listed in ModCommands.DEBUG_PLAYERS then get a translated summary of
 * the rolled colors. DragonEggEntityMixin supplies the ParentTrackingEgg fields written here, and
 * later uses the same egg UUID to hand these genetics to the hatchling.
 */
package com.milalin.mixin;

import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.iceandfire.entity.DragonEggEntity;
import com.iafenvoy.iceandfire.entity.ai.DragonAIMateGoal;
import com.milalin.mechanics.ParentTrackingEgg;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Mixin en DragonAIMateGoal para transferir la genética de los padres al huevo.
 */
@Mixin(value = DragonAIMateGoal.class, remap = false)
public class DragonAIMateGoalMixin {

    @Shadow private DragonBaseEntity dragon;
    /**
     * Partner of the goal's dragon; its UUID is what gets recorded as the father.
     */
    @Shadow private DragonBaseEntity targetMate;

    @Redirect(method = "spawnBaby", at = @At(value = "INVOKE", target = "Lcom/iafenvoy/iceandfire/entity/DragonBaseEntity;createEgg()Lcom/iafenvoy/iceandfire/entity/DragonEggEntity;"))
    private DragonEggEntity milalin$setParentsOnEgg(DragonBaseEntity mother) {
        DragonEggEntity egg = mother.createEgg();

        // Tagging and rolling need an egg that carries the ParentTrackingEgg fields and a known
        // mate; otherwise the egg is returned untouched.
        if (egg instanceof ParentTrackingEgg trackingEgg && mother != null && targetMate != null) {
            trackingEgg.milalin$setMotherId(mother.getUUID());
            trackingEgg.milalin$setFatherId(targetMate.getUUID());

            // Genetics are rolled only on the server, since the roll needs the MinecraftServer; a
            // client-side call only records the parent UUIDs.
            if (!mother.level().isClientSide && mother.getServer() != null) {
                // Any mother that is neither an ice nor a lightning dragon is treated as a fire
                // dragon.
                String type = "firedragon";
                if (mother instanceof com.iafenvoy.iceandfire.entity.IceDragonEntity) type = "icedragon";
                else if (mother instanceof com.iafenvoy.iceandfire.entity.LightningDragonEntity) type = "lightningdragon";

                // The roll is stored under the egg's UUID, which is what the hatch hook looks up;
                // the returned data is used here only for the debug message.
                com.milalin.mechanics.DragonColorState.ColorData childData = com.milalin.mechanics.DragonColorManager.rollGeneticsForEgg(mother.getServer(),
                    egg.getUUID(),
                    mother.getUUID(),
                    targetMate.getUUID(),
                    type
                );

                // Enviar información de depuración a los jugadores en modo depuración
                if (!com.milalin.command.ModCommands.DEBUG_PLAYERS.isEmpty()) {
                    // Both config values are only echoed in the debug message and do not change
                    // the roll at this point.
                    int strength = com.milalin.ModConfig.COMMON.geneInfluenceStrength.get();
                    boolean disableElem = com.milalin.ModConfig.COMMON.disableElementCheck.get();

                    net.minecraft.network.chat.MutableComponent msg = net.minecraft.network.chat.Component.translatable("milalin.debug.mating",
                            egg.getUUID().toString(),
                            net.minecraft.network.chat.Component.translatable("color.milalin." + childData.abdomenColor).getString(),
                            net.minecraft.network.chat.Component.translatable("color.milalin." + childData.backColor).getString(),
                            net.minecraft.network.chat.Component.translatable("color.milalin." + childData.sidesColor).getString(),
                            net.minecraft.network.chat.Component.translatable("color.milalin." + childData.leftEyeColor).getString(),
                            net.minecraft.network.chat.Component.translatable("color.milalin." + childData.rightEyeColor).getString(),
                            strength, disableElem);

                    // Debug players who are offline are not found by the player list and are
                    // skipped.
                    for (java.util.UUID playerId : com.milalin.command.ModCommands.DEBUG_PLAYERS) {
                        net.minecraft.server.level.ServerPlayer p = mother.getServer().getPlayerList().getPlayer(playerId);
                        if (p != null) {
                            p.displayClientMessage(msg, false);
                        }
                    }
                }
            }
        }
        
        // The egg goes back to spawnBaby in every case, whether or not it was tagged.
        return egg;
    }
}
