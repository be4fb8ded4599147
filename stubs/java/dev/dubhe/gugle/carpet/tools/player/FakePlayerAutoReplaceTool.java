// Stand-in for GCA's fake player tool replacement: a queue of players whose tool is to be
// replaced, and the replacement, which says so.
package dev.dubhe.gugle.carpet.tools.player;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;

public final class FakePlayerAutoReplaceTool {
    private static final Map<UUID, EquipmentSlot> FAKE_PLAYER_TOOL_MAP = new HashMap<>();

    private FakePlayerAutoReplaceTool() {}

    public static void checkFakePlayerShouldReplaceTool(ServerPlayer player, Item item, EquipmentSlot slot) {
        FAKE_PLAYER_TOOL_MAP.put(player.getUUID(), slot);
    }

    public static void tryReplaceTool(ServerPlayer player) {
        EquipmentSlot slot = FAKE_PLAYER_TOOL_MAP.remove(player.getUUID());
        if (slot != null) player.sendSystemMessage(Component.literal("GCA: replacing the tool in " + slot));
    }
}
