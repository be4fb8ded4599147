/*
 * Tests protection of worn tools and armour. The code warns at low durability, swaps in a spare
 * from the inventory, the ender chest or a shulker box, and holds the item at five remaining when
 * no spare exists. Each test starts a new world, turns on "all" and "buhuobaogongju", joins a real
 * player, and wears items down by breaking blocks, damaging armour or ticking. The worn helper
 * sets damage so that DurableRefill.remaining reports exactly the value asked for.
 */
package cn.bradano.buhuo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import carpet.patches.EntityPlayerMPFake;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import quickshulker.QuickShulkerMenu;

class DurableRefillTest {
    @TempDir Path world;
    MinecraftServer server;
    ServerPlayer player;
    Inventory inventory;

    @BeforeEach
    void start() throws Exception {
        server = Worlds.start(world);
        BuhuoSettings.set("all", true);
        BuhuoSettings.set("buhuobaogongju", true);
        player = Worlds.join(server, "Steve");
        inventory = player.getInventory();
    }

    private static ItemStack worn(Item item, int remaining) {
        ItemStack stack = new ItemStack(item);
        // For example, a diamond pickaxe (max 1561) asked for 11 remaining gets damage 1550.
        stack.setDamageValue(stack.getMaxDamage() - remaining);
        return stack;
    }

    private void mine(int blocks) {
        // Each call breaks a different block along x, and in these tests each broken block costs
        // the held tool one point.
        for (int i = 0; i < blocks; i++) player.gameMode.destroyBlock(new BlockPos(i, 0, 0));
    }

    @Test
    void aWornPickaxeIsWarnedAboutOnceThenSwappedForTheSpareInTheEnderChest() {
        inventory.setItem(0, worn(Items.DIAMOND_PICKAXE, 11));
        player.getEnderChestInventory().setItem(2, Worlds.box(new ItemStack(Items.DIAMOND_PICKAXE)));
        mine(2);
        String warning = "[月月补货mod] 低耐久警告：Diamond Pickaxe仅剩 10 耐久！";
        // The first block brings 11 down to 10, and the warning goes to both the chat and the
        // action bar.
        assertEquals(warning, player.chat.get(0).getString());
        assertEquals(warning, player.actionBar.get(0).getString());
        // The second block (9 left) sends no second warning.
        assertEquals(1, player.chat.size());
        // Four more blocks bring the total to six, so 11 falls to 5, which is when the swap
        // happens; the new pickaxe still shows the full 1561, so it has taken no wear.
        mine(4);
        assertEquals(1561, DurableRefill.remaining(inventory.getItem(0)));
        // The worn pickaxe takes the spare's place inside the box in the ender chest, with the 5
        // it had at the swap.
        assertEquals(5, DurableRefill.remaining(Worlds.inBox(player.getEnderChestInventory().getItem(2), 0)));
    }

    @Test
    void withoutASpareTheItemIsKeptAtFiveAndItsUseBlocked() {
        inventory.setItem(0, worn(Items.DIAMOND_PICKAXE, 6));
        // The first block takes 6 to 5; with no spare the item is held there, and the later blocks
        // cost nothing.
        mine(3);
        assertEquals(5, DurableRefill.remaining(inventory.getItem(0)));
        assertEquals(2, player.chat.size(), "one warning, one missing-spare message");
        assertTrue(player.chat.get(1).getString().startsWith("[月月补货mod] 缺少剩余耐久大于 10 的备用装备：Diamond Pickaxe"));
        // Once an item is held at five, breaking blocks with it is refused.
        assertFalse(player.gameMode.destroyBlock(new BlockPos(0, 0, 0)));
        inventory.setItem(8, Worlds.box());
        // A QuickShulkerMenu open on the box in slot 8 must survive a tick while the item is held
        // at five.
        player.containerMenu = new QuickShulkerMenu(8);
        player.tick();
        assertInstanceOf(QuickShulkerMenu.class, player.containerMenu, "an open shulker box stays open");

        ItemStack helmet = worn(Items.DIAMOND_HELMET, 8);
        player.setItemSlot(EquipmentSlot.HEAD, helmet);
        // Ten damage on 8 remaining would go below zero, but the result is clamped to 5.
        helmet.hurtAndBreak(10, player, EquipmentSlot.HEAD);
        assertEquals(5, DurableRefill.remaining(helmet), "damage is clamped to leave five");
    }

