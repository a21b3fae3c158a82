package com.milalin.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.dragoncare.client.ClientDirtCache;
import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.iceandfire.registry.IafEntities;
import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.loading.GameLauncher;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Dragon body textures and eyes drawn by the dragon renderer, and their release on a resource reload. */
class DragonTexturesTest {

    // NativeImage pixels are ABGR.
    static final int RED = 0xFF0000FF, GREEN = 0xFF00FF00, BLUE = 0xFFFF0000, BROWN = 0xFF004080;
    static final ResourceLocation FIRE_BASE = ResourceLocation.fromNamespaceAndPath("iceandfire", "textures/entity/firedragon/base.png");
    static Minecraft client;

    @BeforeAll
    static void boot() throws Exception {
        client = GameLauncher.boot().client();
    }

    static DragonBaseEntity dragon(String abdomen, String back, String sides, String leftEye, String rightEye) {
        DragonBaseEntity dragon = IafEntities.FIRE_DRAGON.create(client.level);
        ClientColorCache.put(dragon.getUUID(), abdomen, back, sides, leftEye, rightEye, abdomen, back, sides, leftEye, rightEye);
        return dragon;
    }

    /** The texture of each render type the dragon renderer asks for, in order. */
    static List<ResourceLocation> render(DragonBaseEntity dragon) {
        List<ResourceLocation> textures = new ArrayList<>();
        client.getEntityRenderer(dragon).render(dragon, 0, 0, new PoseStack(), type -> {
            textures.add(type.texture());
            return null;
        }, 0xF000F0);
        return textures;
    }

    static NativeImage pixels(ResourceLocation id) {
        return ((DynamicTexture) client.getTextureManager().getTexture(id)).getPixels();
    }

    static int[] row(NativeImage image, int y, int... xs) {
        int[] result = new int[xs.length];
        for (int i = 0; i < xs.length; i++) result[i] = image.getPixelRGBA(xs[i], y);
        return result;
    }

    static NativeImage image(int... abgr) {
        NativeImage image = new NativeImage(NativeImage.Format.RGBA, abgr.length, 1, false);
        for (int x = 0; x < abgr.length; x++) image.setPixelRGBA(x, 0, abgr[x]);
        return image;
    }

    @Test
    void bodyTextureBlendsTheSyncedColoursAndDirt() {
        // 4x1 overlays over the blank 16x16 base: each overlay pixel covers a 4x4 block of row 0-3.
        // The ice colour frost_rose (green at x 0) is morphed onto the fire mask (x 1 and 2).
        DragonBaseEntity dragon = dragon("coral_heat", "frost_rose", "truly_golden", "red", "red");
        ClientDirtCache.set(dragon.getUUID(), 1);

        ResourceLocation id = render(dragon).get(0);
        assertEquals(id, render(dragon).get(0));
        assertEquals("milalin", id.getNamespace());
        NativeImage image = pixels(id);
        // abdomen red; back green over abdomen and only inside the mask; sides blue over back; dirt brown
        assertArrayEquals(new int[] {RED, GREEN, BLUE, BROWN}, row(image, 2, 1, 5, 9, 13));
        assertEquals(0, image.getPixelRGBA(1, 4));
    }

    @Test
    void noColoursOrADecayedDragonKeepTheBaseTexture() {
        assertEquals(FIRE_BASE, render(dragon("none", "none", "none", "red", "red")).get(0));

        DragonBaseEntity dead = dragon("coral_heat", "none", "none", "red", "red");
        dead.setAgeInDays(50);
        dead.setModelDead(true);
        dead.setDeathStage(4);
        assertNotEquals(FIRE_BASE, render(dead).get(0));
        dead.setDeathStage(5);
        assertEquals(FIRE_BASE, render(dead).get(0));
    }

