// Stand-in for Minecraft's PlayerList: the players online and the operators.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public final class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    /** A player joins, with a connection; its client, if any, is set on the connection. */
    public void placeNewPlayer(ServerPlayer player) {
        player.connection = new ServerGamePacketListenerImpl(player);
        players.add(player);
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
    }

    public void op(UUID id) {
        // Operators are kept only in memory, unlike Minecraft, which saves them to ops.json and
        // updates the player's permission level.
        ops.add(id);
    }

    public boolean isOp(UUID id) {
        return ops.contains(id);
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        System.out.println(message.getString());
        for (ServerPlayer player : players) {
            if (overlay) player.sendOverlayMessage(message);
            else player.sendSystemMessage(message);
        }
    }
}
