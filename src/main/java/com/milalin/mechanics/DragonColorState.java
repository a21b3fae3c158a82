package com.milalin.mechanics;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Stores per-dragon colour and allele data in the overworld's saved data.
 */
public class DragonColorState extends SavedData {

    private static final String STORAGE_KEY = "milalin_colors";
    private static final String LIST_TAG = "dragon_colors";

    private final Map<UUID, ColorData> data = new HashMap<>();

    public static class ColorData {
        /** Currently shown body colours. */
        public String abdomenColor = "none";
        public String backColor = "none";
        public String sidesColor = "none";
        /** Currently shown left eye colour. */
        public String leftEyeColor = "green";
        /** Currently shown right eye colour. */
        public String rightEyeColor = "green";

        // ── Genetics ───────────────────────────────────────────────────────
        // "none" means the slot has no allele.
        public String abdomenAllele1 = "none";
        public String abdomenAllele2 = "none";
        public String backAllele1    = "none";
        public String backAllele2    = "none";
        public String sidesAllele1   = "none";
        public String sidesAllele2   = "none";

        // ── Temporary eye-paint state ──────────────────────────────────────
        /**
         * Eye colour saved before the first paint was applied.
         * Non-null means the dragon currently has a painted eye override.
         * {@link #restoreGeneticColors} restores both eyes from these and clears them.
         */
        public String originalLeftEyeColor  = null;
        public String originalRightEyeColor = null;

        // ── Helpers ────────────────────────────────────────────────────────

        /**
         * Update colours after a paint application.
         *
         * <p>On the first paint the current eye colours are recorded as originals;
         * later paints keep the already recorded originals.
         *
         * <p>Pass {@code null} or an empty string for any slot that should stay unchanged.
         */
        public void setPaintedColor(String abdomen, String back, String sides,
                                    String leftEye, String rightEye) {
            if (originalLeftEyeColor == null) {
                originalLeftEyeColor = leftEyeColor;
            }
            if (originalRightEyeColor == null) {
                originalRightEyeColor = rightEyeColor;
            }

            if (abdomen  != null && !abdomen.isEmpty())  this.abdomenColor  = abdomen;
            if (back     != null && !back.isEmpty())     this.backColor     = back;
            if (sides    != null && !sides.isEmpty())    this.sidesColor    = sides;
            if (leftEye  != null && !leftEye.isEmpty())  this.leftEyeColor  = leftEye;
            if (rightEye != null && !rightEye.isEmpty()) this.rightEyeColor = rightEye;
        }

        /**
         * Reset all body colours to what the genetic alleles dictate, and restore
         * any preserved original eye colour (clearing the temporary paint state).
         *
         * @param element element key
         */
        public void restoreGeneticColors(String element) {
            abdomenColor = DragonVariantConfig.getActiveColor(element, abdomenAllele1, abdomenAllele2);
            backColor    = DragonVariantConfig.getActiveColor(element, backAllele1,    backAllele2);
            sidesColor   = DragonVariantConfig.getActiveColor(element, sidesAllele1,   sidesAllele2);

            // Restore eye to the colour saved before any temporary paint was applied.
            // If originals are null the dragon was never in temp mode — leave eyes alone.
            if (originalLeftEyeColor  != null) { leftEyeColor  = originalLeftEyeColor;  originalLeftEyeColor  = null; }
            if (originalRightEyeColor != null) { rightEyeColor = originalRightEyeColor; originalRightEyeColor = null; }
            // Alleles are kept as they are.
        }
    }

    // ── Accessors ──────────────────────────────────────────────────────────

    /**
     * Returns the existing record for {@code dragonId}, or {@code null} if no
     * data has been stored yet. Unlike {@link #getOrCreate}, this never creates a record.
     */
    public ColorData peek(UUID dragonId) {
        return data.get(dragonId);
    }

    public ColorData getOrCreate(UUID dragonId) {
        return data.computeIfAbsent(dragonId, k -> new ColorData());
    }
    public void setDirty() { setDirty(true); }
    public void remove(UUID dragonId) { data.remove(dragonId); setDirty(); }

    // ── NBT ────────────────────────────────────────────────────────────────

    @Override
    public CompoundTag save(CompoundTag nbt, HolderLookup.Provider lookup) {
        ListTag list = new ListTag();
        for (Map.Entry<UUID, ColorData> e : data.entrySet()) {
            CompoundTag c = new CompoundTag();
            c.putUUID("dragon", e.getKey());
            ColorData d = e.getValue();
            c.putString("abdomen",       d.abdomenColor);
            c.putString("back",          d.backColor);
            c.putString("sides",         d.sidesColor);
            c.putString("left_eye",      d.leftEyeColor);
            c.putString("right_eye",     d.rightEyeColor);
            c.putString("abdomen_a1",    d.abdomenAllele1);
            c.putString("abdomen_a2",    d.abdomenAllele2);
            c.putString("back_a1",       d.backAllele1);
            c.putString("back_a2",       d.backAllele2);
            c.putString("sides_a1",      d.sidesAllele1);
            c.putString("sides_a2",      d.sidesAllele2);
            if (d.originalLeftEyeColor  != null) c.putString("orig_left_eye",  d.originalLeftEyeColor);
            if (d.originalRightEyeColor != null) c.putString("orig_right_eye", d.originalRightEyeColor);
            list.add(c);
        }
        nbt.put(LIST_TAG, list);
        return nbt;
    }

    public static DragonColorState fromNbt(CompoundTag nbt, HolderLookup.Provider lookup) {
        DragonColorState s = new DragonColorState();
        ListTag list = nbt.getList(LIST_TAG, Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag c = list.getCompound(i);
            try {
                UUID id = c.getUUID("dragon");
                ColorData d = new ColorData();
                d.abdomenColor       = c.getString("abdomen");
                d.backColor          = c.getString("back");
                d.sidesColor         = c.getString("sides");
                d.leftEyeColor       = c.contains("left_eye")   ? c.getString("left_eye")   : "green";
                d.rightEyeColor      = c.contains("right_eye")  ? c.getString("right_eye")  : "green";
                d.abdomenAllele1     = c.contains("abdomen_a1") ? c.getString("abdomen_a1") : d.abdomenColor;
                d.abdomenAllele2     = c.contains("abdomen_a2") ? c.getString("abdomen_a2") : d.abdomenColor;
                d.backAllele1        = c.contains("back_a1")    ? c.getString("back_a1")    : d.backColor;
                d.backAllele2        = c.contains("back_a2")    ? c.getString("back_a2")    : d.backColor;
                d.sidesAllele1       = c.contains("sides_a1")   ? c.getString("sides_a1")   : d.sidesColor;
                d.sidesAllele2       = c.contains("sides_a2")   ? c.getString("sides_a2")   : d.sidesColor;
                if (c.contains("orig_left_eye"))  d.originalLeftEyeColor  = c.getString("orig_left_eye");
                if (c.contains("orig_right_eye")) d.originalRightEyeColor = c.getString("orig_right_eye");
                s.data.put(id, d);
            } catch (Exception ignored) {}
        }
        return s;
    }

    public static DragonColorState get(MinecraftServer server) {
        ServerLevel overworld = server.overworld();
        return overworld.getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(DragonColorState::new, DragonColorState::fromNbt, null),
                STORAGE_KEY);
    }
}
