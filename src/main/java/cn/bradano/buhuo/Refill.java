/*
 * Refills an emptied hand by moving matching items into it from the player's containers. before or
 * beforeTotem takes a one-item template and the selected hotbar slot before the use. after then
 * checks that the hand is empty and the slot unchanged, and calls refill. refill closes an open
 * portable shulker box, takes items from the sources and always returns the cursor stack.
 * Damageable templates go to DurableRefill. A totem yields a single item; other items are gathered
 * up to the template's max stack size, from loose slots first, then shulker boxes, first in the
 * inventory and then in the ender chest.
 */
package cn.bradano.buhuo;

import java.lang.reflect.Method;
import java.util.Optional;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Prediction;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.ShulkerBoxBlock;

/**
 * When a stack in a player's hand is used up, refills the hand with the same item taken from the
 * main inventory, shulker boxes in it, the ender chest and shulker boxes in the ender chest.
 *
 * An open portable shulker box menu is closed first. Items are only moved, never created.
 */
public final class Refill {
    /**
     * Caches, per menu class, the public no-argument getUsedSlotInPlayerInv method, or empty if
     * the class has none, so reflection runs once per class. A menu class without it is not
     * treated as a portable shulker box.
     */
    private static final ClassValue<Optional<Method>> QUICK_SHULKER_SOURCE_SLOT = new ClassValue<>() {
        @Override
        protected Optional<Method> computeValue(Class<?> type) {
            try {
                return Optional.of(type.getMethod("getUsedSlotInPlayerInv"));
            } catch (NoSuchMethodException exception) {
                return Optional.empty();
            }
        }
    };

    private Refill() {}

    /**
     * item is a one-count copy, so shrinking the hand stack during use leaves the template
     * unchanged. totem selects which setting after checks.
     */
    public record Before(ItemStack item, int selectedSlot, boolean totem) {}

    /**
     * A null result makes after do nothing; it is returned for disabled, spectator or creative
     * players, for totems and for an empty hand.
     */
    public static Before before(ServerPlayer player, InteractionHand hand) {
        if (!BuhuoSettings.enabledFor(player) || player.isSpectator() || player.getAbilities().instabuild) return null;
        ItemStack item = player.getItemInHand(hand);
        // Totems are handled by beforeTotem.
        if (item.getItem() == Items.TOTEM_OF_UNDYING) return null;
        return item.isEmpty() ? null : new Before(item.copyWithCount(1), player.getInventory().getSelectedSlot(), false);
    }

    /**
     * Unlike before, only the totem setting is checked, not the player's enabled, spectator or
     * creative state.
     */
    public static Before beforeTotem(ServerPlayer player, InteractionHand hand) {
        if (!BuhuoSettings.get("tutengbuhuo")) return null;
        ItemStack item = player.getItemInHand(hand);
        return item.getItem() == Items.TOTEM_OF_UNDYING
                ? new Before(item.copyWithCount(1), player.getInventory().getSelectedSlot(), true) : null;
    }

    public static void after(ServerPlayer player, InteractionHand hand, Before before) {
        if (before == null || !player.getItemInHand(hand).isEmpty()) return;
        // The settings are read again at refill time, so a setting turned off between use and
        // refill stops the refill.
        if (before.totem ? !BuhuoSettings.get("tutengbuhuo") : !BuhuoSettings.enabledFor(player)) return;
        // Skip if the selected hotbar slot changed since the item was used.
        if (hand == InteractionHand.MAIN_HAND && player.getInventory().getSelectedSlot() != before.selectedSlot) return;
        refill(player, hand, before.item);
    }

    /**
     * Does nothing for an empty template or an occupied hand. The hand is checked again inside
     * refillFromSources, after the menu has been closed.
     */
    public static void refill(ServerPlayer player, InteractionHand hand, ItemStack template) {
        if (template.isEmpty() || !player.getItemInHand(hand).isEmpty()) return;
        // Close an open portable shulker box menu before changing the inventory; its carried stack is
        // given back afterwards.
        ItemStack carried = closeOpenShulker(player);
        // finally gives the carried stack back even if taking items throws.
        try {
            refillFromSources(player, hand, template);
        } finally {
            returnCarried(player, carried);
        }
    }

