// Stand-in for the mod loader's start: finds the mods through META-INF/neoforge.mods.toml and their annotated classes,
// builds each @Mod class with its mod bus, container and Dist.CLIENT, fires the registry, payload, client setup, key,
// reload listener and renderer layer events, registers the @EventBusSubscriber classes on the game bus, runs the
// @JeiPlugin plugins, starts an integrated server with an op player and a client, and fires RegisterCommandsEvent.
// main boots and prints what the mod registered.
package net.neoforged.fml.loading;

import com.iafenvoy.iceandfire.entity.DragonEggEntity;
import com.iafenvoy.iceandfire.entity.ai.DragonAIMateGoal;
import com.iafenvoy.iceandfire.registry.IafEntities;
import com.iafenvoy.iceandfire.render.texture.DragonTextureProvider;
import com.iafenvoy.iceandfire.render.entity.RenderDragonBase;
import com.mojang.brigadier.tree.CommandNode;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class GameLauncher {
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"", Pattern.MULTILINE);
    private static Game game;

    public record Game(ModContainer container, MinecraftServer server, ServerPlayer player, Minecraft client, IRecipeRegistration jeiRecipes) {}

    private GameLauncher() {}

    /** Boots once per JVM; later calls return the same game. */
    public static synchronized Game boot() throws Exception {
        if (game != null) return game;
        List<String> modIds = new ArrayList<>(List.of("minecraft", "iceandfire"));
        List<String> modClasses = new ArrayList<>(), subscribers = new ArrayList<>(), jeiPlugins = new ArrayList<>();
        for (URL toml : java.util.Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) {
            Matcher id = MOD_ID.matcher(new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8));
            if (id.find()) modIds.add(id.group(1));
            Path root = Path.of(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    ClassNode node = new ClassNode();
                    try (InputStream in = Files.newInputStream(file)) {
                        new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
                    }
                    for (AnnotationNode a : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                        String name = node.name.replace('/', '.');
                        switch (a.desc) {
                            case "Lnet/neoforged/fml/common/Mod;" -> modClasses.add(name);
                            case "Lnet/neoforged/fml/common/EventBusSubscriber;" -> subscribers.add(name);
                            case "Lmezz/jei/api/JeiPlugin;" -> jeiPlugins.add(name);
                            default -> {}
                        }
                    }
                }
            }
        }
        Language.load(modIds);
        Class.forName(Items.class.getName());
        Class.forName(IafEntities.class.getName());

        IEventBus modBus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(modIds.get(modIds.size() - 1));
        Minecraft client = new Minecraft();
        for (String modClass : modClasses) {
            // This takes the first public constructor and passes Dist.CLIENT for any parameter
            // that is neither the bus nor the container, while FML passes the Dist of the side it
            // runs on.
            Constructor<?> constructor = Class.forName(modClass).getConstructors()[0];
            Object[] args = Stream.of(constructor.getParameterTypes())
                    .map(t -> t == IEventBus.class ? modBus : t == ModContainer.class ? container : Dist.CLIENT).toArray();
            constructor.newInstance(args);
        }
        for (Registry<?> registry : List.of(BuiltInRegistries.DATA_COMPONENT_TYPE, BuiltInRegistries.ITEM,
                BuiltInRegistries.CREATIVE_MODE_TAB, BuiltInRegistries.RECIPE_SERIALIZER)) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new RegisterKeyMappingsEvent(client.keyMappings));
        modBus.post(new RegisterClientReloadListenersEvent(client.reloadListeners));
        client.renderers.put(IafEntities.FIRE_DRAGON, new RenderDragonBase());
        client.renderers.put(IafEntities.ICE_DRAGON, new RenderDragonBase());
        client.renderers.put(IafEntities.LIGHTNING_DRAGON, new RenderDragonBase());
        modBus.post(new EntityRenderersEvent.AddLayers(client.renderers));
        // Every subscriber goes on the game bus here, while NeoForge's loader reads the
        // annotation's bus and dist values and can put a class on the mod bus or skip it on the
        // other side.
        for (String subscriber : subscribers) NeoForge.EVENT_BUS.register(Class.forName(subscriber));
        IRecipeRegistration jeiRecipes = new IRecipeRegistration();
        // Only registerRecipes is called on each plugin, while JEI also calls other IModPlugin
        // hooks, such as registerCategories, before it.
        for (String plugin : jeiPlugins) {
            ((IModPlugin) Class.forName(plugin).getConstructor().newInstance()).registerRecipes(jeiRecipes);
        }

        MinecraftServer server = new MinecraftServer();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        ServerPlayer player = new ServerPlayer(server.overworld(), "Dev", 4);
        client.level = new ClientLevel();
        client.player = new LocalPlayer(client.level, "Dev");
        client.player.setUUID(player.getUUID());
        client.player.setInventory(player.getInventory());
        client.setSingleplayerServer(server);
        server.getPlayerList().placeNewPlayer(player);
        game = new Game(container, server, player, client, jeiRecipes);
        return game;
    }

    public static void main(String[] args) throws Exception {
        Game game = boot();
        String mod = game.container().getModId();
        System.out.println("mod: " + mod);
        BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals(mod)).forEach(id -> System.out.println("item: " + id));
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            var tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
            System.out.println("creative tab: " + id + " \"" + tab.getDisplayName().getString() + "\"");
            for (ItemStack stack : tab.getDisplayItems()) System.out.println("  stack: " + describe(stack));
        }
        BuiltInRegistries.RECIPE_SERIALIZER.keySet().forEach(id -> System.out.println("recipe serializer: " + id));
        for (CommandNode<?> command : game.server().getCommands().getDispatcher().getRoot().getChildren()) {
            System.out.println("command: /" + command.getName());
        }
        PayloadRegistrar.TO_CLIENT.keySet().forEach(id -> System.out.println("payload to client: " + id));
        PayloadRegistrar.TO_SERVER.keySet().forEach(id -> System.out.println("payload to server: " + id));
        game.client().keyMappings.forEach(k -> System.out.println("key: " + k.getName() + " (" + k.getCategory() + ")"));
        game.container().getConfigs().forEach((type, spec) -> spec.getValues().forEach((path, value) ->
                System.out.println("config " + type + ": " + path.substring(path.lastIndexOf('.') + 1) + "=" + value.get())));
        game.jeiRecipes().getRecipes(mezz.jei.api.constants.RecipeTypes.CRAFTING).forEach(r -> System.out.println("jei crafting recipe: " + r.id()));
        // Loading a class is what hands it to Mixin; these are the Ice and Fire classes a game loads early.
        List.of(DragonEggEntity.class, DragonAIMateGoal.class, DragonTextureProvider.class).forEach(c -> {});
        MixinAgent.APPLIED.forEach((target, mixins) -> mixins.forEach(m -> System.out.println("mixin applied: " + m + " -> " + target)));
        System.out.println("DragonEggEntity implements " + List.of(DragonEggEntity.class.getInterfaces()));
    }

    private static String describe(ItemStack stack) {
        StringBuilder text = new StringBuilder(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
        for (ResourceLocation id : BuiltInRegistries.DATA_COMPONENT_TYPE.keySet()) {
            Object value = stack.get((DataComponentType<?>) BuiltInRegistries.DATA_COMPONENT_TYPE.get(id));
            if (value != null) text.append(" {").append(id).append("=").append(value).append("}");
        }
        return text.append(" x").append(stack.getCount()).toString();
    }
}
