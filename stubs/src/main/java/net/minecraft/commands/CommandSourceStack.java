/* Stand-in for Minecraft's CommandSourceStack: who runs a command, where, with which permission; replies go to the player or the console's output. */
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final Vec3 position;
    private final ServerLevel level;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, Vec3 position, ServerLevel level, int permissionLevel) {
        this.player = player;
        this.position = position;
        this.level = level;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) { return permissionLevel >= level; }
    public ServerPlayer getPlayer() { return player; }
    public MinecraftServer getServer() { return level.getServer(); }
    public ServerLevel getLevel() { return level; }
    public Vec3 getPosition() { return position; }

    /**
     * broadcastToAdmins is ignored here, while Minecraft also sends the message to operators and
     * the log when it is true.
     */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) { send(message.get()); }

    public void sendFailure(Component message) { send(message.copy().withStyle(ChatFormatting.RED)); }

    private void send(Component message) {
        if (player != null) player.sendSystemMessage(message); else System.out.println(message.getString());
    }
}
