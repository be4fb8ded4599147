// Stand-in for Minecraft's client connection: in process, the server and the player it plays as.
package net.minecraft.client.multiplayer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public record ClientPacketListener(MinecraftServer server, ServerPlayer player) {}
