/* Stand-in for Minecraft's SoundEvents: the sounds the mod plays. */
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public class SoundEvents {
    public static final Holder<SoundEvent> ARMOR_EQUIP_IRON = new Holder<>(new SoundEvent("item.armor.equip_iron"));
    public static final SoundEvent DYE_USE = new SoundEvent("item.dye.use");
    public static final SoundEvent GENERIC_SPLASH = new SoundEvent("entity.generic.splash");
}
