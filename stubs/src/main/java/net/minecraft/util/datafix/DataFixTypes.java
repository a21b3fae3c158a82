/* Stand-in for Minecraft's DataFixTypes: no data fixing is done in the stand-in. */
package net.minecraft.util.datafix;

public enum DataFixTypes { SAVED_DATA_COMMAND_STORAGE }