    @Test
    void aSpareWithTheSameEnchantmentsIsPreferredAndTheWornItemTakesItsPlace() {
        ItemEnchantments efficiency = new ItemEnchantments(Map.of("minecraft:efficiency", 5));
        ItemStack used = worn(Items.DIAMOND_PICKAXE, 6);
        used.set(DataComponents.ENCHANTMENTS, efficiency);
        ItemStack same = new ItemStack(Items.DIAMOND_PICKAXE);
        same.set(DataComponents.ENCHANTMENTS, efficiency);
        inventory.setItem(0, used);
        // The unenchanted spare sits in the earlier slot, yet the spare with matching enchantments
        // is chosen instead.
        inventory.setItem(1, new ItemStack(Items.DIAMOND_PICKAXE));
        inventory.setItem(2, same);
        mine(1);
        assertEquals(efficiency, inventory.getItem(0).getEnchantments());
        // The worn pickaxe (6 minus one block, so 5) moves into the slot the chosen spare came
        // from.
        assertEquals(5, DurableRefill.remaining(inventory.getItem(2)));
        assertEquals(ItemEnchantments.EMPTY, inventory.getItem(1).getEnchantments());
    }

    @Test
    void aFakePlayersWarningReachesEveryoneAndTheRealPlayersActionBar() {
        // A fake player joins alongside the real Steve from setup, so the test can check who
        // receives its warning.
        EntityPlayerMPFake bot = Worlds.join(server, new EntityPlayerMPFake(server, new GameProfile(UUID.randomUUID(), "Bot")));
        bot.setItemSlot(EquipmentSlot.HEAD, worn(Items.DIAMOND_HELMET, 9));
        bot.tick();
        // A fake player's warning carries a prefix with its name, and 9 remaining is already under
        // the warning threshold.
        String warning = "[假人 Bot] [月月补货mod] 低耐久警告：Diamond Helmet仅剩 9 耐久！";
        assertEquals(warning, player.chat.get(0).getString());
        assertEquals(warning, player.actionBar.get(0).getString());
        assertEquals(warning, bot.chat.get(0).getString());
        // Everyone gets the warning in chat, but only real players get it on the action bar.
        assertTrue(bot.actionBar.isEmpty());
    }

    @Test
    void aBrokenToolIsReplacedWhenRefillIsOn() throws Exception {
        // With only "all" on, a tool is let break and then refilled rather than held at five.
        BuhuoSettings.set("buhuobaogongju", false);
        inventory.setItem(0, worn(Items.IRON_PICKAXE, 1));
        // The box holds a pickaxe with 10 remaining in slot 0 and a new one in slot 1; the emptied
        // slot 1 shows that a 10-remaining spare is passed over.
        inventory.setItem(4, Worlds.box(worn(Items.IRON_PICKAXE, 10), new ItemStack(Items.IRON_PICKAXE)));
        mine(1);
        // 250 is the iron pickaxe's full durability, which shows the new spare was taken.
        assertEquals(250, DurableRefill.remaining(inventory.getItem(0)));
        assertTrue(Worlds.inBox(inventory.getItem(4), 1).isEmpty());

        // With "all" off as well, the broken tool is not replaced and the slot stays empty.
        BuhuoSettings.set("all", false);
        inventory.setItem(0, worn(Items.IRON_PICKAXE, 1));
        mine(1);
        assertTrue(inventory.getItem(0).isEmpty());
    }

    @Test
    void creativePlayersAreLeftAlone() {
        player.setGameMode(GameType.CREATIVE);
        player.setItemInHand(InteractionHand.MAIN_HAND, worn(Items.DIAMOND_SWORD, 6));
        inventory.setItem(1, new ItemStack(Items.DIAMOND_SWORD));
        // The attack costs the sword one point (6 to 5), yet the spare in slot 1 is not swapped
        // in.
        player.attack(new Entity(player.level(), UUID.randomUUID()));
        player.tick();
        assertEquals(5, DurableRefill.remaining(inventory.getItem(0)));
        // No warning is sent either.
        assertTrue(player.chat.isEmpty());
    }
}
