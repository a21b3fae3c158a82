/*
 * Types commands through the server dispatcher as a player or as the server console, and checks
 * each reply text and colour. The randomcolor test puts a dragon in front of a player and rerolls
 * its record. It then covers a second player, facing away, being out of range and the console
 * source. The spawndead test reads back the entity the command placed at the player. Another test
 * toggles breeding debug twice. A final test gathers every translation key from the main sources
 * and the colour lists, and requires English text for each.
 */
package com.milalin.command;

import static org.junit.jupiter.api.Assertions.*;

import com.iafenvoy.iceandfire.entity.*;
import com.iafenvoy.iceandfire.registry.IafEntities;
import com.milalin.mechanics.DragonColorState;
import com.milalin.mechanics.DragonVariantConfig;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.server.level.*;
import net.minecraft.world.phys.*;
import net.neoforged.fml.loading.GameLauncher;

import org.junit.jupiter.api.Test;

/** The three commands typed through the dispatcher, and the texts the code uses. */
class CommandsTest {

    static String run(ServerPlayer player, String line) throws Exception {
        // performPrefixedCommand returns the command's result, and 0 stands for failure here.
        int result = GameLauncher.boot().server().getCommands().performPrefixedCommand(player.createCommandSourceStack(), line);
        // Reads the player's latest chat message as the reply, so every command run this way must
        // send one.
        var reply = player.messages.get(player.messages.size() - 1);
        // Failures must be red and successes must have no colour: result 0 expects RED, any other
        // result expects null.
        assertEquals(result == 0 ? ChatFormatting.RED : null, reply.getStyle().getColor());
        return reply.getString();
    }

    @Test
    void randomcolorRerollsTheDragonInView() throws Exception {
        var game = GameLauncher.boot();
        ServerLevel level = game.server().overworld();
        ServerPlayer player = game.player(), guest = new ServerPlayer(level, "Guest", 0);
        Vec3 home = player.position();
        DragonBaseEntity dragon = IafEntities.ICE_DRAGON.create(level);
        dragon.setAgeInDays(60);
        // Yaw 0 faces +z, so the player placed at z 0 below looks straight at this dragon 30
        // blocks ahead.
        dragon.setPos(5000, 64, 30);
        level.addFreshEntity(dragon);
        // Blanks the abdomen colour, so an ice colour found afterwards can only come from the
        // reroll.
        DragonColorState.get(game.server()).peek(dragon.getUUID()).abdomenColor = "none";
        try {
            player.setPos(5000, 64, 0);
            String reply = run(player, "/randomcolor");
            var d = DragonColorState.get(game.server()).peek(dragon.getUUID());
            assertTrue(DragonVariantConfig.ICE_COLORS.contains(d.abdomenColor));
            // An age of 60 days is reported as stage 3, and each colour is followed by its stage-3
            // texture file name.
            assertTrue(reply.startsWith("Stage 3: abdomen " + d.abdomenColor + " (" + d.abdomenColor + "_3.png), back "), reply);
            assertTrue(reply.endsWith("right eye " + d.rightEyeColor + " (right_" + d.rightEyeColor + "_eyes_3.png)"), reply);

            guest.setPos(5000, 64, 0);
            run(guest, "/randomcolor");
            // The guest's command fails, so its first and only reply is red.
            assertEquals(ChatFormatting.RED, guest.messages.get(0).getStyle().getColor());
            // A yaw of 180 turns the player to face -z, away from the dragon.
            player.setYRot(180);
            assertEquals("No dragon in view.", run(player, "/randomcolor"));
            player.setYRot(0);
            // At 50 blocks the dragon is in line of sight but out of the command's reach.
            dragon.setPos(5000, 64, 50);
            assertEquals("No dragon in view.", run(player, "/randomcolor"));

            PrintStream out = System.out;
            var console = new ByteArrayOutputStream();
            // A console source has no chat, so its reply is captured from standard output, which
            // is put back before the check.
            System.setOut(new PrintStream(console, true));
            game.server().getCommands().performPrefixedCommand(game.server().createCommandSourceStack(), "/randomcolor");
            System.setOut(out);
            assertEquals("Only players can use this command.", console.toString().trim());
        } finally {
            // Puts the player back and removes the dragon even when an assertion fails.
            player.setPos(home);
            level.removeEntity(dragon);
        }
    }

