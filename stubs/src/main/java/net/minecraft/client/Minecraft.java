/* Stand-in for Minecraft's Minecraft: the client, its player, level, screen, resources, textures, entity renderers and its thread's task queue. */
package net.minecraft.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static Minecraft instance;

    public LocalPlayer player;
    public ClientLevel level;
    public Screen screen;
    public final Font font = new Font();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public final List<PreparableReloadListener> reloadListeners = new ArrayList<>();
    public final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final ResourceManager resourceManager = new ResourceManager();
    private final TextureManager textureManager = new TextureManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final Thread thread = Thread.currentThread();
    private MinecraftServer server;

    public Minecraft() { instance = this; }

    public static Minecraft getInstance() { return instance; }

    public ResourceManager getResourceManager() { return resourceManager; }
    public TextureManager getTextureManager() { return textureManager; }
    public MinecraftServer getSingleplayerServer() { return server; }
    public void setSingleplayerServer(MinecraftServer server) { this.server = server; }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getEntityRenderer(T entity) {
        return (EntityRenderer<? super T>) renderers.get(entity.getType());
    }

    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        // Always 854 by 480, where Minecraft uses the window's GUI-scaled size; Minecraft also
        // turns a null screen into the title screen with no level, or the death screen when the
        // player is dying.
        if (next != null) next.init(this, 854, 480);
    }

    public boolean isSameThread() { return Thread.currentThread() == thread; }

    /** Queues the task for the client thread, which runs it in runAllTasks. */
    public void execute(Runnable task) { tasks.add(task); }

    /**
     * execute always queues here, even on the client thread, where Minecraft runs the task at once
     * unless a task is already running.
     */
    public void runAllTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    /** One client tick: ClientTickEvent.Post on the game bus, then the queued tasks. */
    public void tick() {
        // NeoForge also posts ClientTickEvent.Pre before this, which is never posted here.
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        // Minecraft runs its queued tasks before its ticks, not after them.
        runAllTasks();
    }

    /** Runs every reload listener against the resource manager, as a resource pack reload does. */
    public void reloadResourcePacks() {
        // Runs at once on the calling thread; Minecraft's reload is asynchronous and returns a
        // future.
        reloadListeners.forEach(l -> l.reload(resourceManager));
    }
}
