/*
 * Exercises the paint gun item in its runtime roles. These are using it on a dragon or another
 * entity, its tooltip and ammo model property, the JSON model override, loading it by stacking a
 * flask on it or by the reload key, and the creative tab contents. Each gun is built by gun(),
 * which writes the ammo component directly. Tests that place items in inventory slots clear those
 * slots in finally, so later tests see empty slots.
 */
package com.milalin.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iafenvoy.iceandfire.entity.DragonBaseEntity;
import com.iafenvoy.iceandfire.registry.IafEntities;
import com.milalin.client.gui.PaintGunScreen;
import com.mojang.blaze3d.platform.InputConstants;

import java.io.InputStreamReader;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.fml.loading.GameLauncher;

import org.junit.jupiter.api.Test;

/** The paint gun on dragons, its tooltip and model, reloading it, and the creative tab. */
class PaintGunTest {

    static ItemStack gun(int ammo) {
        ItemStack gun = new ItemStack(ModItems.PAINT_GUN.get());
        PaintGunItem.setAmmo(gun, ammo);
        return gun;
    }

    static ResourceLocation id(String path) { return ResourceLocation.fromNamespaceAndPath("milalin", path); }

    @Test
    void gunOnADragonOpensTheScreenOnlyWhenLoaded() throws Exception {
        Minecraft client = GameLauncher.boot().client();
        DragonBaseEntity dragon = IafEntities.ICE_DRAGON.create(client.level);
        int messages = client.player.messages.size();
        try {
            // A loaded gun returns SUCCESS and opens the screen bound to that very dragon.
            assertEquals(InteractionResult.SUCCESS, use(client, gun(2), dragon));
            assertSame(dragon, ((PaintGunScreen) client.screen).getDragon());
            client.setScreen(null);

            // An empty gun opens nothing and instead sends one red chat message at index messages.
            use(client, gun(0), dragon);
            assertNull(client.screen);
            Component message = client.player.messages.get(messages);
            assertEquals("The paint gun is empty.", message.getString());
            assertEquals(ChatFormatting.RED, message.getStyle().getColor());

            // Any other target, here the player, returns PASS. The count check shows that it adds
            // no message, leaving only the empty-gun message.
            assertEquals(InteractionResult.PASS, use(client, gun(2), GameLauncher.boot().player()));
            assertNull(client.screen);
            assertEquals(messages + 1, client.player.messages.size());
        } finally {
            client.setScreen(null);
        }
    }

    static InteractionResult use(Minecraft client, ItemStack gun, LivingEntity target) {
        return gun.getItem().interactLivingEntity(gun, client.player, target, InteractionHand.MAIN_HAND);
    }

    @Test
    void tooltipPropertyAndModelFollowTheAmmo() throws Exception {
        GameLauncher.Game game = GameLauncher.boot();
        List<String> lines = gun(2).getTooltipLines(Item.TooltipContext.EMPTY, game.player(), TooltipFlag.NORMAL)
                .stream().map(Component::getString).toList();
        // The tooltip shows ammo as current over the maximum of 3.
        assertEquals(List.of("Paint Gun", "Use on a dragon to paint it.", "Ammo: 2/3"), lines);

        var ammo = ItemProperties.getProperty(ModItems.PAINT_GUN.get(), id("ammo"));
        // The property is 1.0 with ammo and 0.0 without, which is what the model override tests.
        assertEquals(1.0F, ammo.call(gun(1), null, null, 0));
        assertEquals(0.0F, ammo.call(gun(0), null, null, 0));

        JsonObject model = json("assets/milalin/models/item/paint_gun.json");
        JsonObject override = model.getAsJsonArray("overrides").get(0).getAsJsonObject();
        // An ammo property of at least 1.0 switches the item to the loaded model.
        assertEquals(1.0F, override.getAsJsonObject("predicate").get("milalin:ammo").getAsFloat());
        assertEquals("milalin:item/paint_gun_loaded", override.get("model").getAsString());
        String loaded = json("assets/milalin/models/item/paint_gun_loaded.json").getAsJsonObject("textures").get("layer0").getAsString();
        // The texture named by the loaded model must exist on the test classpath.
        assertTrue(getClass().getResource("/assets/milalin/textures/item/" + loaded.substring(12) + ".png") != null, loaded);
    }

