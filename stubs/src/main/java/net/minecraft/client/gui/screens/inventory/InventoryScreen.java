/* Stand-in for Minecraft's InventoryScreen: drawing an entity in a GUI does nothing. */
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public class InventoryScreen {
    public static void renderEntityInInventory(GuiGraphics graphics, float x, float y, float scale, Vector3f translation, Quaternionf pose, Quaternionf cameraOrientation, LivingEntity entity) {}
}
