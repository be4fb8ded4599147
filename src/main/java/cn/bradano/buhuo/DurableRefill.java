package cn.bradano.buhuo;

import java.util.EnumMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.block.ShulkerBoxBlock;

/**
 * Guards diamond and netherite tools and armour: low durability is reported, broken items are
 * replaced, and almost-broken items are swapped for a spare instead of being used up.
 *
 * Thresholds: a warning is sent at 10 or fewer remaining points, and at 5 or fewer the item is
 * swapped. Damage to a protected item is clamped so that at least 5 points remain. A spare needs
 * more than 10 remaining points; one with the same enchantments is preferred.
 *
 * Spares are searched in the player's inventory, shulker boxes in it, the ender chest and shulker
 * boxes in the ender chest.
 */
public final class DurableRefill {
    public static final int WARNING_REMAINING = 10;
    public static final int RESERVE_REMAINING = 5;

    private static final EquipmentSlot[] SLOTS = {
            EquipmentSlot.MAINHAND, EquipmentSlot.OFFHAND,
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
    };
    /**
     * Keyed weakly so a player object that is no longer referenced drops its warning state without
     * an explicit remove.
     */
    private static final Map<ServerPlayer, EnumMap<EquipmentSlot, Notice>> NOTICES = new WeakHashMap<>();

    /**
     * Remembers, per slot, which stack was warned about so each message is sent once per item
     * rather than on every tick.
     */
    private static final class Notice {
        final ItemStack item;
        boolean low;
        boolean missing;

        Notice(ItemStack item) {
            this.item = item;
        }
    }

    /**
     * Where a spare was found: inner is -1 for a loose slot, otherwise the index inside the
     * shulker box at slot.
     */
    private static final class Source {
        final Container container;
        final int slot;
        final int inner;
        final ItemStack item;

        Source(Container container, int slot, int inner, ItemStack item) {
            this.container = container;
            this.slot = slot;
            this.inner = inner;
            this.item = item;
        }

