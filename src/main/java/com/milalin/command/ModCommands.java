/*
 * Registers /milalin debug_breeding, which toggles the calling player's UUID in a shared static
 * set that other code can check.
 */
package com.milalin.command;

import com.mojang.brigadier.CommandDispatcher;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

public class ModCommands {
    /**
     * A plain HashSet held in memory, so the set is empty again after a restart.
     */
    public static final Set<UUID> DEBUG_PLAYERS = new HashSet<>();

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("milalin")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.literal("debug_breeding")
                                .executes(context -> {
                                    CommandSourceStack source = context.getSource();
                                    // A non-player source gets no reply, but the command still
                                    // returns 1.
                                    if (source.getPlayer() != null) {
                                        UUID playerId = source.getPlayer().getUUID();
                                        // Toggles membership: a second run removes the player and
                                        // reports debug as disabled.
                                        if (DEBUG_PLAYERS.contains(playerId)) {
                                            DEBUG_PLAYERS.remove(playerId);
                                            source.sendSuccess(() -> Component.translatable("milalin.command.debug.disabled"), false);
                                        } else {
                                            DEBUG_PLAYERS.add(playerId);
                                            source.sendSuccess(() -> Component.translatable("milalin.command.debug.enabled"), false);
                                        }
                                    }
                                    return 1;
                                })));
    }
}