    static JsonObject json(String path) {
        // A missing resource gives a null stream, so the read fails instead of returning an empty
        // object.
        return JsonParser.parseReader(new InputStreamReader(PaintGunTest.class.getResourceAsStream("/" + path))).getAsJsonObject();
    }

    @Test
    void flaskStackedOnAnEmptyGunLoadsIt() throws Exception {
        GameLauncher.Game game = GameLauncher.boot();
        Inventory inv = game.player().getInventory();
        ItemStack flasks = new ItemStack(ModItems.PAINT_FOR_DRAGONS.get(), 2);
        ItemStack empty = gun(0), half = gun(1);
        try {
            // A half-loaded gun refuses a flask, and an empty gun refuses anything other than a
            // flask.
            assertFalse(stackOn(inv, half, flasks));
            assertFalse(stackOn(inv, empty, new ItemStack(Items.CYAN_DYE)));
            // Neither refusal consumed a flask or changed any ammo.
            assertEquals(List.of(2, 1, 0), List.of(flasks.getCount(), PaintGunItem.getAmmo(half), PaintGunItem.getAmmo(empty)));
            assertTrue(stackOn(inv, empty, flasks));
            // One flask fills an empty gun to the full 3 and uses up a single flask.
            assertEquals(List.of(1, 3), List.of(flasks.getCount(), PaintGunItem.getAmmo(empty)));
        } finally {
            inv.setItem(20, ItemStack.EMPTY);
        }
    }

    static boolean stackOn(Inventory inv, ItemStack gun, ItemStack other) throws Exception {
        inv.setItem(20, gun);
        // Simulates a right-click drop of other onto the gun's slot; a true result means the gun
        // took the action.
        return gun.overrideOtherStackedOnMe(other, new Slot(inv, 20, 0, 0), ClickAction.SECONDARY, GameLauncher.boot().player(), SlotAccess.NULL);
    }

    @Test
    void reloadKeyUsesAFlaskFromTheInventory() throws Exception {
        GameLauncher.Game game = GameLauncher.boot();
        Inventory inv = game.player().getInventory();
        int hand = inv.selected;
        try {
            ItemStack empty = gun(0);
            inv.setItem(hand, empty);
            pressReload(game.client());
            // With no flask in the inventory, the reload key leaves the gun empty.
            assertEquals(0, PaintGunItem.getAmmo(empty));

            inv.setItem(30, new ItemStack(ModItems.PAINT_FOR_DRAGONS.get(), 2));
            pressReload(game.client());
            // The flask in slot 30 is found away from the hotbar. The gun fills to 3 and the stack
            // drops from 2 to 1.
            assertEquals(3, PaintGunItem.getAmmo(empty));
            assertEquals(1, inv.getItem(30).getCount());
        } finally {
            inv.setItem(hand, ItemStack.EMPTY);
            inv.setItem(30, ItemStack.EMPTY);
        }
    }

    static void pressReload(Minecraft client) {
        // Queues one press of R, the key bound to reload; the next client tick handles it.
        KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(InputConstants.KEY_R));
        client.tick();
    }

    @Test
    void creativeTabListsBothGunsAndTheFlask() throws Exception {
        GameLauncher.boot();
        var tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id("milalin_tab"));
        assertEquals("More Color Dragon", tab.getDisplayName().getString());
        List<ItemStack> stacks = tab.getDisplayItems();
        assertEquals(List.of(ModItems.PAINT_GUN.get(), ModItems.PAINT_GUN.get(), ModItems.PAINT_FOR_DRAGONS.get()),
                stacks.stream().map(ItemStack::getItem).toList());
        // The first gun shown is empty and the second is full, at 0 and 3.
        assertEquals(List.of(0, 3), List.of(PaintGunItem.getAmmo(stacks.get(0)), PaintGunItem.getAmmo(stacks.get(1))));
    }
}
