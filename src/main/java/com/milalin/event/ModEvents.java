/*
 * Hooks the mod into NeoForge events. It gives each dragon that joins a server level its colour
 * data and sends that data to each player who starts tracking a dragon. It also registers both
 * command classes.
 */
package com.milalin.event;

import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.milalin.command.ColorCommands;
import com.milalin.command.ModCommands;
import com.milalin.mechanics.DragonColorManager;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

@EventBusSubscriber(modid = "milalin")
public class ModEvents {

    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Colour data is kept on the server side only, so client-side joins are skipped.
        if (event.getLevel().isClientSide()) return;

        if (event.getEntity() instanceof DragonBaseEntity dragon) {
            DragonColorManager.initializeDragonColor(dragon);
        }
    }

    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // Fires each time a player begins tracking a dragon, so that player's client is sent the
        // dragon's colours.
        if (event.getTarget() instanceof DragonBaseEntity dragon) {
            if (event.getEntity() instanceof ServerPlayer player) {
                DragonColorManager.syncTo(player, dragon);
            }
        }
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        ColorCommands.register(event.getDispatcher());
        ModCommands.register(event.getDispatcher());
    }
}
