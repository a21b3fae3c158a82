/* Stand-in for Minecraft's SlotAccess: the stack under the cursor. */
package net.minecraft.world.entity;

import net.minecraft.world.item.ItemStack;

public interface SlotAccess {
    SlotAccess NULL = () -> ItemStack.EMPTY;

    ItemStack get();
}
