/*
 * Tests refilling a hand stack that a use has emptied. The refill comes from the inventory, the
 * ender chest and shulker boxes inside either, and it covers eating, item use, block use and
 * entity interaction; replacing a totem that saved the player is also covered. Each test starts a
 * world with "all" on and joins a real player. Refill.before captures the hand before a use and
 * Refill.after acts on what changed, and one test calls that pair directly.
 */
package cn.bradano.buhuo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import carpet.patches.EntityPlayerMPFake;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import quickshulker.QuickShulkerMenu;

class RefillTest {
    @TempDir Path world;
    MinecraftServer server;
    ServerPlayer player;
    Inventory inventory;

    @BeforeEach
    void start() throws Exception {
        server = Worlds.start(world);
        BuhuoSettings.set("all", true);
        player = Worlds.join(server, "Steve");
        inventory = player.getInventory();
    }

    private void eat(ServerPlayer eater, InteractionHand hand) {
        // Starting and then completing the use consumes the item the same way normal eating does.
        eater.startUsingItem(hand);
        eater.completeUsingItem();
    }

    @Test
    void finishingTheLastBreadRefillsAFullStackFromTheInventoryAndAShulkerBox() {
        inventory.setItem(0, new ItemStack(Items.BREAD, 1));
        inventory.setItem(5, new ItemStack(Items.BREAD, 20));
        inventory.setItem(6, Worlds.box(new ItemStack(Items.BREAD, 50)));
        eat(player, InteractionHand.MAIN_HAND);
        // The hand is filled to 64: 20 come from slot 5 and 44 from the box, which leaves 6 in the
        // box.
        assertEquals(64, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        assertTrue(inventory.getItem(5).isEmpty());
        assertEquals(6, Worlds.inBox(inventory.getItem(6), 0).getCount());
    }

    @Test
    void everyWrappedUseRefillsItsHand() {
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.BREAD, 1));
        inventory.setItem(7, new ItemStack(Items.BREAD, 3));
        eat(player, InteractionHand.OFF_HAND);
        // The off hand gets all 3 from slot 7.
        assertEquals(3, player.getItemInHand(InteractionHand.OFF_HAND).getCount());

        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.ENDER_PEARL, 1));
        player.getEnderChestInventory().setItem(0, new ItemStack(Items.ENDER_PEARL, 20));
        player.gameMode.useItem(player, player.level(), player.getItemInHand(InteractionHand.MAIN_HAND), InteractionHand.MAIN_HAND);
        // The pearl's stack size is 16, so 16 of the 20 in the ender chest are taken and 4 are
        // left.
        assertEquals(16, player.getItemInHand(InteractionHand.MAIN_HAND).getCount(), "capped at the pearl's stack size");
        assertEquals(4, player.getEnderChestInventory().getItem(0).getCount());

        inventory.setItem(0, new ItemStack(Items.STONE, 1));
        player.getEnderChestInventory().setItem(1, Worlds.box(new ItemStack(Items.STONE, 10)));
        player.gameMode.useItemOn(player, player.level(), ItemStack.EMPTY, InteractionHand.MAIN_HAND, new BlockHitResult(new BlockPos(0, 0, 0)));
        // The stone comes out of a box stored in the ender chest.
        assertEquals(10, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());

        inventory.setItem(0, new ItemStack(Items.BREAD, 1));
        inventory.setItem(9, new ItemStack(Items.BREAD, 5));
        player.interactOn(new Entity(player.level(), UUID.randomUUID()), InteractionHand.MAIN_HAND, new Vec3(0, 0, 0));
        // The bread is used up through interaction with an entity and then refilled with the 5
        // from slot 9.
        assertEquals(5, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
    }

    @Test
    void sourcesAreTakenInOrderAndOnlyTheSameComponents() {
        ItemStack named = new ItemStack(Items.BREAD, 30);
        named.set(DataComponents.CUSTOM_NAME, Component.literal("Lunch"));
        inventory.setItem(0, new ItemStack(Items.BREAD, 1));
        inventory.setItem(1, named);
        inventory.setItem(2, Worlds.box(new ItemStack(Items.BREAD, 40)));
        player.getEnderChestInventory().setItem(0, Worlds.box(new ItemStack(Items.BREAD, 40)));
        player.getEnderChestInventory().setItem(1, new ItemStack(Items.BREAD, 40));
        eat(player, InteractionHand.MAIN_HAND);
        assertEquals(64, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        // The named stack in slot 1 differs in its components, so it is skipped.
        assertEquals(30, inventory.getItem(1).getCount(), "a renamed stack is another item");
        assertTrue(Worlds.inBox(inventory.getItem(2), 0).isEmpty());
        // After the 40 from the inventory's box, 24 more come from the loose stack in ender chest
        // slot 1, which leaves 16.
        assertEquals(16, player.getEnderChestInventory().getItem(1).getCount());
        // The box in ender chest slot 0 is untouched even though its slot comes earlier, so within
        // the ender chest the loose stack was taken first.
        assertEquals(40, Worlds.inBox(player.getEnderChestInventory().getItem(0), 0).getCount());
    }

    @Test
    void refillFollowsTheModesAndTheGameMode() throws Exception {
        EntityPlayerMPFake fake = Worlds.join(server, new EntityPlayerMPFake(server, new GameProfile(UUID.randomUUID(), "Bot")));
        for (ServerPlayer each : new ServerPlayer[] {player, fake}) {
            each.getInventory().setItem(0, new ItemStack(Items.BREAD, 1));
            each.getInventory().setItem(1, new ItemStack(Items.BREAD, 64));
        }
        BuhuoSettings.set("all", false);
        // With only "jiaren" on, the fake player is refilled and the real player is not.
        BuhuoSettings.set("jiaren", true);
        eat(player, InteractionHand.MAIN_HAND);
        eat(fake, InteractionHand.MAIN_HAND);
        assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
        assertEquals(64, fake.getItemInHand(InteractionHand.MAIN_HAND).getCount());

        BuhuoSettings.set("all", true);
        player.setGameMode(GameType.CREATIVE);
        inventory.setItem(0, new ItemStack(Items.BREAD, 1));
        eat(player, InteractionHand.MAIN_HAND);
        // A creative player is not refilled even with "all" on.
        assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).isEmpty());
    }

    @Test
    void theMainHandIsLeftWhenTheSelectedSlotChanged() {
        inventory.setItem(0, new ItemStack(Items.BREAD, 1));
        inventory.setItem(1, new ItemStack(Items.BREAD, 64));
        Refill.Before before = Refill.before(player, InteractionHand.MAIN_HAND);
        inventory.getItem(0).shrink(1);
        // A change of the selected slot between before and after means the refill is skipped, so
        // neither slot 0 nor slot 2 gets bread.
        inventory.setSelectedSlot(2);
        Refill.after(player, InteractionHand.MAIN_HAND, before);
        assertTrue(inventory.getItem(0).isEmpty() && inventory.getItem(2).isEmpty());
    }

    @Test
    void anOpenPortableShulkerBoxIsClosedAndItsCarriedStackGivenBack() {
        inventory.setItem(0, new ItemStack(Items.BREAD, 1));
        inventory.setItem(8, Worlds.box(new ItemStack(Items.BREAD, 10)));
        player.containerMenu = new QuickShulkerMenu(8);
        // A stack is carried on the cursor while a portable box menu is open over slot 8.
        player.containerMenu.setCarried(new ItemStack(Items.STONE, 5));
        eat(player, InteractionHand.MAIN_HAND);
        assertSame(player.inventoryMenu, player.containerMenu);
        assertEquals(10, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        // Refilling from that box closes its menu, and the carried stone goes to the first free
        // slot, slot 1, since slot 0 holds the refilled bread.
        assertEquals(5, inventory.getItem(1).getCount());
        assertEquals(Items.STONE, inventory.getItem(1).getItem());
    }

    @Test
    void aTotemThatSavedThePlayerIsReplacedFromTheFirstSourceWithOne() throws Exception {
        BuhuoSettings.set("tutengbuhuo", true);
        player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.TOTEM_OF_UNDYING));
        inventory.setItem(3, new ItemStack(Items.TOTEM_OF_UNDYING));
        player.getEnderChestInventory().setItem(4, Worlds.box(new ItemStack(Items.TOTEM_OF_UNDYING, 1)));
        // Thirty fall damage would kill the player, so the totem is used and then replaced.
        player.hurt(new DamageSource("fall"), 30);
        assertFalse(player.isDeadOrDying());
        // The first source, inventory slot 3, supplies the first replacement.
        assertTrue(inventory.getItem(3).isEmpty());
        player.hurt(new DamageSource("fall"), 30);
        assertTrue(player.getItemInHand(InteractionHand.OFF_HAND).is(Items.TOTEM_OF_UNDYING));
        // The second save takes its replacement from the box in the ender chest.
        assertTrue(Worlds.inBox(player.getEnderChestInventory().getItem(4), 0).isEmpty());

        BuhuoSettings.set("tutengbuhuo", false);
        player.getEnderChestInventory().setItem(4, new ItemStack(Items.TOTEM_OF_UNDYING));
        player.hurt(new DamageSource("fall"), 30);
        // With "tutengbuhuo" off, the loose totem in the ender chest is ignored and the off hand
        // stays empty.
        assertTrue(player.getItemInHand(InteractionHand.OFF_HAND).isEmpty());
    }
}
