/*
 * Holds fixed body-colour and eye-colour palettes for the fire, ice and lightning elements, plus
 * per-element dominance weights for body colours, and answers lookups against them. Every
 * element-keyed method switches on "icedragon" and "lightningdragon" and sends any other key,
 * unknown ones included, to the fire tables. Random picks read
 * ModConfig.COMMON.disableElementCheck on each call and, when it is set, ignore the element and
 * draw from all three palettes merged. getActiveColor settles an allele pair by dominance weight,
 * and the ownership lookups search palettes in fire, ice, lightning order.
 */
package com.milalin.mechanics;

import com.milalin.ModConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Colour and eye palettes for each element, and body colour dominance weights.
 */
public class DragonVariantConfig {

    // ── Fire ───────────────────────────────────────────────────────────────────

    public static final Map<String, Integer> FIRE_DOMINANCE = Map.of(
            "truly_golden",   5,
            "platinum",       4,
            "purple_ash",     3,
            "emerald_flame",  2,
            "coral_heat",     1,
            "none",           0
    );

    /**
     * Holds the same keys as FIRE_DOMINANCE except "none", so palette-based picks never return
     * "none"; the same pairing holds for ice and lightning.
     */
    public static final List<String> FIRE_COLORS = List.of(
            "truly_golden",
            "platinum",
            "purple_ash",
            "emerald_flame",
            "coral_heat"
    );

    // ── Ice ────────────────────────────────────────────────────────────────────

    public static final Map<String, Integer> ICE_DOMINANCE = Map.of(
            "abyssal_ice",    5,
            "frost_rose",     4,
            "frozen_obsidian",3,
            "glacier_cyan",   2,
            "northern_lights",1,
            "none",           0
    );

    public static final List<String> ICE_COLORS = List.of(
            "abyssal_ice",
            "frost_rose",
            "frozen_obsidian",
            "glacier_cyan",
            "northern_lights"
    );

    // ── Lightning ──────────────────────────────────────────────────────────────

    public static final Map<String, Integer> LIGHTNING_DOMINANCE = Map.of(
            "black_hole",      5,
            "dandd_mirage",    4,
            "distorted_drake", 3,
            "new_amethyst",    2,
            "thunderstorm",    1,
            "none",            0
    );

    public static final List<String> LIGHTNING_COLORS = List.of(
            "black_hole",
            "dandd_mirage",
            "distorted_drake",
            "new_amethyst",
            "thunderstorm"
    );

    // ── Eyes ───────────────────────────────────────────────────────────────────
    // Eye colours have no dominance weights.

    public static final List<String> FIRE_EYES = List.of(
            "green", "gold", "red", "lime", "magenta", "orange", "purple", "white", "yellow"
    );

    public static final List<String> ICE_EYES = List.of(
            "blue", "pink", "sapphire", "turquoise",
            "coral", "emerald", "indigo", "mint", "ruby"
    );

    public static final List<String> LIGHTNING_EYES = List.of(
            "new_blue", "new_pink", "new_sapphire", "azure", "mustard", "olive", "rose", "slate", "teal"
    );

    // ── Random generation ──────────────────────────────────────────────────────

    public static String getRandomColor(String element, Random random) {
        // With the element check disabled, the list is rebuilt on every call and each of the 15
        // body colours is equally likely, whatever the element.
        if (ModConfig.COMMON.disableElementCheck.get()) {
            List<String> allColors = new ArrayList<>();
            allColors.addAll(FIRE_COLORS);
            allColors.addAll(ICE_COLORS);
            allColors.addAll(LIGHTNING_COLORS);
            return allColors.get(random.nextInt(allColors.size()));
        }
        // A switch on a String throws NullPointerException for a null element, so callers must
        // pass a non-null key.
        return switch (element) {
            case "icedragon"      -> ICE_COLORS.get(random.nextInt(ICE_COLORS.size()));
            case "lightningdragon"-> LIGHTNING_COLORS.get(random.nextInt(LIGHTNING_COLORS.size()));
            default               -> FIRE_COLORS.get(random.nextInt(FIRE_COLORS.size()));
        };
    }

    /**
     * Mirrors getRandomColor over the eye palettes; the merged list, when the element check is
     * off, holds 27 eye colours.
     */
    public static String getRandomEyeColor(String element, Random random) {
        if (ModConfig.COMMON.disableElementCheck.get()) {
            List<String> allEyes = new ArrayList<>();
            allEyes.addAll(FIRE_EYES);
            allEyes.addAll(ICE_EYES);
            allEyes.addAll(LIGHTNING_EYES);
            return allEyes.get(random.nextInt(allEyes.size()));
        }
        return switch (element) {
            case "icedragon"       -> ICE_EYES.get(random.nextInt(ICE_EYES.size()));
            case "lightningdragon" -> LIGHTNING_EYES.get(random.nextInt(LIGHTNING_EYES.size()));
            default                -> FIRE_EYES.get(random.nextInt(FIRE_EYES.size()));
        };
    }

