/* Stand-in for Minecraft's GuiGraphics: nothing is drawn; the texts and textures it is asked to draw are recorded. */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public final List<String> drawnText = new ArrayList<>();
    public final List<ResourceLocation> blitted = new ArrayList<>();

    public void blit(ResourceLocation texture, int x, int y, int width, int height, float u, float v, int uWidth, int vHeight, int textureWidth, int textureHeight) { blitted.add(texture); }

    public void fill(int x1, int y1, int x2, int y2, int color) {}

    public void drawCenteredString(Font font, Component text, int x, int y, int color) { drawnText.add(text.getString()); }

    /**
     * Returns the end x without the extra pixel Minecraft adds when a shadow is drawn.
     */
    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        drawnText.add(text.getString());
        return x + font.width(text.getString());
    }
}
