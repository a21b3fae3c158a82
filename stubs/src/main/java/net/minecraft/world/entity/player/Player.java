/* Stand-in for Minecraft's Player: inventory, hands, dropped stacks and the messages shown to the player. */
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final String name;
    private Inventory inventory = new Inventory();
    public final List<Component> messages = new ArrayList<>();
    public final List<ItemStack> dropped = new ArrayList<>();

    protected Player(Level level, String name) {
        super(null, level);
        this.name = name;
    }

    @Override
    public Component getName() { return Component.literal(name); }

    public Inventory getInventory() { return inventory; }

    /** The stand-in keeps one inventory for the client and server copies of a player. */
    public void setInventory(Inventory inventory) { this.inventory = inventory; }

    public ItemStack getMainHandItem() { return inventory.getSelected(); }
    public ItemStack getOffhandItem() { return inventory.offhand.get(0); }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    /**
     * Unlike Minecraft, which spawns an item entity in the level, this stub only records the stack
     * in dropped and ignores traceItem.
     */
    public void drop(ItemStack stack, boolean traceItem) { dropped.add(stack); }

    public void displayClientMessage(Component message, boolean actionBar) { messages.add(message); }

    public void sendSystemMessage(Component message) { messages.add(message); }

    /**
     * This is empty, unlike Minecraft, which starts the arm swing.
     */
    public void swing(InteractionHand hand) {}

    public void playSound(SoundEvent sound, float volume, float pitch) {}
}