    private static void refillFromSources(ServerPlayer player, InteractionHand hand, ItemStack template) {
        if (!player.getItemInHand(hand).isEmpty()) return;
        // Damageable items are swapped for a spare by DurableRefill.
        if (template.isDamageableItem()) {
            // asEquipmentSlot maps the hand to MAINHAND or OFFHAND. replaceBroken does nothing if
            // that slot has meanwhile been filled.
            DurableRefill.replaceBroken(player, hand.asEquipmentSlot(), template);
            return;
        }

        // The result keeps the template's item and components at count 0, and the take methods
        // grow it in place. Example: a max stack of 64, 20 loose items and 50 in a shulker box:
        // takeLoose adds 20, takeShulkers adds 44, and both ender chest passes stop at once
        // because their loops require count < target.
        ItemStack result = template.copyWithCount(0);
        int target = template.getMaxStackSize();
        Inventory inventory = player.getInventory();
        // Only indices below this size are scanned, so equipment slots such as armour and the
        // offhand are never used as sources.
        int inventorySlots = inventory.getNonEquipmentItems().size();
        PlayerEnderChestContainer enderChestInventory = player.getEnderChestInventory();
        if (template.is(Items.TOTEM_OF_UNDYING)) {
            // Only a single totem is taken, from the first source that has one.
            result = takeTotemLoose(inventory, inventorySlots);
            if (result.isEmpty()) result = takeTotemShulkers(inventory, inventorySlots);
            if (result.isEmpty()) result = takeTotemLoose(enderChestInventory, enderChestInventory.getContainerSize());
            if (result.isEmpty()) result = takeTotemShulkers(enderChestInventory, enderChestInventory.getContainerSize());
        } else {
            takeLoose(inventory, inventorySlots, template, result, target);
            takeShulkers(inventory, inventorySlots, template, result, target);
            takeLoose(enderChestInventory, enderChestInventory.getContainerSize(), template, result, target);
            takeShulkers(enderChestInventory, enderChestInventory.getContainerSize(), template, result, target);
        }
        // If nothing matched, the hand stays empty and nothing is sent.
        if (!result.isEmpty()) {
            player.setItemInHand(hand, result);
            inventory.setChanged();
            enderChestInventory.setChanged();
            // Send the changes to the client.
            if (player.connection != null) {
                player.inventoryMenu.broadcastChanges();
                // An open non-inventory menu is sent its own update, because its slots are tracked
                // apart from inventoryMenu.
                if (player.containerMenu != player.inventoryMenu) player.containerMenu.broadcastChanges();
            }
        }
    }

    /**
     * Close the open menu if it is a portable shulker box opened from the player's inventory, and
     * return the stack that was carried on the cursor. The caller gives it back with returnCarried.
     */
    static ItemStack closeOpenShulker(ServerPlayer player) {
        AbstractContainerMenu menu = player.containerMenu;
        if (menu == player.inventoryMenu) return ItemStack.EMPTY;
        // Any menu whose class lacks the method is left open, and the cursor stack is left
        // untouched.
        Optional<Method> sourceSlotMethod = QUICK_SHULKER_SOURCE_SLOT.get(menu.getClass());
        if (sourceSlotMethod.isEmpty()) return ItemStack.EMPTY;
        int sourceSlot;
        try {
            // Calls the method on the open menu to get the inventory slot that the opened box came
            // from.
            sourceSlot = (int) sourceSlotMethod.get().invoke(menu);
        } catch (ReflectiveOperationException exception) {
            // A failed reflective call becomes an unchecked exception, so the refill is aborted
            // instead of moving items while the menu stays open.
            throw new IllegalStateException("Could not identify the open portable container", exception);
        }
        Inventory inventory = player.getInventory();
        // An index out of range, or a slot that no longer holds a shulker box item, leaves the
        // menu open.
        if (sourceSlot < 0 || sourceSlot >= inventory.getContainerSize()) return ItemStack.EMPTY;
        ItemStack source = inventory.getItem(sourceSlot);
        if (!(source.getItem() instanceof BlockItem blockItem)
                || !(blockItem.getBlock() instanceof ShulkerBoxBlock)) return ItemStack.EMPTY;
        ItemStack carried = menu.getCarried();
        // The cursor is cleared before closing, so the close does not handle that stack itself. If
        // closing throws, the stack is put back on the cursor and nothing is lost.
        menu.setCarried(ItemStack.EMPTY);
        try {
            player.closeContainer();
            return carried;
        } catch (RuntimeException | Error failure) {
            menu.setCarried(carried);
            throw failure;
        }
    }

