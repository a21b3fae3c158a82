/*
 * Builds the common config spec and its typed value holder in one pass and keeps both in static
 * fields. The spec goes to the mod container at startup, and Common holds the live values that the
 * config system fills once the file is loaded.
 */
package com.milalin;

import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class ModConfig {

    public static final ModConfigSpec COMMON_SPEC;
    public static final Common COMMON;

    static {
        // configure calls Common's constructor with the builder, so the values it defines and the
        // finished spec always match.
        Pair<Common, ModConfigSpec> specPair = new ModConfigSpec.Builder().configure(Common::new);
        COMMON_SPEC = specPair.getRight();
        COMMON = specPair.getLeft();
    }

    public static class Common {

        public final ModConfigSpec.BooleanValue disableElementCheck;
        public final ModConfigSpec.IntValue geneInfluenceStrength;

        public Common(ModConfigSpec.Builder builder) {
            // Both values sit in a Genetics section; this push must be matched by the pop after
            // the last value, or later values would land inside it.
            builder.push("Genetics");
            
            disableElementCheck = builder.comment("If true, naturally spawned dragons can get any color from any element (e.g. fire can get ice colors).")
                    .translation("milalin.config.disableElementCheck")
                    .define("disableElementCheck", false);

            geneInfluenceStrength = builder.comment("The probability (0-100%) that a baby inherits a gene from its parents. 0% means full random mutations.")
                    .translation("milalin.config.geneInfluenceStrength")
                    .defineInRange("geneInfluenceStrength", 100, 0, 100);
                    
            builder.pop();
        }
    }
}
