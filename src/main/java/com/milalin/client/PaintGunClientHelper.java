/*
 * Opens the paint gun screen for a given dragon on the client, replacing any screen already shown.
 */
package com.milalin.client;

import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.milalin.client.gui.PaintGunScreen;

import net.minecraft.client.Minecraft;

/**
 * Client-side helper to open the Paint Gun screen.
 */
public class PaintGunClientHelper {

    public static void openPaintGunScreen(DragonBaseEntity dragon) {
        Minecraft.getInstance().setScreen(new PaintGunScreen(dragon));
    }
}
