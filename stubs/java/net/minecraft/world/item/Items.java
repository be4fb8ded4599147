// Stand-in for Minecraft's Items: the items the jobs and tests use.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ShulkerBoxBlock;

public final class Items {
    public static final Item AIR = register("air", new Item(64, 0));
    public static final Item BREAD = register("bread", new Item(64, 0));
    /**
     * Unlike Minecraft, which wraps the registered stone and shulker box blocks, these BlockItems
     * wrap new Block instances.
     */
    public static final Item STONE = register("stone", new BlockItem(new Block(), 64));
    public static final Item ENDER_PEARL = register("ender_pearl", new Item(16, 0));
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", new Item(1, 0));
    public static final Item SHULKER_BOX = register("shulker_box", new BlockItem(new ShulkerBoxBlock(), 1));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new Item(1, 250));
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", new Item(1, 1561));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new Item(1, 1561));
    public static final Item DIAMOND_HELMET = register("diamond_helmet", new Item(1, 363));

    private Items() {}

    private static Item register(String path, Item item) {
        return BuiltInRegistries.ITEM.register(Identifier.withDefaultNamespace(path), item);
    }
}
