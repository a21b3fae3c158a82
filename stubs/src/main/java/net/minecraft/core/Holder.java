/* Stand-in for Minecraft's Holder: a value reached through value(). */
package net.minecraft.core;

public record Holder<T>(T value) {}
