// Stand-in for Minecraft's ServerPlayer: game mode, connection, permission from the operator list,
// advancements flushed each tick, and the chat and action bar messages it was sent.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
    public ServerGamePacketListenerImpl connection;
    public final List<Component> chat = new ArrayList<>();
    public final List<Component> actionBar = new ArrayList<>();
    private final MinecraftServer server;
    private final PlayerAdvancements advancements;

    public ServerPlayer(MinecraftServer server, GameProfile profile) {
        super(server.overworld(), profile);
        this.server = server;
        this.advancements = new PlayerAdvancements(server.getAdvancements(), this);
    }

    public void tick() {
        advancements.flushDirty(this, true);
    }

    public PermissionSet permissions() {
        // Every operator gets level 4 here, while Minecraft uses the level stored for that
        // operator, which defaults to the server's configured operator permission level.
        return new PermissionSet(server.getPlayerList().isOp(getUUID()) ? 4 : 0);
    }

    @Override
    public boolean isSpectator() {
        return gameMode.getGameModeForPlayer() == GameType.SPECTATOR;
    }

    public boolean setGameMode(GameType gameType) {
        return gameMode.changeGameModeForPlayer(gameType);
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    /**
     * The message is printed and kept in chat instead of being sent to the client as a packet over
     * the connection, as Minecraft does.
     */
    public void sendSystemMessage(Component message) {
        System.out.println("[" + getName().getString() + " chat] " + message.getString());
        chat.add(message);
    }

    public void sendOverlayMessage(Component message) {
        System.out.println("[" + getName().getString() + " action bar] " + message.getString());
        actionBar.add(message);
    }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, getName().getString(), permissions().level(), this::sendSystemMessage);
    }
}
