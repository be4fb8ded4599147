// Stand-in for GCA's fake player notices: each says what happened.
package dev.dubhe.gugle.carpet.tools.player;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class FakePlayerNotification {
    private FakePlayerNotification() {}

    public static void sendToolDamaged(ServerPlayer player, ItemStack item) {
        player.sendSystemMessage(Component.literal("GCA: tool damaged: ").append(item.getHoverName()));
    }

    public static void sendRestockFailed(ServerPlayer player, ItemStack item) {
        player.sendSystemMessage(Component.literal("GCA: restock failed: ").append(item.getHoverName()));
    }

    public static void sendRestockFailed(ServerPlayer player, Item item) {
        player.sendSystemMessage(Component.literal("GCA: restock failed: ").append(item.getName()));
    }
}
