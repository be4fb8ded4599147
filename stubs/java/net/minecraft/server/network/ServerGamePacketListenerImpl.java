// Stand-in for Minecraft's server-side player connection: keeps what was sent to the player, and
// the in-process client at the other end, if the player joined from one.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    public final ServerPlayer player;
    public final List<Object> sent = new ArrayList<>();
    public Minecraft client;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void send(Object packet) {
        // Stored here; Minecraft sends it.
        sent.add(packet);
    }
}
