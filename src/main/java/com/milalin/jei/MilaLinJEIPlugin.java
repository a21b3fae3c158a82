package com.milalin.jei;

import com.milalin.item.ModItems;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.minecraft.world.level.ItemLike;

/**
 * JEI plugin for More Color Dragon mod.
 * 
 * Registers crafting recipes for Paint for Dragons that JEI can display.
 */
@JeiPlugin
public class MilaLinJEIPlugin implements IModPlugin {

    @Override
    public ResourceLocation getPluginUid() {
        return ResourceLocation.fromNamespaceAndPath("milalin", "jei_plugin");
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Register paint crafting recipes for JEI
        
        // Dyes placed around the glass bottle
        Item[] dyeItems = {Items.BLACK_DYE, Items.MAGENTA_DYE, Items.LIGHT_GRAY_DYE, 
                          Items.GRAY_DYE, Items.CYAN_DYE, Items.BROWN_DYE};
        
        List<RecipeHolder<CraftingRecipe>> paintRecipes = new ArrayList<>();
        
        // Pattern: ABC/DEF/GHI (3x3 grid)
        // A=DyeBlack, B=item1, C=DyeMagenta, D=DyeLightGray
        // E=GlassBottle, F=DyeGray, G=DyeCyan, H=item2, I=DyeBrown
        
        // Glowstone on top, Lapis at the bottom
        paintRecipes.add(createPaintRecipe(0, dyeItems, Items.GLOWSTONE_DUST, Items.LAPIS_LAZULI));
        
        // Lapis on top, Glowstone at the bottom
        paintRecipes.add(createPaintRecipe(1, dyeItems, Items.LAPIS_LAZULI, Items.GLOWSTONE_DUST));
        
        registration.addRecipes(RecipeTypes.CRAFTING, paintRecipes);
    }
    
    /**
     * Helper method to create a crafting recipe for paint items.
     * Uses the standard 3x3 pattern with dye colors indexed.
     */
    private RecipeHolder<CraftingRecipe> createPaintRecipe(int resultIndex, Item[] dyeItems, 
                                                           Item item1, Item item2) {
        // 3x3 crafting pattern
        ShapedRecipePattern pattern = ShapedRecipePattern.of(
            Map.of(
                'A', Ingredient.of(dyeItems[0]),
                'B', Ingredient.of(item1),
                'C', Ingredient.of(dyeItems[1]),
                'D', Ingredient.of(dyeItems[2]),
                'E', Ingredient.of(Items.GLASS_BOTTLE),
                'F', Ingredient.of(dyeItems[3]),
                'G', Ingredient.of(dyeItems[4]),
                'H', Ingredient.of(item2),
                'I', Ingredient.of(dyeItems[5])
            ),
            List.of("ABC", "DEF", "GHI")
        );
        
        ShapedRecipe recipe = new ShapedRecipe(
            "paint_flask_jei", // Group
            CraftingBookCategory.MISC,
            pattern,
            new ItemStack(ModItems.PAINT_FOR_DRAGONS.get())
        );
        
        return new RecipeHolder<>(
            ResourceLocation.fromNamespaceAndPath("milalin", "jei_paint_flask_" + resultIndex),
            recipe
        );
    }
}
