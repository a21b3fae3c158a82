/*
 * Runs the dragon breeding genetics on the server. A mate goal makes two recorded parents lay an
 * egg, which gets their UUIDs and a rolled colour record. Debug output reaches only the players
 * who turned it on. The egg saves and loads its parent ids, and hatching moves the egg's record to
 * the baby; an egg with no record hatches into random colours. Direct calls to rollGeneticsForEgg
 * check allele inheritance, dominance and the eye pool at full gene influence, and rolling from
 * the element at zero influence.
 */
package com.milalin.mechanics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.iafenvoy.iceandfire.data.DragonType;
import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.iceandfire.entity.DragonEggEntity;
import com.iafenvoy.iceandfire.entity.ai.DragonAIMateGoal;
import com.iafenvoy.iceandfire.registry.IafEntities;
import com.milalin.ModConfig;
import com.milalin.command.ModCommands;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.fml.loading.GameLauncher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Mating lays an egg with rolled genetics, the egg keeps its parents, hatching passes its record on. */
class BreedingTest {

    /**
     * Filled once by boot() before any test and shared by all tests here.
     */
    static GameLauncher.Game GAME;
    static MinecraftServer SERVER;
    static ServerLevel LEVEL;

    @BeforeAll
    static void boot() throws Exception {
        GAME = GameLauncher.boot();
        SERVER = GAME.server();
        LEVEL = SERVER.overworld();
    }

    static DragonBaseEntity dragon(double x) {
        DragonBaseEntity d = IafEntities.FIRE_DRAGON.create(LEVEL);
        // Tests use distinct x values far apart, so near() finds only the entities of its own
        // test.
        d.setPos(x, 64, 0);
        LEVEL.addFreshEntity(d);
        return d;
    }

    /**
     * Sets the same two alleles on abdomen, back and sides plus both eyes. The shown colour fields
     * are not changed.
     */
    static DragonColorState.ColorData parent(UUID id, String allele1, String allele2, String leftEye, String rightEye) {
        DragonColorState.ColorData d = DragonColorState.get(SERVER).getOrCreate(id);
        d.abdomenAllele1 = d.backAllele1 = d.sidesAllele1 = allele1;
        d.abdomenAllele2 = d.backAllele2 = d.sidesAllele2 = allele2;
        d.leftEyeColor = leftEye;
        d.rightEyeColor = rightEye;
        return d;
    }

    static Entity near(Entity at, Predicate<Entity> test) {
        // The search box is the entity's box grown by 2 blocks, and exactly one match is required.
        List<Entity> found = LEVEL.getEntities(null, at.getBoundingBox().inflate(2), test);
        assertEquals(1, found.size());
        return found.get(0);
    }

    /**
     * The order is fixed, so two records compare equal only if every colour, eye and allele
     * matches.
     */
    static List<String> fields(DragonColorState.ColorData d) {
        return List.of(d.abdomenColor, d.backColor, d.sidesColor, d.leftEyeColor, d.rightEyeColor, d.abdomenAllele1,
                d.abdomenAllele2, d.backAllele1, d.backAllele2, d.sidesAllele1, d.sidesAllele2);
    }

    /** Two known parents mate; returns the egg the goal laid. */
    static DragonEggEntity mate(DragonBaseEntity mother, DragonBaseEntity father) {
        parent(mother.getUUID(), "coral_heat", "coral_heat", "red", "red");
        parent(father.getUUID(), "truly_golden", "truly_golden", "gold", "gold");
        DragonAIMateGoal goal = new DragonAIMateGoal(mother);
        // canUse must find the father 3 blocks away as a partner; tick then lays the egg beside
        // the mother.
        assertTrue(goal.canUse());
        goal.tick();
        return (DragonEggEntity) near(mother, e -> e instanceof DragonEggEntity);
    }

