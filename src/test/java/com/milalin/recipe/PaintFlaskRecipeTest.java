/*
 * Loads the milalin:paint_flask recipe from the booted server's recipe manager, so the recipe file
 * goes through its serializer. It then tests matches and assemble on grids built by cells and
 * grid. The accepted shape is a glass bottle in the centre, glowstone and lapis above and below it
 * in either order, and six different dyes in the side columns. The JEI check requires each
 * crafting recipe JEI lists to be a shaped flask recipe that the custom recipe also accepts.
 */
package com.milalin.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.milalin.item.ModItems;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mezz.jei.api.constants.RecipeTypes;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.neoforged.fml.loading.GameLauncher;

import org.junit.jupiter.api.Test;

/** The paint flask recipe read through its serializer, its rules, and the recipes JEI shows. */
class PaintFlaskRecipeTest {

    /**
     * Builds a row-major size-by-size input. An Items.AIR entry gives an empty stack, which is how
     * a missing cell is made.
     */
    static CraftingInput cells(int size, Item... items) {
        return CraftingInput.of(size, size, Arrays.stream(items).map(ItemStack::new).toList());
    }

    /**
     * The middle column holds top, centre and bottom. The dyes fill the side cells row by row:
     * d[0] and d[1] on the top row, d[2] and d[3] in the middle, d[4] and d[5] on the bottom.
     */
    static CraftingInput grid(Item top, Item centre, Item bottom, Item... d) {
        return cells(3, d[0], top, d[1], d[2], centre, d[3], d[4], bottom, d[5]);
    }

    /**
     * Six distinct dyes, one for each side cell.
     */
    static final Item[] DYES = {Items.BROWN_DYE, Items.CYAN_DYE, Items.GRAY_DYE, Items.LIGHT_GRAY_DYE, Items.MAGENTA_DYE, Items.BLACK_DYE};

    static PaintFlaskRecipe recipe() throws Exception {
        // orElseThrow fails the test when no recipe loaded under that id.
        return (PaintFlaskRecipe) GameLauncher.boot().server().getRecipeManager().byKey(ResourceLocation.fromNamespaceAndPath("milalin", "paint_flask")).orElseThrow().value();
    }

    @Test
    void recipeFileCraftsOnePaintFlask() throws Exception {
        PaintFlaskRecipe recipe = recipe();
        CraftingInput input = grid(Items.GLOWSTONE_DUST, Items.GLASS_BOTTLE, Items.LAPIS_LAZULI, DYES);
        // The level is passed as null, so matching here rests only on the grid.
        assertTrue(recipe.matches(input, null));
        ItemStack result = recipe.assemble(input, null);
        assertEquals(List.of(ModItems.PAINT_FOR_DRAGONS.get(), 1), List.of(result.getItem(), result.getCount()));
    }

    @Test
    void matchesOnlyTheBottleGlowstoneLapisAndSixDifferentDyes() throws Exception {
        PaintFlaskRecipe recipe = recipe();
        // Glowstone and lapis may swap places.
        assertTrue(recipe.matches(grid(Items.LAPIS_LAZULI, Items.GLASS_BOTTLE, Items.GLOWSTONE_DUST, DYES), null));

        Item[] repeated = DYES.clone();
        repeated[5] = Items.BROWN_DYE;
        Item[] missing = DYES.clone();
        missing[2] = Items.AIR;
        // Refused, in order: a repeated dye, a missing dye, a dye in the bottle's place, glowstone
        // twice with no lapis, and a 2 by 2 grid.
        List<CraftingInput> refused = List.of(
                grid(Items.GLOWSTONE_DUST, Items.GLASS_BOTTLE, Items.LAPIS_LAZULI, repeated),
                grid(Items.GLOWSTONE_DUST, Items.GLASS_BOTTLE, Items.LAPIS_LAZULI, missing),
                grid(Items.GLOWSTONE_DUST, Items.BLACK_DYE, Items.LAPIS_LAZULI, DYES),
                grid(Items.GLOWSTONE_DUST, Items.GLASS_BOTTLE, Items.GLOWSTONE_DUST, DYES),
                cells(2, Items.GLOWSTONE_DUST, Items.GLASS_BOTTLE, Items.LAPIS_LAZULI, Items.BLACK_DYE));
        // The input's text becomes the failure message, naming the grid that wrongly matched.
        for (CraftingInput input : refused) assertFalse(recipe.matches(input, null), input.toString());
    }

    @Test
    void jeiShowsBothOrientationsOfTheRecipe() throws Exception {
        PaintFlaskRecipe paintFlask = recipe();
        List<Item> tops = new ArrayList<>();
        for (RecipeHolder<CraftingRecipe> holder : GameLauncher.boot().jeiRecipes().getRecipes(RecipeTypes.CRAFTING)) {
            ShapedRecipe recipe = (ShapedRecipe) holder.value();
            assertEquals(ModItems.PAINT_FOR_DRAGONS.get(), recipe.getResultItem(null).getItem());
            // Takes the first stack of each ingredient, giving one concrete item per cell in the
            // row-major order that cells expects.
            Item[] cells = recipe.getIngredients().stream().map(i -> i.getItems()[0].getItem()).toArray(Item[]::new);
            assertTrue(paintFlask.matches(cells(3, cells), null), holder.id().toString());
            // cells[1] is the top middle cell.
            tops.add(cells[1]);
        }
        // Exactly two JEI recipes: first the one with glowstone on top, then the one with lapis on
        // top.
        assertEquals(List.of(Items.GLOWSTONE_DUST, Items.LAPIS_LAZULI), tops);
    }
}
