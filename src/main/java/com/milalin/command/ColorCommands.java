/*
 * Registers two operator-only commands (permission level 2). The first finds the dragon the player
 * is looking at, rerolls its colours through DragonColorManager and reports each part's colour and
 * texture file name. The second spawns a fire, ice or lightning dragon already in its dead-model
 * state at the command source. Targeting tries a plain pick first and, when that hits no entity,
 * clips the line of sight against nearby dragon boxes. Both handlers return 1 on success and 0 on
 * failure as the Brigadier result.
 */
package com.milalin.command;

import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.iceandfire.entity.FireDragonEntity;
import com.iafenvoy.iceandfire.entity.IceDragonEntity;
import com.iafenvoy.iceandfire.entity.LightningDragonEntity;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.milalin.mechanics.DragonColorManager;
import com.milalin.mechanics.DragonColorState;

import java.util.Optional;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ColorCommands {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("randomcolor")
                .requires(source -> source.hasPermission(2))
                .executes(ColorCommands::randomizeColor)
        );

        dispatcher.register(Commands.literal("spawndead")
                .requires(source -> source.hasPermission(2))
                .then(Commands.argument("type", StringArgumentType.word())
                        .executes(ColorCommands::spawnDead))
        );
    }

    /**
     * Works only for a player source. It resolves a target, accepts it only if it is one of the
     * three elemental dragon types, randomizes its colours and echoes the stored result.
     */
    private static int randomizeColor(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();

        ServerPlayer player = source.getPlayer();
        // getPlayer is null for the console and command blocks, which have no eyes or view to aim
        // with.
        if (player == null) {
            source.sendFailure(Component.translatable("milalin.command.only_players"));
            return 0;
        }

        // The same 40-block reach limits both the pick and the fallback scan.
        double reachDistance = 40.0;
        // Partial tick 1.0 uses the current pose, and fluids are ignored so water does not stop
        // the ray.
        HitResult hit = player.pick(reachDistance, 1.0F, false);

        Entity target = null;
        if (hit.getType() == HitResult.Type.ENTITY) {
            target = ((EntityHitResult) hit).getEntity();
        } else {
            // No direct entity hit: ray-test dragons along the view direction and take the closest one
            Vec3 cameraPos = player.getEyePosition(1.0F);
            Vec3 rotation = player.getViewVector(1.0F);
            Vec3 end = cameraPos.add(rotation.x * reachDistance, rotation.y * reachDistance, rotation.z * reachDistance);
            // Sweeps the player's box 40 blocks along the view and grows it by 2 on each axis.
            // Dragons whose large boxes only overhang the ray are still gathered as candidates.
            AABB box = player.getBoundingBox().expandTowards(rotation.scale(reachDistance)).inflate(2.0, 2.0, 2.0);

            // Starts at the squared reach (1600), so only intercepts within 40 blocks can win.
            // Squared distances are compared to avoid square roots.
            double closestDist = reachDistance * reachDistance;

            for (Entity e : player.level().getEntities(player, box, candidate -> candidate instanceof DragonBaseEntity)) {
                // Growing by the pick radius matches how vanilla picking enlarges hit boxes.
                AABB eBox = e.getBoundingBox().inflate(e.getPickRadius());
                // clip gives the point where the segment from eye to end first enters the box, or
                // empty when the line misses it.
                Optional<Vec3> intercept = eBox.clip(cameraPos, end);

                if (intercept.isPresent()) {
                    double dist = cameraPos.distanceToSqr(intercept.get());
                    // For example, intercepts 10 and 25 blocks away give 100 and 625, so the
                    // nearer dragon is kept.
                    if (dist < closestDist) {
                        closestDist = dist;
                        target = e;
                    }
                }
            }
        }

        // A null target fails the instanceof check. Any DragonBaseEntity that is not fire, ice or
        // lightning also falls to the failure branch.
        if (target instanceof DragonBaseEntity dragon && (dragon instanceof FireDragonEntity
                || dragon instanceof IceDragonEntity
                || dragon instanceof LightningDragonEntity)) {

            DragonColorManager.randomizeDragonColor(dragon);

            // Reads back the data that randomizeDragonColor just stored for this UUID.
            DragonColorState.ColorData data = DragonColorState.get(source.getServer()).peek(dragon.getUUID());
            int stage = dragon.getDragonStage();

            // "none" means the part keeps its base texture, reported as "original". Otherwise a
            // colour such as "blue" at stage 3 becomes "blue_3.png".
            String abdomenFile = ("none".equals(data.abdomenColor)) ? "original" : data.abdomenColor + "_" + stage + ".png";
            String backFile = ("none".equals(data.backColor)) ? "original" : data.backColor + "_" + stage + ".png";
            String sidesFile = ("none".equals(data.sidesColor)) ? "original" : data.sidesColor + "_" + stage + ".png";

            // Eye names have no "none" case. A left colour "blue" at stage 3 gives
            // "left_blue_eyes_3.png".
            String leftEyeFile = "left_" + data.leftEyeColor + "_eyes_" + stage + ".png";
            String rightEyeFile = "right_" + data.rightEyeColor + "_eyes_" + stage + ".png";

            Component msg = Component.translatable("milalin.command.randomcolor.result",
                    stage,
                    data.abdomenColor, abdomenFile,
                    data.backColor, backFile,
                    data.sidesColor, sidesFile,
                    data.leftEyeColor, leftEyeFile,
                    data.rightEyeColor, rightEyeFile);

            // Passing true also broadcasts the result to other operators.
            source.sendSuccess(() -> msg, true);
            return 1;
        } else {
            source.sendFailure(Component.translatable("milalin.command.randomcolor.no_dragon"));
            return 0;
        }
    }

    /**
     * The type argument is matched case-insensitively against fire, ice and lightning. Anything
     * else is rejected before any entity is made.
     */
    private static int spawnDead(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        String type = StringArgumentType.getString(context, "type");

        EntityType<?> entityType;
        if ("fire".equalsIgnoreCase(type)) {
            entityType = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.fromNamespaceAndPath("iceandfire", "firedragon"));
        } else if ("ice".equalsIgnoreCase(type)) {
            entityType = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.fromNamespaceAndPath("iceandfire", "icedragon"));
        } else if ("lightning".equalsIgnoreCase(type)) {
            entityType = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.fromNamespaceAndPath("iceandfire", "lightningdragon"));
        } else {
            source.sendFailure(Component.translatable("milalin.command.spawndead.invalid_type"));
            return 0;
        }

        // create can return null; a null fails the instanceof check below and leads to the
        // "failed" reply.
        Entity rawEntity = entityType.create(source.getLevel());
        if (rawEntity instanceof DragonBaseEntity dragon) {
            // All dead-state fields are set before addFreshEntity, so the dragon enters the level
            // already dead. Joining the level also triggers ModEvents, which gives it colour data.
            dragon.setPos(source.getPosition());
            dragon.setAgeInDays(50);
            dragon.setModelDead(true);
            dragon.setDeathStage(0);
            dragon.setHealth(0.0F);

            source.getLevel().addFreshEntity(dragon);

            source.sendSuccess(() -> Component.translatable("milalin.command.spawndead.spawned", type), true);
            return 1;
        }

        source.sendFailure(Component.translatable("milalin.command.spawndead.failed"));
        return 0;
    }
}
