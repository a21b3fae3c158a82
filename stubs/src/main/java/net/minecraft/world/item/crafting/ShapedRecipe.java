/* Stand-in for Minecraft's ShapedRecipe: a pattern and its result. */
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ShapedRecipe implements CraftingRecipe {
    private final ShapedRecipePattern pattern;
    private final ItemStack result;

    public ShapedRecipe(String group, CraftingBookCategory category, ShapedRecipePattern pattern, ItemStack result) {
        this.pattern = pattern;
        this.result = result;
    }

    public List<Ingredient> getIngredients() { return pattern.ingredients(); }

    @Override
    public boolean matches(CraftingInput input, Level level) { return pattern.matches(input); }

    /**
     * This drops the result's components, while Minecraft returns a full copy.
     */
    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) { return new ItemStack(result.getItem(), result.getCount()); }

    @Override
    public boolean canCraftInDimensions(int width, int height) { return width >= pattern.width() && height >= pattern.height(); }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) { return result; }

    /**
     * This gives null, while Minecraft gives the shaped recipe serializer.
     */
    @Override
    public RecipeSerializer<?> getSerializer() { return null; }
}
