// Stand-in for Minecraft's server: a world folder, its commands, players and advancements; tasks
// run at once on the calling thread.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;

import net.minecraft.advancements.AdvancementTree;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
    private final Path world;
    private final GameProfile singleplayerProfile;
    private final Commands commands = new Commands();
    private final PlayerList playerList = new PlayerList();
    private final AdvancementTree advancements = new AdvancementTree();
    private final Level level = new Level(this);

    /** singleplayerProfile is the host's profile when a client runs the server itself, else null. */
    public MinecraftServer(Path world, GameProfile singleplayerProfile) {
        this.world = world;
        this.singleplayerProfile = singleplayerProfile;
        world.toFile().mkdirs();
    }

    public Path getWorldPath(LevelResource resource) {
        return world.resolve(resource.id());
    }

    /** The stand-in world has no level data to read; the mods hook in here. */
    public void loadLevel() {
    }

    /** Every player is disconnected; the mods hook in here too. */
    public void stopServer() {
        playerList.getPlayers().clear();
    }

    public Commands getCommands() {
        return commands;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public AdvancementTree getAdvancements() {
        return advancements;
    }

    public Level overworld() {
        return level;
    }

    public GameProfile getSingleplayerProfile() {
        return singleplayerProfile;
    }

    /**
     * Minecraft queues tasks from other threads onto the server thread; this stub runs every task
     * at once on the caller.
     */
    public void execute(Runnable task) {
        task.run();
    }

    /** The console: full permission, feedback printed. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, "Server", 4, message -> System.out.println(message.getString()));
    }
}
