/*
 * Drives the paint gun screen by simulated clicks and scrolls, then reads back what it draws and
 * what it has selected. The dragon helper spawns a server dragon with every body colour and allele
 * set to one value and green eyes, then syncs it to the clients that track it. The open helper
 * puts a loaded gun in hotbar slot 0 and uses it on that dragon. The widget, click and row helpers
 * then act on the screen the client shows. Tests call cleanUp in finally, so the open screen and
 * the items they placed do not carry over into later tests.
 */
package com.milalin.client.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.iceandfire.registry.IafEntities;
import com.iafenvoy.iceandfire.render.texture.DragonTextureProvider;
import com.milalin.client.CustomEyeTextureSelector;
import com.milalin.item.ModItems;
import com.milalin.item.PaintGunItem;
import com.milalin.mechanics.DragonColorManager;
import com.milalin.mechanics.DragonColorState;
import com.milalin.mechanics.DragonVariantConfig;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.GameLauncher;

import org.junit.jupiter.api.Test;

/** The paint screen clicked at its widgets (854x480: colour rows at x 313, y 55 + 20 i). */
public class PaintGunScreenTest {

    /** x blocks from the player; body colours and alleles c, green eyes; synced. */
    public static <T extends DragonBaseEntity> T dragon(EntityType<T> type, double x, String c) throws Exception {
        var server = GameLauncher.boot().server();
        T dragon = type.create(server.overworld());
        dragon.setPos(x, 0, 0);
        server.overworld().addFreshEntity(dragon);
        var d = DragonColorState.get(server).getOrCreate(dragon.getUUID());
        // A chained assignment, so the abdomen and back colours and all four of their alleles get
        // the same string c.
        d.abdomenColor = d.abdomenAllele1 = d.abdomenAllele2 = d.backColor = d.backAllele1 = d.backAllele2 = c;
        d.sidesColor = d.sidesAllele1 = d.sidesAllele2 = c;
        d.leftEyeColor = d.rightEyeColor = "green";
        // Without this sync the client-side colour cache would not hold the record, and the
        // screen's "original colour" label and the synced textures would not reflect it.
        DragonColorManager.syncToTrackers(dragon);
        return dragon;
    }

    /** A gun with this ammo in slot 0 used on the dragon on the client. */
    public static Screen open(DragonBaseEntity dragon, int ammo) throws Exception {
        Minecraft client = GameLauncher.boot().client();
        ItemStack gun = new ItemStack(ModItems.PAINT_GUN.get());
        PaintGunItem.setAmmo(gun, ammo);
        // Selecting slot 0 and then filling it makes the gun the main-hand item that the use call
        // reads.
        client.player.getInventory().selected = 0;
        client.player.getInventory().setItem(0, gun);
        // With ammo above zero this opens the paint screen on the client. An empty gun only sends
        // a chat message, so the value returned below is then null.
        gun.getItem().interactLivingEntity(gun, client.player, dragon, InteractionHand.MAIN_HAND);
        return client.screen;
    }

    static AbstractWidget widget(Screen s, String key) {
        // Matches on the translated label text, so two widgets with the same text resolve to the
        // first one. get() throws NoSuchElementException when no child has the label.
        return s.children().stream().filter(w -> w.getMessage().getString().equals(Component.translatable(key).getString())).findFirst().get();
    }

    public static void click(Screen s, String key) {
        AbstractWidget w = widget(s, key);
        // The one-pixel offset puts the click inside the widget's bounds rather than on its edge;
        // button 0 is the left mouse button.
        s.mouseClicked(w.getX() + 1, w.getY() + 1, 0);
    }

    /**
     * Rows are 20 pixels apart from y 55, so row 0 is at y 55 and row 2 is at y 95, both at x 313
     * inside the list.
     */
    public static void row(Screen s, int i) { s.mouseClicked(313, 55 + 20 * i, 0); }

    public static void cleanUp() throws Exception {
        // Closing the screen ends the selection override that the second test checks after
        // cleanUp.
        GameLauncher.boot().client().setScreen(null);
        // Empties every main inventory slot, including the gun in slot 0 and the water bucket
        // placed in slot 1.
        Collections.fill(GameLauncher.boot().player().getInventory().items, ItemStack.EMPTY);
        GameLauncher.boot().player().getInventory().offhand.set(0, ItemStack.EMPTY);
    }

    /** Title, tab name, colour rows, "original colour" label. */
    static List<String> drawn(Screen s) {
        GuiGraphics g = new GuiGraphics();
        // The recording GuiGraphics collects every string drawn during render, in draw order.
        s.render(g, 0, 0, 0);
        return g.drawnText;
    }

    static void assertRows(List<String> colors, Screen s) {
        List<String> d = drawn(s);
        // Drops the first two entries (title and tab name) and the last one (the "original colour"
        // label). With 14 rows shown, d has 17 entries and subList(2, 16) is the rows.
        assertEquals(colors.stream().map(c -> Component.translatable("color.milalin." + c).getString()).toList(), d.subList(2, d.size() - 1));
    }

