// Stand-in for GCA's fake player refill: says it would refill the hand.
package dev.dubhe.gugle.carpet.tools.player;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;

public final class FakePlayerAutoReplenishment {
    private FakePlayerAutoReplenishment() {}

    public static void autoReplenishment(ServerPlayer player, InteractionHand hand) {
        player.sendSystemMessage(Component.literal("GCA: refilling " + hand));
    }
}
