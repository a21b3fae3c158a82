/* Stand-in for Minecraft's Items: the vanilla items the mod uses, registered under "minecraft". */
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item AIR = register("air");
    public static final Item GLASS_BOTTLE = register("glass_bottle");
    public static final Item GLOWSTONE_DUST = register("glowstone_dust");
    public static final Item LAPIS_LAZULI = register("lapis_lazuli");
    public static final Item BLACK_DYE = register("black_dye");
    public static final Item MAGENTA_DYE = register("magenta_dye");
    public static final Item LIGHT_GRAY_DYE = register("light_gray_dye");
    public static final Item GRAY_DYE = register("gray_dye");
    public static final Item CYAN_DYE = register("cyan_dye");
    public static final Item BROWN_DYE = register("brown_dye");
    public static final Item WATER_BUCKET = register("water_bucket");
    public static final Item BUCKET = register("bucket");

    /**
     * Each item is a plain Item without components, while Minecraft's buckets and bottle are
     * subclasses with their own use behaviour.
     */
    private static Item register(String name) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.fromNamespaceAndPath("minecraft", name), new Item(new Item.Properties()));
    }
}