    @Test
    void overlayPixelsAreAlphaBlendedOverTheBase() {
        // Own 3x1 base, opaque blue; platinum_2 is opaque red, red at alpha 128, transparent green.
        ResourceLocation base = ResourceLocation.fromNamespaceAndPath("milalin", "textures/entity/firedragon/blend_test_base.png");
        ResourceLocation id = DragonColorTextureBlender.getOrCreateBlendedTexture(base, "firedragon", "platinum", "none", "none", 2, UUID.randomUUID());
        assertArrayEquals(new int[] {RED, 0xFF7F0080, BLUE}, row(pixels(id), 0, 0, 1, 2));
    }

    @Test
    void morpherSpreadsTheSourceColourIntoTheMask() {
        NativeImage mask = image(0, 0x40FFFFFF, 0x80000000, 0xFF00FF00);
        assertArrayEquals(new int[] {0, 0x400000FF, 0x800000FF, 0xFF0000FF},
                row(TextureMorpher.morph(image(RED, 0, 0, 0), mask), 0, 0, 1, 2, 3));
        assertArrayEquals(new int[4], row(TextureMorpher.morph(image(0, 0, 0, 0), mask), 0, 0, 1, 2, 3));
    }

    @Test
    void eyeLayerDrawsEachSidesEyeTexture() {
        // left: red has its own texture; right: gold has none, so the fire dragon's default green eye.
        List<ResourceLocation> textures = render(dragon("none", "none", "none", "red", "gold"));
        ResourceLocation left = ResourceLocation.fromNamespaceAndPath("milalin", "dynamic/eye_textures_entity_firedragon_eyes_left_red_eyes_1");
        ResourceLocation right = ResourceLocation.fromNamespaceAndPath("milalin", "dynamic/eye_textures_entity_firedragon_eyes_right_green_eyes_1");
        assertEquals(List.of(FIRE_BASE, left, left, right, right), textures);
        // The fully transparent white pixel is zeroed.
        assertArrayEquals(new int[] {RED, 0}, row(pixels(left), 0, 0, 1));
        assertEquals(GREEN, pixels(right).getPixelRGBA(0, 0));
    }

    @Test
    void eyeSelectorGivesNoTextureWithoutColoursOrFiles() {
        CustomEyeTextureSelector.EyeTextures none = new CustomEyeTextureSelector.EyeTextures(null, null);
        // No synced colours: no eyes, though the default eye exists.
        assertEquals(none, CustomEyeTextureSelector.select(IafEntities.FIRE_DRAGON.create(client.level)));
        // Neither the colour's eye nor the lightning dragon's default eye exists.
        DragonBaseEntity lightning = IafEntities.LIGHTNING_DRAGON.create(client.level);
        ClientColorCache.put(lightning.getUUID(), "none", "none", "none", "azure", "azure", "none", "none", "none", "azure", "azure");
        assertEquals(none, CustomEyeTextureSelector.select(lightning));
        // A dead dragon shows no eyes.
        DragonBaseEntity dead = dragon("none", "none", "none", "red", "red");
        dead.setModelDead(true);
        assertEquals(none, CustomEyeTextureSelector.select(dead));
    }

    @Test
    void resourceReloadReleasesTheBuiltTextures() throws Exception {
        DragonBaseEntity dragon = dragon("coral_heat", "none", "none", "red", "red");
        List<ResourceLocation> ids = render(dragon);
        assertNotEquals(FIRE_BASE, ids.get(0));
        ids.forEach(id -> assertNotNull(client.getTextureManager().getTexture(id)));

        client.reloadResourcePacks();
        ids.forEach(id -> assertNull(client.getTextureManager().getTexture(id)));
        // Both caches were emptied, so the next render builds and registers them again.
        assertEquals(ids, render(dragon));
        ids.forEach(id -> assertNotNull(client.getTextureManager().getTexture(id)));

        // Off the client thread the release waits for the client thread's tasks.
        Thread reload = new Thread(client::reloadResourcePacks);
        reload.start();
        reload.join();
        ids.forEach(id -> assertNotNull(client.getTextureManager().getTexture(id)));
        client.runAllTasks();
        ids.forEach(id -> assertNull(client.getTextureManager().getTexture(id)));
    }
}
