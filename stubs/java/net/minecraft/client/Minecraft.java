// Stand-in for the Minecraft client: started on first use (the mods' main, then client
// entrypoints), it joins a server in the same process as a player and leaves it again; tasks run
// at once on the calling thread.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class Minecraft {
    private static Minecraft instance;
    public final Gui gui = new Gui();
    private ClientPacketListener connection;

    public static synchronized Minecraft getInstance() {
        if (instance == null) {
            instance = new Minecraft();
            FabricLoader.getInstance().start("main");
            FabricLoader.getInstance().start("client");
        }
        return instance;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public void execute(Runnable task) {
        task.run();
    }

    /** Host side: joins the server as the given player (the server creates it). */
    public ServerPlayer join(MinecraftServer server, GameProfile profile) {
        ServerPlayer player = new ServerPlayer(server, profile);
        server.getPlayerList().placeNewPlayer(player);
        player.connection.client = this;
        connection = new ClientPacketListener(server, player);
        return player;
    }

    /** Host side: leaves the server. */
    public void disconnect() {
        // Without a joined server this throws, unlike the game's disconnect.
        ClientPacketListener left = connection;
        connection = null;
        left.server().getPlayerList().remove(left.player());
        for (ClientPlayConnectionEvents.Disconnect listener : ClientPlayConnectionEvents.DISCONNECT.listeners()) {
            listener.onPlayDisconnect(left, this);
        }
    }
}
