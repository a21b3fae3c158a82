/* Stand-in for JEI's RecipeType: a named kind of recipe JEI shows. */
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

public record RecipeType<T>(ResourceLocation uid, Class<? extends T> recipeClass) {}