    @Test
    void matingLaysAnEggWithParentsAndRolledGenetics() {
        ServerPlayer dev = GAME.player();
        ServerPlayer guest = new ServerPlayer(LEVEL, "Guest", 0);
        // The guest is on the player list but never enables debug, so it must receive no breeding
        // message.
        SERVER.getPlayerList().placeNewPlayer(guest);
        DragonBaseEntity mother = dragon(1000), father = dragon(1003);
        SERVER.getCommands().performPrefixedCommand(dev.createCommandSourceStack(), "/milalin debug_breeding");
        DragonEggEntity egg;
        try {
            egg = mate(mother, father);
        } finally {
            // Turns debug off and drops the guest in finally, so neither leaks into other tests
            // even if mating fails.
            ModCommands.DEBUG_PLAYERS.remove(dev.getUUID());
            SERVER.getPlayerList().getPlayers().remove(guest);
            LEVEL.removeEntity(guest);
        }
        ParentTrackingEgg ids = (ParentTrackingEgg) egg;
        assertEquals(mother.getUUID(), ids.milalin$getMotherId());
        assertEquals(father.getUUID(), ids.milalin$getFatherId());
        DragonColorState.ColorData rec = DragonColorState.get(SERVER).peek(egg.getUUID());
        // Both parents are homozygous, so the egg gets coral_heat from the mother and truly_golden
        // from the father. The shown colour is truly_golden, the one that wins.
        assertEquals(List.of("coral_heat", "truly_golden", "truly_golden"), List.of(rec.abdomenAllele1, rec.abdomenAllele2, rec.abdomenColor));
        // Each eye of the egg comes from the parents' eyes.
        assertTrue(Set.of("red", "gold").containsAll(List.of(rec.leftEyeColor, rec.rightEyeColor)));
        String msg = dev.messages.get(dev.messages.size() - 1).getString();
        // The debug message starts with the egg's UUID and the translated name of its abdomen
        // colour.
        assertTrue(msg.startsWith("Egg " + egg.getUUID() + ": abdomen Truly Golden"), msg);
        assertTrue(guest.messages.isEmpty());
    }

    @Test
    void eggKeepsItsParentsWhenSaved() {
        DragonEggEntity egg = new DragonEggEntity(LEVEL, DragonType.ICE);
        UUID mother = UUID.randomUUID(), father = UUID.randomUUID();
        ((ParentTrackingEgg) egg).milalin$setMotherId(mother);
        ((ParentTrackingEgg) egg).milalin$setFatherId(father);
        CompoundTag tag = new CompoundTag();
        egg.addAdditionalSaveData(tag);
        // The parent ids are stored under the tag names MotherUUID and FatherUUID.
        assertEquals(mother, tag.getUUID("MotherUUID"));
        assertEquals(father, tag.getUUID("FatherUUID"));

        ParentTrackingEgg loaded = (ParentTrackingEgg) new DragonEggEntity(LEVEL, DragonType.ICE);
        ((DragonEggEntity) loaded).readAdditionalSaveData(tag);
        assertEquals(mother, loaded.milalin$getMotherId());
        assertEquals(father, loaded.milalin$getFatherId());
    }

    @Test
    void hatchingPassesTheEggRecordToTheBaby() {
        DragonBaseEntity mother = dragon(2000), father = dragon(2003);
        DragonEggEntity egg = mate(mother, father);
        DragonColorState.ColorData eggRec = DragonColorState.get(SERVER).peek(egg.getUUID());
        // Hatching here spawns the baby next to the egg.
        egg.updateEggCondition();
        Entity baby = near(egg, e -> e instanceof DragonBaseEntity && e != mother && e != father);
        DragonColorState state = DragonColorState.get(SERVER);
        // The baby gets the egg's full record field by field.
        assertEquals(fields(eggRec), fields(state.peek(baby.getUUID())));
        // The egg's record is removed once passed on.
        assertNull(state.peek(egg.getUUID()));
    }

