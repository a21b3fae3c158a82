/* Stand-in for Minecraft's chat Style: only the colour. */
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record Style(ChatFormatting getColor) {
    public static final Style EMPTY = new Style(null);
}
