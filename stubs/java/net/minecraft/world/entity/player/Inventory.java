// Stand-in for Minecraft's Inventory: 36 main slots (0-8 the hotbar), then feet, legs, chest, head
// and off hand as slots 36-40.
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.util.Prediction;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    private static final List<EquipmentSlot> EQUIPMENT = List.of(
            EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD, EquipmentSlot.OFFHAND);
    private final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    private final NonNullList<ItemStack> equipment = NonNullList.withSize(EQUIPMENT.size(), ItemStack.EMPTY);
    private int selected;

    public NonNullList<ItemStack> getNonEquipmentItems() {
        return items;
    }

    public int getSelectedSlot() {
        return selected;
    }

    public void setSelectedSlot(int slot) {
        selected = slot;
    }

    @Override public int getContainerSize() { return items.size() + equipment.size(); }

    @Override
    public ItemStack getItem(int slot) {
        return slot < items.size() ? items.get(slot) : equipment.get(slot - items.size());
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        if (slot < items.size()) items.set(slot, stack);
        else equipment.set(slot - items.size(), stack);
    }

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? items.get(selected) : equipment.get(EQUIPMENT.indexOf(slot));
    }

    public void setItemBySlot(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) items.set(selected, stack);
        else equipment.set(EQUIPMENT.indexOf(slot), stack);
    }

    /** Merges into equal stacks or fills empty main slots; the rest would drop, and the stand-in has no world. */
    public void placeItemBackInInventory(ItemStack stack, Prediction prediction) {
        // Slots are tried from 0 upward, and each one either merges or takes the stack if empty,
        // unlike Minecraft, which tries the selected slot first and fills an empty slot only when
        // no stack has room.
        for (int slot = 0; slot < items.size() && !stack.isEmpty(); slot++) {
            ItemStack present = items.get(slot);
            int moved = present.isEmpty() ? stack.getCount() : ItemStack.isSameItemSameComponents(present, stack)
                    ? Math.min(stack.getCount(), present.getMaxStackSize() - present.getCount()) : 0;
            if (present.isEmpty()) items.set(slot, stack.copy());
            else present.setCount(present.getCount() + moved);
            stack.shrink(moved);
        }
    }
}
