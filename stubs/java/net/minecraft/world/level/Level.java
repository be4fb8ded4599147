// Stand-in for Minecraft's Level (and ServerLevel): the world a player is in, and its server.
package net.minecraft.world.level;

import net.minecraft.server.MinecraftServer;

public final class Level {
    private final MinecraftServer server;

    public Level(MinecraftServer server) {
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }
}
