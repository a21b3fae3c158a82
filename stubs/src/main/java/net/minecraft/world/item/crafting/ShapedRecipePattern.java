/* Stand-in for Minecraft's ShapedRecipePattern: a grid of ingredients built from key letters and rows. */
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public record ShapedRecipePattern(int width, int height, List<Ingredient> ingredients) {

    public static ShapedRecipePattern of(Map<Character, Ingredient> key, List<String> rows) {
        List<Ingredient> ingredients = new ArrayList<>();
        for (String row : rows) {
            for (char c : row.toCharArray()) {
                ingredients.add(key.get(c));
            }
        }
        return new ShapedRecipePattern(rows.get(0).length(), rows.size(), ingredients);
    }

    /**
     * This tests only the layout as written, while Minecraft also accepts the pattern flipped left
     * to right.
     */
    public boolean matches(CraftingInput input) {
        if (input.width() != width || input.height() != height) return false;
        for (int i = 0; i < ingredients.size(); i++) {
            if (!ingredients.get(i).test(input.getItem(i))) return false;
        }
        return true;
    }
}
