/*
 * Defines a custom crafting recipe on a 3x3 grid: a glass bottle in the centre, glowstone dust and
 * lapis lazuli directly above and below it in either order, and the six listed dyes filling the
 * remaining slots in any arrangement. matches checks the whole pattern, while assemble, craft and
 * getResultItem each return one new PAINT_FOR_DRAGONS stack whatever the input holds.
 */
package com.milalin.recipe;

import com.milalin.item.ModItems;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public class PaintFlaskRecipe extends CustomRecipe {


    public PaintFlaskRecipe(CraftingBookCategory category) {
        super(category);
    }

    @Override
    public boolean matches(CraftingInput input, Level world) {
        // Slots are indexed row by row, so 4 is the centre and 1 and 7 sit directly above and
        // below it; any other grid size is rejected.
        if (input.width() != 3 || input.height() != 3) return false;
        if (input.getItem(4).getItem() != Items.GLASS_BOTTLE) return false;

        Item top = input.getItem(1).getItem();
        Item bot = input.getItem(7).getItem();
        boolean hasGlowstoneAndLapis =
                (top == Items.GLOWSTONE_DUST  && bot == Items.LAPIS_LAZULI) ||
                (top == Items.LAPIS_LAZULI  && bot == Items.GLOWSTONE_DUST);
        if (!hasGlowstoneAndLapis) return false;

        // Every remaining slot must hold a different one of these six dyes
        Set<Item> requiredDyes = new HashSet<>(Set.of(
                Items.BLACK_DYE, Items.MAGENTA_DYE, Items.LIGHT_GRAY_DYE,
                Items.GRAY_DYE, Items.CYAN_DYE, Items.BROWN_DYE
        ));
        int[] dyeSlots = {0, 2, 3, 5, 6, 8};
        for (int slot : dyeSlots) {
            Item item = input.getItem(slot).getItem();
            // remove returns false for a non-dye or for a dye already used, so duplicates fail:
            // two black dyes make the second remove return false.
            if (!requiredDyes.remove(item)) return false;
        }
        return requiredDyes.isEmpty();
    }

    public ItemStack craft(CraftingInput input, HolderLookup.Provider registries) {
        return new ItemStack(ModItems.PAINT_FOR_DRAGONS.get(), 1);
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return new ItemStack(ModItems.PAINT_FOR_DRAGONS.get(), 1);
    }

    @Override
    public boolean canCraftInDimensions(int width, int height) {
        // Only grids of at least 3x3 can hold the pattern, and matches then narrows this to
        // exactly 3x3.
        return width >= 3 && height >= 3;
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ModRecipes.PAINT_FLASK_SERIALIZER.get();
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider provider) {
        return craft(input, provider);
    }
}
