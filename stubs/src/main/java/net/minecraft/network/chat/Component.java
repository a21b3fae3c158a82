/* Stand-in for Minecraft's chat Component: translatable or literal text, resolved by getString. */
package net.minecraft.network.chat;

public interface Component {

    String getString();

    Style getStyle();

    MutableComponent copy();

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(key, args, true);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, new Object[0], false);
    }
}
