package cn.bradano.buhuo;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Decides which items of Carpet fake players are handled by this mod: totems when totem refill is
 * on, other items when the player is enabled and neither a spectator nor in creative mode.
 * Non-fake players are never handled here.
 */
public final class GcaCompat {
    private GcaCompat() {
    }

    /**
     * Only fake players qualify, and not in spectator or creative mode.
     */
    public static boolean ownsDurables(ServerPlayer player) {
        return BuhuoSettings.isCarpetFake(player)
                && BuhuoSettings.enabledFor(player)
                && !player.isSpectator()
                && !player.getAbilities().instabuild;
    }

    /** Whether the item in the given hand is handled for this player. */
    public static boolean ownsRefill(ServerPlayer player, InteractionHand hand) {
        return ownsItem(player, player.getItemInHand(hand).getItem());
    }

    /**
     * Totems depend only on the totem refill setting, not on whether the player is enabled or in
     * creative mode.
     */
    public static boolean ownsItem(ServerPlayer player, Item item) {
        if (!BuhuoSettings.isCarpetFake(player)) {
            return false;
        }
        return item == Items.TOTEM_OF_UNDYING
                ? BuhuoSettings.get("tutengbuhuo")
                : ownsDurables(player);
    }
}
