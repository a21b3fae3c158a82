/* Stand-in for Minecraft's RecipeManager: reads data/<namespace>/recipe/<path>.json from the class path and builds it through the serializer its "type" names. */
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class RecipeManager {

    /**
     * This reads and parses the JSON on every call, while Minecraft looks the id up among the
     * recipes it loaded at data reload.
     */
    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) {
        String path = "data/" + id.getNamespace() + "/recipe/" + id.getPath() + ".json";
        try (InputStream in = RecipeManager.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return Optional.empty();
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(json.get("type").getAsString()));
            return serializer == null ? Optional.empty() : Optional.of(new RecipeHolder<>(id, serializer.fromJson(json)));
        } catch (IOException e) {
            return Optional.empty();
        }
    }
}