        void replace(ItemStack replacement) {
            if (inner < 0) {
                container.setItem(slot, replacement);
            } else {
                // The box stack is copied, rewritten and set back rather than edited in place, so
                // the container sees a new stack and setChanged covers it.
                ItemStack box = container.getItem(slot).copy();
                NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);
                // find only creates a Source with inner >= 0 for a box whose CONTAINER component
                // was present, so it is not null here.
                box.get(DataComponents.CONTAINER).copyInto(items);
                items.set(inner, replacement);
                box.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(items));
                container.setItem(slot, box);
            }
            container.setChanged();
        }
    }

    private DurableRefill() {}

    /** Clear the stored warning state. */
    public static void reset() {
        NOTICES.clear();
    }

    public static boolean enabled(ServerPlayer player) {
        return player != null && BuhuoSettings.enabledFor(player) && !player.isSpectator() && !player.getAbilities().instabuild;
    }

    public static int remaining(ItemStack item) {
        return item.getMaxDamage() - item.getDamageValue();
    }

    public static boolean isProtectedMaterial(ItemStack item) {
        if (item.isEmpty() || !item.isDamageableItem()) {
            return false;
        }
        Identifier id = BuiltInRegistries.ITEM.getKey(item.getItem());
        return id.getNamespace().equals("minecraft")
                && (id.getPath().startsWith("diamond_") || id.getPath().startsWith("netherite_"));
    }

    private static boolean protectedFor(ServerPlayer player, ItemStack item) {
        return enabled(player) && BuhuoSettings.get("buhuobaogongju") && isProtectedMaterial(item);
    }

    /** Return the equipment or hand slot holding exactly this stack, or null if it is not worn or held. */
    public static EquipmentSlot equippedSlot(ServerPlayer player, ItemStack item) {
        if (player == null || !enabled(player) || item.isEmpty() || !item.isDamageableItem()) return null;
        // Compared by identity, so an equal copy of the stack does not count as equipped.
        for (EquipmentSlot slot : SLOTS) if (player.getItemBySlot(slot) == item) return slot;
        return null;
    }

    /** Clamp damage to a protected item, including armour, so that at least the reserve remains. */
    public static int clampDamage(ServerPlayer player, ItemStack item, int requested) {
        if (!protectedFor(player, item)) {
            return requested;
        }
        // Caps total damage at max minus 5, but never below the current damage. Example: max 1561,
        // damage 1550, request 1560 gives min(1560, max(1550, 1556)) = 1556, leaving 5 points; at
        // damage 1558 the cap is 1558, so nothing more is taken.
        return Math.min(requested, Math.max(item.getDamageValue(), item.getMaxDamage() - RESERVE_REMAINING));
    }

    /** Called after damage was applied: replaces a broken item or checks the remaining durability. */
    public static void afterDamage(ServerPlayer player, EquipmentSlot slot, ItemStack before) {
        if (player == null || slot == null || !enabled(player)) {
            return;
        }
        ItemStack current = player.getItemBySlot(slot);
        // An empty slot after damage means the item broke, so a spare of the pre-damage item is
        // looked for instead of inspecting.
        if (current.isEmpty()) {
            replaceBroken(player, slot, before);
        } else {
            inspect(player, slot);
        }
    }

    /** Restore a broken tool or one piece of armour when a matching stack has at least 11 durability. */
    public static void replaceBroken(ServerPlayer player, EquipmentSlot slot, ItemStack before) {
        if (!enabled(player) || !before.isDamageableItem() || !player.getItemBySlot(slot).isEmpty()) {
            return;
        }
        // Nothing is put back in the spare's place because the broken item no longer exists.
        exchange(player, slot, before, ItemStack.EMPTY);
    }

    public static void tick(ServerPlayer player) {
        if (!enabled(player) || !BuhuoSettings.get("buhuobaogongju")) {
            // Dropping the state means warnings are sent again once protection is turned back on.
            NOTICES.remove(player);
            return;
        }
        for (EquipmentSlot slot : SLOTS) {
            inspect(player, slot);
        }
    }

    private static Notice notice(ServerPlayer player, EquipmentSlot slot, ItemStack item) {
        EnumMap<EquipmentSlot, Notice> slots =
                NOTICES.computeIfAbsent(player, ignored -> new EnumMap<>(EquipmentSlot.class));
        Notice notice = slots.get(slot);
        // A different stack in the slot, compared by identity, starts a fresh notice so the new
        // item gets its own warning.
        if (notice == null || notice.item != item) {
            notice = new Notice(item);
            slots.put(slot, notice);
        }
        return notice;
    }

    private static void alert(ServerPlayer player, Component message) {
        if (BuhuoSettings.isCarpetFake(player)) {
            Component styled = Component.literal("[假人 " + player.getName().getString() + "] ")
                    .append(message)
                    .withStyle(ChatFormatting.RED, ChatFormatting.BOLD);
            MinecraftServer server = player.level().getServer();
            // Warnings about a fake player go to every player in chat, and to the action bar of
            // each real player, because nobody reads the fake player's own messages.
            server.getPlayerList().broadcastSystemMessage(styled, false);
            for (ServerPlayer recipient : server.getPlayerList().getPlayers()) {
                if (!BuhuoSettings.isCarpetFake(recipient)) {
                    recipient.sendOverlayMessage(styled);
                }
            }
            return;
        }
        Component styled = message.copy().withStyle(ChatFormatting.RED, ChatFormatting.BOLD);
        player.sendSystemMessage(styled);
        player.sendOverlayMessage(styled);
    }

    private static void inspect(ServerPlayer player, EquipmentSlot slot) {
        ItemStack item = player.getItemBySlot(slot);
        if (!protectedFor(player, item)) {
            return;
        }
        int remaining = remaining(item);
        Notice notice = notice(player, slot, item);
        // Going back above 10, for example after repair, rearms both messages.
        if (remaining > WARNING_REMAINING) {
            notice.low = false;
            notice.missing = false;
            return;
        }
        if (!notice.low) {
            alert(player, Component.literal("[月月补货mod] 低耐久警告：")
                    .append(item.getHoverName())
                    .append("仅剩 " + remaining + " 耐久！"));
            notice.low = true;
        }
        // The worn item is handed back into the spare's place as a copy; the missing-spare message
        // is sent once per item while no spare is found.
        if (remaining <= RESERVE_REMAINING && !exchange(player, slot, item, item.copy()) && !notice.missing) {
            alert(player, Component.literal("[月月补货mod] 缺少剩余耐久大于 10 的备用装备：")
                    .append(item.getHoverName())
                    .append("。已保留旧装备，暂停继续损耗。"));
            notice.missing = true;
        }
    }

    /** Whether use of a protected item at or below the reserve should be blocked. */
    public static boolean blockUse(ServerPlayer player, EquipmentSlot slot) {
        ItemStack item = player.getItemBySlot(slot);
        if (!protectedFor(player, item)) {
            return false;
        }
        // If a spare exists now, this swaps it in and use is allowed again.
        inspect(player, slot);
        // Read again because inspect may have swapped another stack into the slot.
        item = player.getItemBySlot(slot);
        return protectedFor(player, item) && remaining(item) <= RESERVE_REMAINING;
    }

    private static boolean exchange(ServerPlayer player, EquipmentSlot slot, ItemStack template, ItemStack old) {
        // Once a spare exists, the open portable shulker box menu is closed first so its view
        // cannot overwrite the moves below, and the spare is looked for again; the carried stack
        // is always given back in finally, even if the search throws.
        if (find(player, template) == null) {
            return false;
        }
        ItemStack carried = Refill.closeOpenShulker(player);
        try {
            Source source = find(player, template);
            if (source == null) {
                return false;
            }
            // Copied before replace, because replace may overwrite the slot that holds
            // source.item.
            ItemStack replacement = source.item.copy();
            source.replace(old);
            player.setItemSlot(slot, replacement);
            EnumMap<EquipmentSlot, Notice> notices = NOTICES.get(player);
            if (notices != null) {
                // The notice belonged to the old stack; the new one starts without warnings.
                notices.remove(slot);
            }
            synchronize(player);
            return true;
        } finally {
            Refill.returnCarried(player, carried);
        }
    }

    private static void synchronize(ServerPlayer player) {
        player.getInventory().setChanged();
        player.getEnderChestInventory().setChanged();
        // Without a connection there is no client to send menu changes to.
        if (player.connection == null) {
            return;
        }
        player.inventoryMenu.broadcastChanges();
        if (player.containerMenu != player.inventoryMenu) {
            player.containerMenu.broadcastChanges();
        }
    }

    private static Source find(ServerPlayer player, ItemStack template) {
        Container inventory = player.getInventory();
        PlayerEnderChestContainer enderChestInventory = player.getEnderChestInventory();
        int inventorySlots = player.getInventory().getNonEquipmentItems().size();
        // Prefer a spare with the exact enchantments; otherwise take one with different enchantments.
        for (boolean sameEnchantments : new boolean[] {true, false}) {
            Source source = loose(inventory, inventorySlots, template, sameEnchantments);
            if (source == null) {
                source = shulkers(inventory, inventorySlots, template, sameEnchantments);
            }
            if (source == null) {
                source = loose(enderChestInventory, enderChestInventory.getContainerSize(), template, sameEnchantments);
            }
            if (source == null) {
                source = shulkers(enderChestInventory, enderChestInventory.getContainerSize(), template, sameEnchantments);
            }
            if (source != null) {
                return source;
            }
        }
        return null;
    }

    private static boolean eligible(ItemStack candidate, ItemStack template, boolean sameEnchantments) {
        return !candidate.isEmpty()
                && candidate.getCount() == 1
                && candidate.getItem() == template.getItem()
                && candidate.isDamageableItem()
                && remaining(candidate) > WARNING_REMAINING
                && candidate.getEnchantments().equals(template.getEnchantments()) == sameEnchantments;
    }

    private static Source loose(Container container, int size, ItemStack template, boolean sameEnchantments) {
        for (int slot = 0; slot < size; slot++) {
            ItemStack item = container.getItem(slot);
            if (eligible(item, template, sameEnchantments)) {
                return new Source(container, slot, -1, item);
            }
        }
        return null;
    }

    private static Source shulkers(Container container, int size, ItemStack template, boolean sameEnchantments) {
        for (int slot = 0; slot < size; slot++) {
            ItemStack box = container.getItem(slot);
            if (box.getCount() != 1 || !(box.getItem() instanceof BlockItem block)
                    || !(block.getBlock() instanceof ShulkerBoxBlock)) {
                continue;
            }
            ItemContainerContents contents = box.get(DataComponents.CONTAINER);
            if (contents == null) {
                continue;
            }
            // Shulker boxes hold 27 slots; copyInto fills the list from the component.
            NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);
            contents.copyInto(items);
            for (int inner = 0; inner < items.size(); inner++) {
                ItemStack item = items.get(inner);
                if (eligible(item, template, sameEnchantments)) {
                    return new Source(container, slot, inner, item);
                }
            }
        }
        return null;
    }
}
