/*
 * Keeps one color record per managed dragon, keyed by UUID, in the server-wide DragonColorState,
 * and pushes those records to clients as DragonColorSyncPayload packets. Unseen dragons get
 * random, homozygous colors, and randomizing overwrites them. Breeding runs in two steps:
 * rollGeneticsForEgg builds an egg record from both parents' alleles, then transferEggGenetics
 * copies it onto the hatched baby and deletes it, falling back to fresh random colors when no egg
 * record exists. Every change marks the state dirty and then syncs, because the sync methods read
 * the record back with peek and send nothing without one.
 */
package com.milalin.mechanics;

import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.iceandfire.entity.FireDragonEntity;
import com.iafenvoy.iceandfire.entity.IceDragonEntity;
import com.iafenvoy.iceandfire.entity.LightningDragonEntity;
import com.milalin.ModConfig;
import com.milalin.network.DragonColorSyncPayload;

import java.util.Random;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DragonColorManager {

    private static final Logger LOGGER = LogManager.getLogger("milalin");
    /**
     * One unseeded generator is shared by every roll in this class, so colors differ between calls
     * and between runs.
     */
    private static final Random RANDOM = new Random();

    /** Возвращает строку типа дракона по классу мобa. */
    private static String getDragonTypeStr(DragonBaseEntity dragon) {
        // Any managed dragon that is neither ice nor lightning maps to "firedragon"; every shown
        // caller checks isValidDragon first, so this branch means a FireDragonEntity.
        if (dragon instanceof IceDragonEntity) return "icedragon";
        if (dragon instanceof LightningDragonEntity) return "lightningdragon";
        return "firedragon";
    }

    /** Проверяет, что дракон является одним из поддерживаемых типов. */
    private static boolean isValidDragon(DragonBaseEntity dragon) {
        // Uses instanceof, so subclasses of these three types are also managed; any other
        // DragonBaseEntity gets no color record from this class.
        return dragon instanceof FireDragonEntity
            || dragon instanceof IceDragonEntity
            || dragon instanceof LightningDragonEntity;
    }

    /**
     * Assigns colors only when the dragon has no record yet, so repeated calls keep existing
     * colors and sync only on the first creation.
     */
    public static void initializeDragonColor(DragonBaseEntity dragon) {
        // Only process on server-side
        if (dragon.level().isClientSide) {
            return;
        }

        if (!isValidDragon(dragon)) return; // skip non-managed dragon types

        MinecraftServer server = dragon.getServer();
        if (server == null) return;

        DragonColorState state = DragonColorState.get(server);
        // peek tests for an existing record without creating one; getOrCreate is called only after
        // that check fails.
        DragonColorState.ColorData data = state.peek(dragon.getUUID());
        
        if (data == null) {
            String type = getDragonTypeStr(dragon);
            data = state.getOrCreate(dragon.getUUID());
            // Each body part and each eye is rolled on its own, so a new dragon can have three
            // different body colors and two different eyes.
            data.abdomenColor = DragonVariantConfig.getRandomColor(type, RANDOM);
            data.backColor = DragonVariantConfig.getRandomColor(type, RANDOM);
            data.sidesColor = DragonVariantConfig.getRandomColor(type, RANDOM);
            data.leftEyeColor = DragonVariantConfig.getRandomEyeColor(type, RANDOM);
            data.rightEyeColor = DragonVariantConfig.getRandomEyeColor(type, RANDOM);
            
            // Initialize genetic alleles as homozygous for initial colors
            data.abdomenAllele1 = data.abdomenColor;
            // Both alleles equal the shown color, so any later egg roll that draws from this pair
            // passes on exactly that color; eyes have no alleles and are inherited from the eye
            // colors themselves.
            data.abdomenAllele2 = data.abdomenColor;
            data.backAllele1 = data.backColor;
            data.backAllele2 = data.backColor;
            data.sidesAllele1 = data.sidesColor;
            data.sidesAllele2 = data.sidesColor;
            
            state.setDirty();
            
            LOGGER.debug("[MilaLin] Initialized {} {} colors: abdomen={}, back={}, sides={}, leftEye={}, rightEye={}", 
                type, dragon.getUUID(), data.abdomenColor, data.backColor, data.sidesColor, data.leftEyeColor, data.rightEyeColor
            );
            
            // Runs after the record is written and marked dirty, because syncToTrackers reads it
            // back through peek.
            syncToTrackers(dragon);
        }
    }

    /**
     * Unlike initializeDragonColor, this overwrites an existing record every time and resets the
     * alleles to homozygous, discarding any inherited hidden alleles; originalLeftEyeColor and
     * originalRightEyeColor are left untouched.
     */
    public static void randomizeDragonColor(DragonBaseEntity dragon) {
        // Only process on server-side
        if (dragon.level().isClientSide) {
            return;
        }

        if (!isValidDragon(dragon)) return; // skip non-managed dragon types

        MinecraftServer server = dragon.getServer();
        if (server == null) return;

        DragonColorState state = DragonColorState.get(server);
        DragonColorState.ColorData data = state.getOrCreate(dragon.getUUID());

        String type = getDragonTypeStr(dragon);
        data.abdomenColor = DragonVariantConfig.getRandomColor(type, RANDOM);
        data.backColor = DragonVariantConfig.getRandomColor(type, RANDOM);
        data.sidesColor = DragonVariantConfig.getRandomColor(type, RANDOM);
        data.leftEyeColor = DragonVariantConfig.getRandomEyeColor(type, RANDOM);
        data.rightEyeColor = DragonVariantConfig.getRandomEyeColor(type, RANDOM);
        
        // Initialize genetic alleles as homozygous for initial colors
        data.abdomenAllele1 = data.abdomenColor;
        data.abdomenAllele2 = data.abdomenColor;
        data.backAllele1 = data.backColor;
        data.backAllele2 = data.backColor;
        data.sidesAllele1 = data.sidesColor;
        data.sidesAllele2 = data.sidesColor;
        
        state.setDirty();

        LOGGER.debug("[MilaLin] Randomized {} {} colors: abdomen={}, back={}, sides={}, leftEye={}, rightEye={}", 
            type, dragon.getUUID(), data.abdomenColor, data.backColor, data.sidesColor, data.leftEyeColor, data.rightEyeColor
        );

        syncToTrackers(dragon);
    }

    public static void inheritGenetics(DragonBaseEntity baby, DragonBaseEntity mother, DragonBaseEntity father) {
        // No-op: breeding uses egg intermediary for genetics (see transferEggGenetics)
    }

    /**
     * Has no client-side check and takes the server and type string from the caller. A parent
     * without a record gets a random homozygous one stored under its own UUID, fixing its colors
     * from then on. The returned egg record stays in the state until transferEggGenetics consumes
     * it.
     */
    public static DragonColorState.ColorData rollGeneticsForEgg(MinecraftServer server, UUID eggId, UUID motherId, UUID fatherId, String type) {
        DragonColorState state = DragonColorState.get(server);
        DragonColorState.ColorData motherData = state.peek(motherId);
        if (motherData == null) {
            motherData = state.getOrCreate(motherId);
            motherData.abdomenColor = DragonVariantConfig.getRandomColor(type, RANDOM);
            motherData.backColor = DragonVariantConfig.getRandomColor(type, RANDOM);
            motherData.sidesColor = DragonVariantConfig.getRandomColor(type, RANDOM);
            motherData.leftEyeColor = DragonVariantConfig.getRandomEyeColor(type, RANDOM);
            motherData.rightEyeColor = DragonVariantConfig.getRandomEyeColor(type, RANDOM);
            motherData.abdomenAllele1 = motherData.abdomenColor;
            motherData.abdomenAllele2 = motherData.abdomenColor;
            motherData.backAllele1 = motherData.backColor;
            motherData.backAllele2 = motherData.backColor;
            motherData.sidesAllele1 = motherData.sidesColor;
            motherData.sidesAllele2 = motherData.sidesColor;
        }

        DragonColorState.ColorData fatherData = state.peek(fatherId);
        if (fatherData == null) {
            fatherData = state.getOrCreate(fatherId);
            fatherData.abdomenColor = DragonVariantConfig.getRandomColor(type, RANDOM);
            fatherData.backColor = DragonVariantConfig.getRandomColor(type, RANDOM);
            fatherData.sidesColor = DragonVariantConfig.getRandomColor(type, RANDOM);
            fatherData.leftEyeColor = DragonVariantConfig.getRandomEyeColor(type, RANDOM);
            fatherData.rightEyeColor = DragonVariantConfig.getRandomEyeColor(type, RANDOM);
            fatherData.abdomenAllele1 = fatherData.abdomenColor;
            fatherData.abdomenAllele2 = fatherData.abdomenColor;
            fatherData.backAllele1 = fatherData.backColor;
            fatherData.backAllele2 = fatherData.backColor;
            fatherData.sidesAllele1 = fatherData.sidesColor;
            fatherData.sidesAllele2 = fatherData.sidesColor;
        }

        // If a record already exists for this egg id, every allele, color and eye field below is
        // overwritten.
        DragonColorState.ColorData eggData = state.getOrCreate(eggId);

        // Used as a percentage: nextInt(100) yields 0 to 99, so a value of 70 inherits in 70 of
        // 100 rolls, 0 never inherits, and 100 or more always does.
        int geneStrength = ModConfig.COMMON.geneInfluenceStrength.get();

        // Allele 1 always comes from the mother and allele 2 from the father, each parent giving
        // one of its two alleles on a coin flip. Example: mother red/blue, father green/green,
        // strength 100 gives allele1 red or blue and allele2 green.
        eggData.abdomenAllele1 = (RANDOM.nextInt(100) < geneStrength) ? (RANDOM.nextBoolean() ? motherData.abdomenAllele1 : motherData.abdomenAllele2) : DragonVariantConfig.getRandomColor(type, RANDOM);
        eggData.abdomenAllele2 = (RANDOM.nextInt(100) < geneStrength) ? (RANDOM.nextBoolean() ? fatherData.abdomenAllele1 : fatherData.abdomenAllele2) : DragonVariantConfig.getRandomColor(type, RANDOM);
        // The shown color is derived from the pair, and the sync methods recompute the same value
        // from the alleles.
        eggData.abdomenColor = DragonVariantConfig.getActiveColor(type, eggData.abdomenAllele1, eggData.abdomenAllele2);

        eggData.backAllele1 = (RANDOM.nextInt(100) < geneStrength) ? (RANDOM.nextBoolean() ? motherData.backAllele1 : motherData.backAllele2) : DragonVariantConfig.getRandomColor(type, RANDOM);
        eggData.backAllele2 = (RANDOM.nextInt(100) < geneStrength) ? (RANDOM.nextBoolean() ? fatherData.backAllele1 : fatherData.backAllele2) : DragonVariantConfig.getRandomColor(type, RANDOM);
        eggData.backColor = DragonVariantConfig.getActiveColor(type, eggData.backAllele1, eggData.backAllele2);

        eggData.sidesAllele1 = (RANDOM.nextInt(100) < geneStrength) ? (RANDOM.nextBoolean() ? motherData.sidesAllele1 : motherData.sidesAllele2) : DragonVariantConfig.getRandomColor(type, RANDOM);
        eggData.sidesAllele2 = (RANDOM.nextInt(100) < geneStrength) ? (RANDOM.nextBoolean() ? fatherData.sidesAllele1 : fatherData.sidesAllele2) : DragonVariantConfig.getRandomColor(type, RANDOM);
        eggData.sidesColor = DragonVariantConfig.getActiveColor(type, eggData.sidesAllele1, eggData.sidesAllele2);

        // Eye colors: inherited from the parents with gene-influence probability,
        // otherwise rolled at random. Heterochromia in a parent carries over naturally.
        String leftEye, rightEye;
        // One roll decides for both eyes together: either both are random or both are inherited.
        if (RANDOM.nextInt(100) >= geneStrength) {
            // Random roll: independent pick from available colors for this dragon type
            leftEye = DragonVariantConfig.getRandomEyeColor(type, RANDOM);
            rightEye = DragonVariantConfig.getRandomEyeColor(type, RANDOM);
        } else {
            // Inherit: collect all parent eye colors as the gene pool.
            // If both parents are homozygous (left == right), each eye takes the mother's or father's color.
            // If either parent is heterochromatic, each eye is picked from the full 4-color pool.
            boolean motherHetero = !motherData.leftEyeColor.equals(motherData.rightEyeColor);
            boolean fatherHetero = !fatherData.leftEyeColor.equals(fatherData.rightEyeColor);
            // Example: mother amber/amber and father blue/blue give each eye a 50% chance of
            // amber, so a baby can show two different eyes even though neither parent does.
            if (!motherHetero && !fatherHetero) {
                // Both homozygous: each eye independently from mother or father
                String motherEye = motherData.leftEyeColor;
                String fatherEye = fatherData.leftEyeColor;
                leftEye  = RANDOM.nextBoolean() ? motherEye : fatherEye;
                rightEye = RANDOM.nextBoolean() ? motherEye : fatherEye;
            } else {
                // At least one heterochromatic parent: random pick from full 4-color pool
                String[] pool = {
                    motherData.leftEyeColor, motherData.rightEyeColor,
                    fatherData.leftEyeColor, fatherData.rightEyeColor
                };
                // The pool keeps duplicates, so weights follow the count. Mother amber/green with
                // father blue/blue gives each eye blue 2 in 4, amber 1 in 4 and green 1 in 4.
                leftEye  = pool[RANDOM.nextInt(4)];
                rightEye = pool[RANDOM.nextInt(4)];
            }
        }
        eggData.leftEyeColor = leftEye;
        eggData.rightEyeColor = rightEye;

        // Covers the egg record and any parent records created above, which are otherwise unsaved
        // changes.
        state.setDirty();
        return eggData;
    }

    /**
     * Copies the egg record onto the baby and then deletes the egg record. The original eye fields
     * are not copied. If the egg was never rolled or was already consumed, the baby gets fresh
     * random colors through initializeDragonColor instead.
     */
    public static void transferEggGenetics(MinecraftServer server, UUID eggId, DragonBaseEntity baby) {
        // Only process on server-side
        if (baby.level().isClientSide) {
            return;
        }

        if (!isValidDragon(baby)) return; // skip non-managed dragon types

        DragonColorState state = DragonColorState.get(server);
        DragonColorState.ColorData eggData = state.peek(eggId);
        
        if (eggData != null) {
            // Alleles are copied along with the colors so the baby passes its egg-rolled alleles,
            // not its shown colors, to its own eggs.
            DragonColorState.ColorData babyData = state.getOrCreate(baby.getUUID());
            babyData.abdomenColor = eggData.abdomenColor;
            babyData.backColor = eggData.backColor;
            babyData.sidesColor = eggData.sidesColor;
            babyData.leftEyeColor = eggData.leftEyeColor;
            babyData.rightEyeColor = eggData.rightEyeColor;
            
            babyData.abdomenAllele1 = eggData.abdomenAllele1;
            babyData.abdomenAllele2 = eggData.abdomenAllele2;
            babyData.backAllele1 = eggData.backAllele1;
            babyData.backAllele2 = eggData.backAllele2;
            babyData.sidesAllele1 = eggData.sidesAllele1;
            babyData.sidesAllele2 = eggData.sidesAllele2;

            state.setDirty();
            // Sent after the baby record is complete, because the sync reads the baby's own UUID,
            // not the egg's.
            syncToTrackers(baby);
            // Removed only after the copy, so a second call with the same egg id takes the else
            // branch and rolls random colors.
            state.remove(eggId);
        } else {
            initializeDragonColor(baby);
        }
    }

    /**
     * Sends one dragon's colors to a single player. The payload carries the five stored colors,
     * then three active colors recomputed from the allele pairs, then the original eye colors,
     * falling back to the current eyes when those are null.
     */
    public static void syncTo(ServerPlayer player, DragonBaseEntity dragon) {
        MinecraftServer server = dragon.getServer();
        if (server == null) return;
        if (!isValidDragon(dragon)) return; // skip non-managed dragon types

        DragonColorState.ColorData data = DragonColorState.get(server).peek(dragon.getUUID());
        // A missing record is logged as a warning here, while syncToTrackers skips silently in the
        // same case.
        if (data != null) {
            String type = getDragonTypeStr(dragon);
            LOGGER.debug("[MilaLin] Syncing dragon {} colors to player {}: abdomen={}, back={}, sides={}, leftEye={}, rightEye={}", 
                dragon.getUUID(), player.getName().getString(), 
                data.abdomenColor, data.backColor, data.sidesColor, data.leftEyeColor, data.rightEyeColor);
            
            PacketDistributor.sendToPlayer(player, new DragonColorSyncPayload(
                dragon.getUUID(), 
                data.abdomenColor, 
                data.backColor, 
                data.sidesColor, 
                data.leftEyeColor, 
                data.rightEyeColor,
                DragonVariantConfig.getActiveColor(type, data.abdomenAllele1, data.abdomenAllele2),
                DragonVariantConfig.getActiveColor(type, data.backAllele1, data.backAllele2),
                DragonVariantConfig.getActiveColor(type, data.sidesAllele1, data.sidesAllele2),
                data.originalLeftEyeColor != null ? data.originalLeftEyeColor : data.leftEyeColor,
                data.originalRightEyeColor != null ? data.originalRightEyeColor : data.rightEyeColor
            ));
        } else {
            LOGGER.warn("[MilaLin] No color data for dragon {} when syncing to player {}", 
                dragon.getUUID(), player.getName().getString());
        }
    }

    /**
     * Builds the same payload as syncTo but sends it through sendToPlayersTrackingEntityAndSelf.
     * It returns quietly when the server is absent, the dragon is unmanaged or no record exists.
     */
    public static void syncToTrackers(DragonBaseEntity dragon) {
        MinecraftServer server = dragon.getServer();
        if (server == null) return;
        if (!isValidDragon(dragon)) return; // skip non-managed dragon types

        DragonColorState.ColorData data = DragonColorState.get(server).peek(dragon.getUUID());
        if (data != null) {
            String type = getDragonTypeStr(dragon);
            LOGGER.debug("[MilaLin] Syncing dragon {} colors to all trackers: abdomen={}, back={}, sides={}, leftEye={}, rightEye={}", 
                dragon.getUUID(), data.abdomenColor, data.backColor, data.sidesColor, data.leftEyeColor, data.rightEyeColor);
            
            PacketDistributor.sendToPlayersTrackingEntityAndSelf(dragon, new DragonColorSyncPayload(
                dragon.getUUID(), 
                data.abdomenColor, 
                data.backColor, 
                data.sidesColor, 
                data.leftEyeColor, 
                data.rightEyeColor,
                DragonVariantConfig.getActiveColor(type, data.abdomenAllele1, data.abdomenAllele2),
                DragonVariantConfig.getActiveColor(type, data.backAllele1, data.backAllele2),
                DragonVariantConfig.getActiveColor(type, data.sidesAllele1, data.sidesAllele2),
                data.originalLeftEyeColor != null ? data.originalLeftEyeColor : data.leftEyeColor,
                data.originalRightEyeColor != null ? data.originalRightEyeColor : data.rightEyeColor
            ));
        }
    }
}
