/*
 * Boots the game through GameLauncher and checks the per-dragon colour records that
 * DragonColorState keeps under each dragon's UUID. Dragons added to the server overworld get
 * colours from their element. Records survive a data reload, and old NBT gains defaults. Tracking
 * and syncToTrackers copy current and original colours into ClientColorCache.
 * DragonVariantConfig's palette rules and the common config steer egg rolls. Records live in the
 * server's state and outlast the entity, so the config test removes the ones it makes and resets
 * both config values in a finally block.
 */
package com.milalin.mechanics;

import static com.milalin.mechanics.DragonVariantConfig.*;
import static org.junit.jupiter.api.Assertions.*;

import com.iafenvoy.iceandfire.data.DragonType;
import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.iceandfire.registry.IafEntities;
import com.milalin.ModConfig;
import com.milalin.client.ClientColorCache;
import com.milalin.mechanics.DragonColorState.ColorData;

import java.util.*;

import net.minecraft.nbt.*;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.neoforged.fml.loading.GameLauncher;

import org.junit.jupiter.api.Test;

/** Colours on spawn, saved, reloaded and synced, the config's effect on them, and the colour rules they rest on. */
class DragonColorTest {

    /** An Ice and Fire dragon kind the mod does not manage. */
    static class OtherKindDragon extends DragonBaseEntity {
        /**
         * The null entity type and the FIRE element give a dragon whose element alone would
         * qualify. The join test still expects it to get no record, so having a dragon element is
         * not enough.
         */
        OtherKindDragon(Level level) { super(null, level, DragonType.FIRE); }
    }

    /**
     * Looked up on each call, so after the data storage is reloaded callers reach the reloaded
     * state rather than an old reference.
     */
    static DragonColorState state() throws Exception { return DragonColorState.get(GameLauncher.boot().server()); }

    /** Adds the dragon to the overworld (join and tracking events), then takes it out. */
    static ColorData join(DragonBaseEntity dragon) throws Exception {
        ServerLevel level = GameLauncher.boot().server().overworld();
        // Adding to the server level runs the join handling that creates a record for a dragon
        // that has none.
        level.addFreshEntity(dragon);
        // Removal keeps test dragons out of the level. The record stays in the state, which the
        // next line reads.
        level.removeEntity(dragon);
        // peek gives null when no record exists, which the null checks in the join test rely on.
        return state().peek(dragon.getUUID());
    }

    @Test
    void dragonsJoiningAServerLevelGetColoursOfTheirElement() throws Exception {
        var game = GameLauncher.boot();
        for (var type : List.of(IafEntities.FIRE_DRAGON, IafEntities.ICE_DRAGON, IafEntities.LIGHTNING_DRAGON)) {
            // Created with no level; join places it in the overworld.
            DragonBaseEntity dragon = type.create(null);
            ColorData d = join(dragon);
            String element = dragon.getDragonType().getName();
            // Body parts must come from the element's palette, and eyes from its eye palette.
            assertTrue(getAvailableColors(element).containsAll(List.of(d.abdomenColor, d.backColor, d.sidesColor)));
            assertTrue(getAvailableEyeColors(element).containsAll(List.of(d.leftEyeColor, d.rightEyeColor)));
            // A freshly coloured dragon is homozygous: both alleles of each body part equal its
            // visible colour.
            assertEquals(List.of(d.abdomenColor, d.abdomenColor, d.backColor, d.backColor, d.sidesColor, d.sidesColor),
                    List.of(d.abdomenAllele1, d.abdomenAllele2, d.backAllele1, d.backAllele2, d.sidesAllele1, d.sidesAllele2));
        }
        // A dragon added to the client level must not get a server record.
        DragonBaseEntity onClient = IafEntities.FIRE_DRAGON.create(null);
        game.client().level.addFreshEntity(onClient);
        assertNull(state().peek(onClient.getUUID()));
        assertNull(join(new OtherKindDragon(null)));
        // A dragon that already has a record keeps it: see the tracking test.
    }

