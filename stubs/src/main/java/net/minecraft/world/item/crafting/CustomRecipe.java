/* Stand-in for Minecraft's CustomRecipe: a crafting recipe whose matching is code, not a pattern. */
package net.minecraft.world.item.crafting;

public abstract class CustomRecipe implements CraftingRecipe {
    private final CraftingBookCategory category;

    public CustomRecipe(CraftingBookCategory category) { this.category = category; }

    public CraftingBookCategory category() { return category; }
}