    static void returnCarried(ServerPlayer player, ItemStack carried) {
        if (carried.isEmpty()) return;
        // The carried stack goes back into the player's inventory on the server side, and the
        // inventory menu is synced.
        player.getInventory().placeItemBackInInventory(carried, Prediction.SERVER_ONLY);
        player.inventoryMenu.broadcastChanges();
    }

    private static ItemStack takeTotemLoose(Container container, int slots) {
        for (int slot = 0; slot < slots; slot++) {
            if (container.getItem(slot).is(Items.TOTEM_OF_UNDYING)) {
                // removeItem splits one totem off the slot and returns it.
                ItemStack taken = container.removeItem(slot, 1);
                container.setChanged();
                return taken;
            }
        }
        return ItemStack.EMPTY;
    }

    private static ItemStack takeTotemShulkers(Container container, int slots) {
        for (int slot = 0; slot < slots; slot++) {
            ItemStack box = container.getItem(slot);
            // Only single, unstacked shulker box items are opened; boxes without container
            // contents are skipped.
            if (!(box.getItem() instanceof BlockItem blockItem)
                    || !(blockItem.getBlock() instanceof ShulkerBoxBlock) || box.getCount() != 1) continue;
            ItemContainerContents contents = box.get(DataComponents.CONTAINER);
            if (contents == null) continue;
            NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);
            contents.copyInto(items);
            for (int inner = 0; inner < items.size(); inner++) {
                ItemStack source = items.get(inner);
                if (!source.is(Items.TOTEM_OF_UNDYING)) continue;
                ItemStack taken = source.copyWithCount(1);
                // Example: a slot with 3 totems gives 1 and keeps 2. A slot with 1 becomes
                // ItemStack.EMPTY instead of a zero-count stack.
                ItemStack remaining = source.copy();
                remaining.shrink(1);
                items.set(inner, remaining.isEmpty() ? ItemStack.EMPTY : remaining);
                // A copy of the box, carrying the rebuilt contents, replaces the slot's stack,
                // rather than the contents being changed on the old stack.
                ItemStack updated = box.copy();
                updated.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(items));
                container.setItem(slot, updated);
                container.setChanged();
                return taken;
            }
        }
        return ItemStack.EMPTY;
    }

    private static boolean matches(ItemStack source, ItemStack template) {
        // Item and all components must be equal, so a renamed or enchanted stack does not match
        // the template; counts are ignored.
        return !source.isEmpty() && ItemStack.isSameItemSameComponents(source, template);
    }

    private static void takeLoose(Container container, int slots, ItemStack template, ItemStack result, int target) {
        for (int slot = 0; slot < slots && result.getCount() < target; slot++) {
            ItemStack source = container.getItem(slot);
            if (!matches(source, template)) continue;
            // Example: ender pearls with target 16, result at 10 and a source of 12: count =
            // min(12, 6) = 6, the result reaches 16 and the loop ends.
            int count = Math.min(source.getCount(), target - result.getCount());
            container.removeItem(slot, count);
            result.setCount(result.getCount() + count);
            container.setChanged();
        }
    }

    /** Take matching items out of single shulker boxes until the result reaches the target count. */
    private static void takeShulkers(Container container, int slots, ItemStack template, ItemStack result, int target) {
        for (int slot = 0; slot < slots && result.getCount() < target; slot++) {
            ItemStack box = container.getItem(slot);
            if (!(box.getItem() instanceof BlockItem blockItem)
                    || !(blockItem.getBlock() instanceof ShulkerBoxBlock) || box.getCount() != 1) continue;
            ItemContainerContents contents = box.get(DataComponents.CONTAINER);
            if (contents == null) continue;

            NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);
            contents.copyInto(items);
            // The box is written back only when something was taken from it, so untouched boxes
            // keep their stack.
            boolean changed = false;
            // Stop once the result stack is full.
            for (int inner = 0; inner < items.size() && result.getCount() < target; inner++) {
                ItemStack source = items.get(inner);
                if (!matches(source, template)) continue;
                int count = Math.min(source.getCount(), target - result.getCount());
                source.shrink(count);
                result.setCount(result.getCount() + count);
                if (source.isEmpty()) {
                    // Emptied entries are replaced by ItemStack.EMPTY before the contents are
                    // rebuilt.
                    items.set(inner, ItemStack.EMPTY);
                }
                changed = true;
            }
            if (changed) {
                ItemStack updated = box.copy();
                updated.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(items));
                container.setItem(slot, updated);
                container.setChanged();
            }
        }
    }
}