    @Test
    void coloursSurviveAWorldReloadAndOldRecordsGetDefaults() throws Exception {
        DragonBaseEntity dragon = IafEntities.LIGHTNING_DRAGON.create(null);
        ColorData before = join(dragon);
        before.sidesAllele2 = "black_hole";
        // The arguments run abdomen, back, sides, left eye, right eye. Painting also stores the
        // original eyes that are checked below.
        before.setPaintedColor("thunderstorm", null, null, "teal", null);
        // setDirty marks the change for saving. The reload must then give a new object holding the
        // same values, so each checked field has gone through NBT and back.
        state().setDirty();
        GameLauncher.boot().server().overworld().getDataStorage().reload();
        ColorData after = state().peek(dragon.getUUID());
        assertNotSame(before, after);
        // Checks the same five values on both objects: a painted colour, a painted eye, an edited
        // allele, an untouched allele and the stored original eye.
        for (ColorData d : List.of(before, after)) {
            assertEquals(List.of("thunderstorm", "teal", "black_hole", before.sidesAllele1, before.originalLeftEyeColor),
                    List.of(d.abdomenColor, d.leftEyeColor, d.sidesAllele2, d.sidesAllele1, d.originalLeftEyeColor));
        }

        UUID id = UUID.randomUUID();
        // A record in an older shape: only the dragon UUID and a single abdomen colour, inside the
        // dragon_colors list.
        CompoundTag old = new CompoundTag(), root = new CompoundTag();
        old.putUUID("dragon", id);
        old.putString("abdomen", "platinum");
        root.put("dragon_colors", new ListTag());
        // getList returns the list just put, so adding to it fills root.
        root.getList("dragon_colors", Tag.TAG_COMPOUND).add(old);
        // Worked: abdomen "platinum" becomes both abdomen alleles, and the missing eyes default to
        // green. With no paint, the original left eye stays null.
        ColorData d = DragonColorState.fromNbt(root, null).peek(id);
        assertEquals(Arrays.asList("green", "green", "platinum", "platinum", null),
                Arrays.asList(d.leftEyeColor, d.rightEyeColor, d.abdomenAllele1, d.abdomenAllele2, d.originalLeftEyeColor));
    }

    @Test
    void trackingAndChangesSyncCurrentAndOriginalColoursToTheClient() throws Exception {
        DragonBaseEntity dragon = IafEntities.ICE_DRAGON.create(null);
        // The record exists before the dragon joins, so joining must leave these hand-set values
        // in place.
        ColorData d = state().getOrCreate(dragon.getUUID());
        d.abdomenAllele1 = "glacier_cyan";
        d.abdomenAllele2 = "abyssal_ice";
        d.leftEyeColor = d.rightEyeColor = "blue";
        // Paints over the genetic abdomen and left eye; the blue eyes become the stored originals.
        d.setPaintedColor("frost_rose", null, null, "ruby", null);
        join(dragon); // it has a record, so joining keeps it and only StartTracking sends it
        var c = ClientColorCache.get(dragon.getUUID());
        // Worked: the client sees painted frost_rose and ruby, and a blue right eye. The original
        // abdomen is abyssal_ice, the allele that dominance picks for an ice dragon, not the
        // painted colour. Both original eyes are blue.
        assertEquals(List.of("frost_rose", "ruby", "blue", "abyssal_ice", "blue", "blue"),
                List.of(c.abdomen, c.leftEye, c.rightEye, c.origAbdomen, c.origLeftEye, c.origRightEye));

        d.setPaintedColor("northern_lights", null, null, null, null);
        // A change made after tracking has started is pushed by this call, and the cache then
        // shows the new abdomen.
        DragonColorManager.syncToTrackers(dragon);
        assertEquals("northern_lights", ClientColorCache.get(dragon.getUUID()).abdomen);
    }