    @Test
    void screenListsScrollsSelectsResetsAndPreviews() throws Exception {
        var dragon = dragon(IafEntities.ICE_DRAGON, 2, "glacier_cyan");
        try {
            PaintGunScreen s = (PaintGunScreen) open(dragon, 3);
            // Without "show all" the list holds exactly the ice dragon's colours.
            assertRows(DragonVariantConfig.ICE_COLORS, s);
            assertTrue(drawn(s).contains("Original color: Glacier Cyan"));
            GuiGraphics g = new GuiGraphics();
            s.render(g, 0, 0, 0);
            // The last texture blitted in a render is the interface background.
            assertEquals("milalin:textures/gui/gun_interface_background.png", g.blitted.get(g.blitted.size() - 1).toString());
            // Washing needs a water bucket in the inventory; none is there yet, so the button is
            // inactive.
            assertFalse(widget(s, "button.milalin.wash").active);

            click(s, "checkbox.milalin.show_all");
            // "Show all" switches to every colour; only 14 rows fit, so the list is cut at index
            // 14.
            assertRows(DragonVariantConfig.getAllColors().subList(0, 14), s);
            // A scroll of -1 moves the window down by one entry, so rows 1 to 14 of the full list
            // now show.
            s.mouseScrolled(313, 100, 0, -1);
            assertRows(DragonVariantConfig.getAllColors().subList(1, 15), s);
            // Row 0 now holds the second colour of the full list. It lands on the sides selection
            // because the screen opens on the sides tab, and that colour is "platinum".
            row(s, 0);
            click(s, "tab.milalin.left_eye");
            assertRows(DragonVariantConfig.getAllEyeColors().subList(0, 14), s);
            // The label now shows the left eye's synced value, which the dragon helper set to
            // green.
            assertTrue(drawn(s).contains("Original color: Green"));
            row(s, 2);
            // Row 2 of the eye list after switching tabs is "red". Selections made on each tab are
            // kept side by side.
            assertEquals("platinum red", s.getSelectedSides() + " " + s.getSelectedLeftEye());
            click(s, "button.milalin.reset");
            // Reset clears the selections of both tabs to empty strings, not just the current
            // tab's.
            assertEquals("", s.getSelectedSides() + s.getSelectedLeftEye());

            click(s, "tab.milalin.preview");
            assertTrue(widget(s, "+").visible && widget(s, "W").visible);
            // The preview tab swaps the apply and wash buttons for preview controls.
            assertFalse(widget(s, "button.milalin.apply").visible || widget(s, "button.milalin.wash").visible);

            GameLauncher.boot().player().getInventory().setItem(1, new ItemStack(Items.WATER_BUCKET));
            // Reopening through open() replaces the gun in slot 0 but keeps the bucket in slot 1,
            // which makes wash active.
            assertTrue(widget(open(dragon, 3), "button.milalin.wash").active);
        } finally {
            cleanUp();
        }
    }

    @Test
    void selectionDrivesOnlyThatDragonsTexturesWhileOpen() throws Exception {
        // Two fire dragons with the same colours, so any change to the second one's texture would
        // come from the first one's screen.
        var dragon = dragon(IafEntities.FIRE_DRAGON, 2, "coral_heat");
        var other = dragon(IafEntities.FIRE_DRAGON, 3, "coral_heat");
        DragonTextureProvider provider = new DragonTextureProvider();
        // Captured before the screen opens, to compare with the values during and after the
        // screen.
        ResourceLocation synced = provider.getTextureByEntity(dragon), syncedEye = CustomEyeTextureSelector.select(dragon).left();
        try {
            Screen s = open(dragon, 3);
            // Row 0 of the sides tab on a fire dragon is truly_golden, and row 4 of the left-eye
            // list is magenta.
            row(s, 0);
            click(s, "tab.milalin.left_eye");
            row(s, 4);
            // The dynamic id lists the base texture, then abdomen, back and sides, so only the
            // sides part changed from coral_heat.
            assertEquals("milalin:dynamic/colored_textures_entity_firedragon_base_coral_heat_coral_heat_truly_golden_s1_d0", provider.getTextureByEntity(dragon).toString());
            assertEquals("milalin:dynamic/eye_textures_entity_firedragon_eyes_left_magenta_eyes_1", String.valueOf(CustomEyeTextureSelector.select(dragon).left()));
            // The other dragon still resolves to the synced texture, so the preview applies only
            // to the dragon the screen was opened on.
            assertEquals(synced, provider.getTextureByEntity(other));
        } finally {
            cleanUp();
        }
        // After cleanUp closes the screen, both the body texture and the left eye return to the
        // synced values.
        assertEquals(synced, provider.getTextureByEntity(dragon));
        assertEquals(syncedEye, CustomEyeTextureSelector.select(dragon).left());
    }
}
