/*
 * Checks that GCA's fake-player restock, tool-replace and notification code stands aside for the
 * items this mod handles, and only for fake players. gcaMessages calls several GCA entry points
 * once each and counts the chat messages they leave. With every mode off that count is 5, which is
 * the baseline the later counts are compared with.
 */
package cn.bradano.buhuo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import carpet.patches.EntityPlayerMPFake;

import com.mojang.authlib.GameProfile;

import dev.dubhe.gugle.carpet.tools.player.FakePlayerAutoReplaceTool;
import dev.dubhe.gugle.carpet.tools.player.FakePlayerAutoReplenishment;
import dev.dubhe.gugle.carpet.tools.player.FakePlayerNotification;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GcaCompatTest {
    @TempDir Path world;

    /** How many messages GCA's code sends the player for an empty hand, a tool and a totem. */
    private static int gcaMessages(ServerPlayer player) {
        // Clearing first makes the count cover only the calls below.
        player.chat.clear();
        FakePlayerAutoReplenishment.autoReplenishment(player, InteractionHand.MAIN_HAND);
        FakePlayerAutoReplaceTool.checkFakePlayerShouldReplaceTool(player, Items.IRON_PICKAXE, EquipmentSlot.MAINHAND);
        FakePlayerAutoReplaceTool.tryReplaceTool(player);
        FakePlayerNotification.sendToolDamaged(player, new ItemStack(Items.IRON_PICKAXE));
        FakePlayerNotification.sendRestockFailed(player, new ItemStack(Items.BREAD));
        FakePlayerNotification.sendRestockFailed(player, Items.TOTEM_OF_UNDYING);
        return player.chat.size();
    }

    @Test
    void gcaGivesWayForTheItemsThisModHandlesForAFakePlayer() throws Exception {
        MinecraftServer server = Worlds.start(world);
        EntityPlayerMPFake bot = Worlds.join(server, new EntityPlayerMPFake(server, new GameProfile(UUID.randomUUID(), "Bot")));
        ServerPlayer player = Worlds.join(server, "Steve");
        // With this mod's modes off, GCA does everything itself.
        assertEquals(5, gcaMessages(bot));

        // Queues a tool replacement while GCA still owns it, to test below whether it survives.
        FakePlayerAutoReplaceTool.checkFakePlayerShouldReplaceTool(bot, Items.IRON_PICKAXE, EquipmentSlot.MAINHAND);
        BuhuoSettings.set("all", true);
        // With "all" on, GCA yields everything except the totem notice.
        assertEquals(1, gcaMessages(bot), "only the totem notice, while totem refill is off");
        BuhuoSettings.set("all", false);
        FakePlayerAutoReplaceTool.tryReplaceTool(bot);
        // The chat still holds only the one message from the previous count, so tryReplaceTool
        // added nothing even after "all" went off again.
        assertEquals(1, bot.chat.size(), "the queued replacement was dropped");

        BuhuoSettings.set("all", true);
        BuhuoSettings.set("tutengbuhuo", true);
        // With totem refill on as well, GCA sends nothing for the fake player.
        assertEquals(0, gcaMessages(bot));
        // A real player always keeps GCA's full behaviour.
        assertEquals(5, gcaMessages(player));
        bot.setGameMode(GameType.CREATIVE);
        // A creative fake player gets GCA's behaviour back for everything except the totem.
        assertEquals(4, gcaMessages(bot), "in creative only the totem stays with this mod");
    }
}