    @Test
    void paletteDominanceValidityAndElementLookup() {
        // An unknown element falls back to fire's eye palette.
        assertEquals(List.of(ICE_COLORS, FIRE_EYES), List.of(getAvailableColors("icedragon"), getAvailableEyeColors("somedragon")));
        // Within fire, truly_golden dominates coral_heat.
        assertEquals("truly_golden", getActiveColor("firedragon", "coral_heat", "truly_golden"));
        // A "none" allele loses to frost_rose for an ice dragon.
        assertEquals("frost_rose", getActiveColor("icedragon", "none", "frost_rose"));
        // Neither allele belongs to fire, so a fire dragon weighs them the same.
        assertEquals("abyssal_ice", getActiveColor("firedragon", "abyssal_ice", "glacier_cyan")); // tie: first allele
        assertTrue(isValidColor(null) && isValidColor("") && isValidColor("none") && isValidColor("thunderstorm") && isValidEyeColor("teal"));
        // green is valid only as an eye colour and platinum only as a body colour, so each is
        // refused in the other slot.
        assertFalse(isValidColor("green") || isValidColor("bogus") || isValidEyeColor("platinum"));
        // getColorElement gives the colour's own element and falls back to the given element for
        // an unknown colour; getEyeElement does the same for eyes.
        assertEquals("lightningdragon", getColorElement("thunderstorm", "firedragon"));
        assertEquals("icedragon", getColorElement("bogus", "icedragon"));
        assertEquals("icedragon", getEyeElement("ruby", "firedragon"));
    }

    @Test
    void configChangesTheRolls() throws Exception {
        var server = GameLauncher.boot().server();
        UUID mother = UUID.randomUUID(), father = UUID.randomUUID(), egg = UUID.randomUUID();
        for (UUID parent : List.of(mother, father)) {
            // Both parents are homozygous frost_rose with ruby eyes, colours the palette checks
            // place in ice, while the egg is fire.
            ColorData p = state().getOrCreate(parent);
            p.abdomenAllele1 = p.abdomenAllele2 = p.sidesAllele1 = p.sidesAllele2 = "frost_rose";
            p.leftEyeColor = p.rightEyeColor = "ruby";
        }
        // Holds the config values so the finally block can put them back.
        var strength = ModConfig.COMMON.geneInfluenceStrength;
        var anyElement = ModConfig.COMMON.disableElementCheck;
        try {
            // At strength 100 the egg copies the parents' genes, even across elements.
            strength.set(100);
            ColorData e = DragonColorManager.rollGeneticsForEgg(server, egg, mother, father, "firedragon");
            assertEquals(List.of("frost_rose", "frost_rose", "ruby", "ruby"), List.of(e.abdomenAllele1, e.sidesAllele2, e.leftEyeColor, e.rightEyeColor));
            // At strength 0 the parents are ignored and everything is rolled from fire's palettes.
            strength.set(0);
            e = DragonColorManager.rollGeneticsForEgg(server, egg, mother, father, "firedragon");
            assertTrue(FIRE_COLORS.containsAll(List.of(e.abdomenAllele1, e.sidesAllele2)) && FIRE_EYES.containsAll(List.of(e.leftEyeColor, e.rightEyeColor)));

            // With the element check off, random colours come from every element's palette. With
            // seed 7, 300 draws must hit every colour and nothing else.
            anyElement.set(true);
            Random random = new Random(7);
            Set<String> colours = new HashSet<>();
            for (int i = 0; i < 300; i++) colours.add(getRandomColor("firedragon", random));
            assertEquals(new HashSet<>(getAllColors()), colours);
        } finally {
            strength.set(100); // the defaults
            anyElement.set(false);
            // Removes these records so later tests and reloads do not see the UUIDs.
            List.of(mother, father, egg).forEach(state()::remove);
        }
    }
}