    @Test
    void spawndeadSpawnsADeadColouredDragonOfThatKind() throws Exception {
        var game = GameLauncher.boot();
        ServerLevel level = game.server().overworld();
        ServerPlayer player = game.player();
        Vec3 home = player.position();
        // A 2x2x2 box centred on the player's new position.
        AABB around = new AABB(5999, 69, 5999, 6001, 71, 6001);
        try {
            player.setPos(6000, 70, 6000);
            assertEquals("Unknown dragon type. Use fire, ice or lightning.", run(player, "/spawndead water"));
            assertEquals("Spawned a dead ice dragon.", run(player, "/spawndead ice"));
            var found = level.getEntities(player, around, e -> true);
            // Removes whatever was found before asserting, so the spawned dragon is gone whether
            // or not the checks pass.
            found.forEach(level::removeEntity);
            IceDragonEntity dragon = (IceDragonEntity) found.get(0);
            // Exactly one entity, a dead-model dragon aged 50 days, placed at the player's exact
            // position (squared distance 0.0).
            assertEquals(List.of(1, true, 50, 0.0), List.of(found.size(), dragon.isModelDead(), dragon.getAgeInDays(), dragon.position().distanceToSqr(player.position())));
            assertTrue(DragonVariantConfig.ICE_COLORS.contains(DragonColorState.get(game.server()).peek(dragon.getUUID()).sidesColor));
        } finally {
            player.setPos(home);
        }
    }

    @Test
    void debugBreedingTogglesThePlayer() throws Exception {
        ServerPlayer player = GameLauncher.boot().player();
        // Two passes work from either starting state and leave the player as they began.
        for (int i = 0; i < 2; i++) {
            boolean wasOn = ModCommands.DEBUG_PLAYERS.contains(player.getUUID());
            assertEquals(wasOn ? "Breeding debug disabled." : "Breeding debug enabled.", run(player, "/milalin debug_breeding"));
            assertEquals(!wasOn, ModCommands.DEBUG_PLAYERS.contains(player.getUUID()));
        }
    }

    @Test
    void everyTranslationKeyTheCodeUsesHasEnglishText() throws Exception {
        GameLauncher.boot();
        List<String> keys = new ArrayList<>(List.of("item.milalin.paint_gun", "item.milalin.paint_for_dragons", "itemGroup.milalin"));
        try (Stream<Path> files = Files.walk(Path.of("src/main/java"))) {
            for (Path file : files.filter(Files::isRegularFile).toList()) {
                // Captures quoted literals such as "tab.milalin.left_eye" or "milalin.x": an
                // optional word with a dot, then "milalin." and a name that ends in a word
                // character.
                Matcher m = java.util.regex.Pattern.compile("\"((\\w+\\.)?milalin\\.[\\w.]*\\w)\"").matcher(Files.readString(file));
                while (m.find()) keys.add(m.group(1));
            }
        }
        // Colour labels are built at run time from these lists, so their keys are added here
        // rather than found in the sources.
        Stream.of(DragonVariantConfig.getAllColors(), DragonVariantConfig.getAllEyeColors(), List.of("none"))
                .flatMap(List::stream).forEach(colour -> keys.add("color.milalin." + colour));
        // Guards against the scan silently finding almost nothing, for example when run from
        // another working directory.
        assertTrue(keys.size() > 70);
        // getOrDefault returns the key itself when no entry exists, so any difference means
        // English text is present.
        keys.forEach(key -> assertNotEquals(key, Language.getInstance().getOrDefault(key), key));
    }
}
