/* Stand-in for Minecraft's TextureManager: texture ids mapped to registered textures. */
package net.minecraft.client.renderer.texture;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new ConcurrentHashMap<>();

    public void register(ResourceLocation id, AbstractTexture texture) { textures.put(id, texture); }

    /**
     * An unknown id gives null here, while Minecraft loads the texture from resources instead.
     */
    public AbstractTexture getTexture(ResourceLocation id) { return textures.get(id); }

    public void release(ResourceLocation id) {
        AbstractTexture texture = textures.remove(id);
        if (texture != null) texture.close();
    }
}
