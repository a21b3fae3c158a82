package com.milalin.mechanics;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Paint and wash rules that the screen tests do not reach. */
class PaintColorDataTest {

    @Test
    void laterPaintsKeepTheFirstOriginalEyesAndWashWeighsAllelesByTheDragonsElement() {
        DragonColorState.ColorData d = new DragonColorState.ColorData();
        d.setPaintedColor(null, "", "", "red", "");
        d.setPaintedColor("", "", "", "gold", "");
        d.abdomenAllele1 = "glacier_cyan";
        d.abdomenAllele2 = "abyssal_ice";
        d.restoreGeneticColors("icedragon");
        assertEquals("abyssal_ice green null", d.abdomenColor + " " + d.leftEyeColor + " " + d.originalLeftEyeColor);

        // Not painted since the last wash: the eyes stay. Fire weighs both ice alleles 0, and the first wins the tie.
        d.leftEyeColor = "blue";
        d.restoreGeneticColors("firedragon");
        assertEquals("glacier_cyan blue", d.abdomenColor + " " + d.leftEyeColor);
    }
}
