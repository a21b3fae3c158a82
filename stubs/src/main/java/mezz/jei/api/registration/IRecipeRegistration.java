/* Stand-in for JEI's IRecipeRegistration: keeps the recipes each plugin adds, by type. */
package mezz.jei.api.registration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.recipe.RecipeType;

public class IRecipeRegistration {
    private final Map<RecipeType<?>, List<Object>> recipes = new HashMap<>();

    public <T> void addRecipes(RecipeType<T> type, List<T> list) {
        recipes.computeIfAbsent(type, t -> new ArrayList<>()).addAll(list);
    }

    /**
     * JEI's interface has no such getter; this gives the live list, or an immutable empty one.
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> getRecipes(RecipeType<T> type) {
        return (List<T>) recipes.getOrDefault(type, List.of());
    }
}
