/*
 * Drives the paint screen through helpers from PaintGunScreenTest, and also sends
 * PaintDragonPayload directly. It then reads the server record through DragonColorState and the
 * client view through ClientColorCache. A payload carries the dragon UUID, a wash flag and five
 * colours in the order abdomen, back, sides, left eye, right eye. The tests cover ammo and bottle
 * use on Apply, and refusals for a bad colour, range, a missing gun and an empty gun. They also
 * cover a wash that needs water and restores genes and original eyes. Each test ends with cleanUp
 * in a finally block.
 */
package com.milalin.network;

import static com.milalin.client.gui.PaintGunScreenTest.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.iceandfire.registry.IafEntities;
import com.milalin.client.ClientColorCache;
import com.milalin.item.PaintGunItem;
import com.milalin.mechanics.DragonColorState;

import java.util.List;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.loading.GameLauncher;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** Apply and Wash from the paint screen, and the server's refusals. */
class PaintDragonPayloadTest {

    static List<String> colours(DragonBaseEntity dragon) throws Exception {
        var d = DragonColorState.get(GameLauncher.boot().server()).peek(dragon.getUUID());
        // List.of rejects null, so the original left eye, which is null until the dragon is
        // painted, is turned into the string "null".
        return List.of(d.abdomenColor, d.backColor, d.sidesColor, d.leftEyeColor, d.rightEyeColor, String.valueOf(d.originalLeftEyeColor));
    }

    static void paintBack(DragonBaseEntity dragon, String back) {
        // The wash flag is false and only the back is set; the other four parts are sent as empty
        // strings.
        PacketDistributor.sendToServer(new PaintDragonPayload(dragon.getUUID(), false, "", back, "", "", ""));
    }

    @Test
    void applyPaintsUsesAmmoAndGivesTheLastBottleBack() throws Exception {
        var dragon = dragon(IafEntities.FIRE_DRAGON, 2, "coral_heat");
        Inventory inv = GameLauncher.boot().player().getInventory();
        try {
            Screen s = open(dragon, 1);
            click(s, "tab.milalin.back");
            row(s, 1);
            click(s, "tab.milalin.left_eye");
            row(s, 2);
            // Apply sends the back and left-eye choices made on the two tabs above.
            click(s, "button.milalin.apply");
            // The right eye stays green, and the original left eye records the unpainted green.
            assertEquals(List.of("coral_heat", "platinum", "coral_heat", "red", "green", "green"), colours(dragon));
            // Both parts were painted, yet ammo fell by one, from 1 to 0, so one Apply costs one
            // shot. Emptying the gun puts a glass bottle in slot 1.
            assertEquals(0, PaintGunItem.getAmmo(inv.getItem(0)));
            assertEquals(Items.GLASS_BOTTLE, inv.getItem(1).getItem());
            var c = ClientColorCache.get(dragon.getUUID());
            assertEquals(List.of("platinum", "red", "green"), List.of(c.back, c.leftEye, c.origLeftEye));
            // A successful Apply closes the screen.
            assertNull(GameLauncher.boot().client().screen);
        } finally {
            cleanUp();
        }
    }

    @Test
    void paintIsRefusedForBadColoursDistanceNoGunAndEmptyGun() throws Exception {
        var dragon = dragon(IafEntities.FIRE_DRAGON, 8.1, "coral_heat");
        List<String> before = colours(dragon);
        Inventory inv = GameLauncher.boot().player().getInventory();
        try {
            open(dragon, 3);
            ItemStack gun = inv.getItem(0);
            // Refused: the dragon is 8.1 away.
            paintBack(dragon, "platinum");
            // At 8 the range check passes, so the next refusal comes from mauve itself.
            dragon.setPos(8, 0, 0);
            paintBack(dragon, "mauve");
            // A 65-character colour already fails when sent, so it never reaches the server.
            assertThrows(IllegalStateException.class, () -> paintBack(dragon, "a".repeat(65)));
            // None of the refused requests spent ammo.
            assertEquals(3, PaintGunItem.getAmmo(gun));
            PaintGunItem.setAmmo(gun, 0);
            // A gun with no ammo is refused.
            paintBack(dragon, "platinum");
            inv.setItem(0, ItemStack.EMPTY);
            // With the main-hand slot empty there is no gun, and the paint is refused.
            paintBack(dragon, "platinum");
            assertEquals(before, colours(dragon));

            PaintGunItem.setAmmo(gun, 3);
            // A gun in the offhand is accepted, and one paint costs one ammo, from 3 to 2.
            inv.offhand.set(0, gun);
            paintBack(dragon, "platinum");
            assertEquals("platinum", colours(dragon).get(1));
            assertEquals(2, PaintGunItem.getAmmo(gun));
        } finally {
            cleanUp();
        }
    }

    @Test
    void washNeedsWaterAndRestoresGenesAndOriginalEyes() throws Exception {
        var dragon = dragon(IafEntities.FIRE_DRAGON, 2, "coral_heat");
        var d = DragonColorState.get(GameLauncher.boot().server()).peek(dragon.getUUID());
        // The second abdomen allele is set so the wash has a dominant allele to pick.
        d.abdomenAllele2 = "truly_golden";
        d.setPaintedColor("platinum", "platinum", "", "red", "");
        Inventory inv = GameLauncher.boot().player().getInventory();
        try {
            open(dragon, 2);
            // A wash with no water in the inventory is refused and leaves the paint in place.
            PacketDistributor.sendToServer(new PaintDragonPayload(dragon.getUUID(), true, "", "", "", "", ""));
            assertEquals(List.of("platinum", "platinum", "coral_heat", "red", "green", "green"), colours(dragon));

            inv.setItem(1, new ItemStack(Items.WATER_BUCKET));
            click(open(dragon, 2), "button.milalin.wash");
            // Worked: the abdomen takes truly_golden, which dominates coral_heat in fire, and the
            // back returns to coral_heat. The left eye returns to its stored original green, and
            // the stored original is cleared.
            assertEquals(List.of("truly_golden", "coral_heat", "coral_heat", "green", "green", "null"), colours(dragon));
            // The wash empties the water bucket.
            assertEquals(Items.BUCKET, inv.getItem(1).getItem());
            var c = ClientColorCache.get(dragon.getUUID());
            assertEquals(List.of("truly_golden", "green"), List.of(c.abdomen, c.leftEye));
        } finally {
            cleanUp();
        }
    }
}
