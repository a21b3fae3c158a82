/* Stand-in for Minecraft's InputConstants: key codes and the keyboard key type. */
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_R = 82;

    public record Key(Type type, int value) {}

    public enum Type {
        KEYSYM;

        public Key getOrCreate(int keyCode) { return new Key(this, keyCode); }
    }
}
