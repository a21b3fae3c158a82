/*
 * Holds the mod's recipe serializers in a deferred register under the "milalin" namespace; the
 * paint flask entry builds each recipe from its crafting book category alone.
 */
package com.milalin.recipe;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModRecipes {
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(BuiltInRegistries.RECIPE_SERIALIZER, "milalin");

    /**
     * PaintFlaskRecipe.getSerializer reads this supplier, which links each recipe instance back to
     * this registered entry.
     */
    public static final Supplier<RecipeSerializer<PaintFlaskRecipe>> PAINT_FLASK_SERIALIZER =
            SERIALIZERS.register("paint_flask", () -> new SimpleCraftingRecipeSerializer<>(PaintFlaskRecipe::new));
}