    // ── Genetic helpers ────────────────────────────────────────────────────────

    public static int getDominance(String element, String allele) {
        // Any allele missing from the chosen element's map weighs 0, so "none", an unknown string
        // and a colour from another element's palette all tie at the bottom.
        return switch (element) {
            case "icedragon"       -> ICE_DOMINANCE.getOrDefault(allele, 0);
            case "lightningdragon" -> LIGHTNING_DOMINANCE.getOrDefault(allele, 0);
            default                -> FIRE_DOMINANCE.getOrDefault(allele, 0);
        };
    }

    /**
     * Returns one of the two given alleles unchanged and works on the body-colour weights only;
     * restoreGeneticColors calls it once per body slot.
     */
    public static String getActiveColor(String element, String allele1, String allele2) {
        int dom1 = getDominance(element, allele1);
        int dom2 = getDominance(element, allele2);
        // Example on fire: "platinum" (4) against "truly_golden" (5) gives "truly_golden";
        // "abyssal_ice" against "none" on a fire dragon is 0 against 0, so the tie keeps
        // "abyssal_ice".
        return dom1 >= dom2 ? allele1 : allele2;  // ties go to allele1
    }

    // ── Palette ────────────────────────────────────────────────────────────────

    public static List<String> getAvailableColors(String element) {
        // Returns the shared immutable palette lists themselves, not copies.
        return switch (element) {
            case "icedragon"       -> ICE_COLORS;
            case "lightningdragon" -> LIGHTNING_COLORS;
            default                -> FIRE_COLORS;
        };
    }

    public static List<String> getAvailableEyeColors(String element) {
        return switch (element) {
            case "icedragon"       -> ICE_EYES;
            case "lightningdragon" -> LIGHTNING_EYES;
            default                -> FIRE_EYES;
        };
    }

    // ── Global validation ──────────────────────────────────────────────────────

    /** All valid body colour allele strings across every element, in stable order. */
    public static List<String> getAllColors() {
        // Built fresh on each call and wrapped by List.copyOf, so the result is unmodifiable and
        // costs a new list per call.
        List<String> colors = new ArrayList<>();
        colors.addAll(FIRE_COLORS);
        colors.addAll(ICE_COLORS);
        colors.addAll(LIGHTNING_COLORS);
        return List.copyOf(colors);
    }

    /** All valid eye colour strings across every element, in stable order. */
    public static List<String> getAllEyeColors() {
        List<String> eyes = new ArrayList<>();
        eyes.addAll(FIRE_EYES);
        eyes.addAll(ICE_EYES);
        eyes.addAll(LIGHTNING_EYES);
        return List.copyOf(eyes);
    }

    /**
     * Null, empty and "none" count as valid, which matches setPaintedColor treating null or empty
     * as "leave this slot unchanged".
     */
    public static boolean isValidColor(String color) {
        return color == null || color.isEmpty() || "none".equals(color)
                || getAllColors().contains(color);
    }

    public static boolean isValidEyeColor(String color) {
        // Unlike isValidColor, "none" is rejected here because no eye palette contains it.
        return color == null || color.isEmpty() || getAllEyeColors().contains(color);
    }

    /**
     * Return the element key ("firedragon" / "icedragon" / "lightningdragon") that owns
     * {@code color}, or {@code fallbackType} if the colour is unknown.
     */
    public static String getColorElement(String color, String fallbackType) {
        // No body colour appears in more than one palette, so the search order cannot change which
        // element is returned.
        if (color == null || color.isEmpty() || "none".equals(color)) return fallbackType;
        if (FIRE_COLORS.contains(color))      return "firedragon";
        if (ICE_COLORS.contains(color))       return "icedragon";
        if (LIGHTNING_COLORS.contains(color))  return "lightningdragon";
        return fallbackType;
    }

    /**
     * Return the element key that owns eye colour {@code eye}, or {@code fallbackType}
     * if the eye colour is not in any element's eye palette.
     */
    public static String getEyeElement(String eye, String fallbackType) {
        // Eye palettes are disjoint too, so at most one branch can match; "none" is not
        // special-cased and falls through to fallbackType.
        if (eye == null || eye.isEmpty()) return fallbackType;
        if (FIRE_EYES.contains(eye))       return "firedragon";
        if (ICE_EYES.contains(eye))        return "icedragon";
        if (LIGHTNING_EYES.contains(eye))  return "lightningdragon";
        return fallbackType;
    }
}
