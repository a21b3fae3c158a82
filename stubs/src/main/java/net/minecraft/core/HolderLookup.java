/* Stand-in for Minecraft's HolderLookup: only the Provider type that save and recipe methods take. */
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {}
}