    @Test
    void eggWithoutRecordHatchesIntoRandomColours() {
        DragonEggEntity egg = new DragonEggEntity(LEVEL, DragonType.ICE);
        egg.setPos(3000, 64, 0);
        ((ParentTrackingEgg) egg).milalin$setMotherId(UUID.randomUUID());
        ((ParentTrackingEgg) egg).milalin$setFatherId(UUID.randomUUID());
        LEVEL.addFreshEntity(egg);
        egg.updateEggCondition();
        DragonColorState.ColorData rec = DragonColorState.get(SERVER).peek(near(egg, e -> e instanceof DragonBaseEntity).getUUID());
        assertTrue(DragonVariantConfig.ICE_COLORS.contains(rec.abdomenColor));
        assertTrue(DragonVariantConfig.ICE_EYES.containsAll(List.of(rec.leftEyeColor, rec.rightEyeColor)));
        // The hatched sides colour equals its second allele.
        assertEquals(rec.sidesColor, rec.sidesAllele2);
    }

    @Test
    void fullGeneInfluenceTakesOneAlleleFromEachParentAndShowsTheDominant() {
        UUID mother = UUID.randomUUID(), father = UUID.randomUUID();
        parent(mother, "coral_heat", "purple_ash", "red", "white");
        parent(father, "platinum", "emerald_flame", "gold", "gold");
        Set<String> eyes = new HashSet<>();
        for (int i = 0; i < 200; i++) {
            // 200 rolls with different egg ids cover all allele combinations in practice.
            DragonColorState.ColorData egg = DragonColorManager.rollGeneticsForEgg(SERVER, UUID.randomUUID(), mother, father, "firedragon");
            assertTrue(Set.of("coral_heat", "purple_ash").contains(egg.backAllele1));
            assertTrue(Set.of("platinum", "emerald_flame").contains(egg.backAllele2));
            // If both alleles have equal dominance, the > test is false and the second allele is
            // expected to show.
            boolean firstWins = DragonVariantConfig.FIRE_DOMINANCE.get(egg.backAllele1) > DragonVariantConfig.FIRE_DOMINANCE.get(egg.backAllele2);
            assertEquals(firstWins ? egg.backAllele1 : egg.backAllele2, egg.backColor);
            eyes.add("L" + egg.leftEyeColor);
            eyes.add("R" + egg.rightEyeColor);
        }
        // A heterochromatic mother puts all four parent eyes in the pool
        assertEquals(Set.of("Lred", "Lwhite", "Lgold", "Rred", "Rwhite", "Rgold"), eyes);
    }

    @Test
    void zeroGeneInfluenceRollsFromTheElementAndAMissingParentGetsARecord() {
        UUID mother = UUID.randomUUID(), father = UUID.randomUUID();
        parent(mother, "abyssal_ice", "abyssal_ice", "blue", "blue");
        // The config value is saved and restored in finally, so other tests keep the original
        // strength.
        int old = ModConfig.COMMON.geneInfluenceStrength.get();
        ModConfig.COMMON.geneInfluenceStrength.set(0);
        try {
            for (int i = 0; i < 50; i++) {
                DragonColorState.ColorData egg = DragonColorManager.rollGeneticsForEgg(SERVER, UUID.randomUUID(), mother, father, "firedragon");
                // At zero influence every allele comes from the fire list, even though the mother
                // carries ice alleles.
                assertTrue(DragonVariantConfig.FIRE_COLORS.containsAll(List.of(egg.abdomenAllele1, egg.abdomenAllele2, egg.sidesAllele1, egg.sidesAllele2)));
                assertTrue(DragonVariantConfig.FIRE_EYES.containsAll(List.of(egg.leftEyeColor, egg.rightEyeColor)));
            }
        } finally {
            ModConfig.COMMON.geneInfluenceStrength.set(old);
        }
        // The father never had a record; rolling created one for him.
        DragonColorState.ColorData dad = DragonColorState.get(SERVER).peek(father);
        assertNotNull(dad);
        assertTrue(DragonVariantConfig.FIRE_COLORS.contains(dad.backColor));
        // His created record is homozygous, with both back alleles equal to the shown back colour.
        assertEquals(List.of(dad.backColor, dad.backColor), List.of(dad.backAllele1, dad.backAllele2));
    }
}
