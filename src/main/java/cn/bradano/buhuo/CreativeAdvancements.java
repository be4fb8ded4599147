/*
 * Keeps a per-world switch, read from a JSON file in the world's root folder, that decides whether
 * creative-mode players see every advancement. load must run before set, because set writes to the
 * path that load resolves. showAll combines the switch with the player's current game mode.
 */
package cn.bradano.buhuo;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.storage.LevelResource;

/** Config-gated full advancement display for creative players. */
public final class CreativeAdvancements {
    private static boolean enabled = true;
    private static Path path;

    public static void load(MinecraftServer server) {
        // Reset before reading, so a missing or unreadable file leaves the display on instead of
        // keeping the previous world's value.
        enabled = true;
        path = server.getWorldPath(LevelResource.ROOT)
            .resolve("yueyue_creative_advancements.json");
        try {
            if (Files.isRegularFile(path)) {
                // A malformed file, or a missing or non-boolean "enabled" key, throws here and is
                // logged below.
                enabled = JsonParser.parseString(Files.readString(path)).getAsJsonObject()
                    .get("enabled").getAsBoolean();
            }
        } catch (Exception e) {
            BuhuoMod.LOGGER.error("Could not load creative advancement display settings", e);
        }
    }

    public static boolean enabled() {
        return enabled;
    }

    public static boolean showAll(ServerPlayer player) {
        return enabled && player.gameMode.getGameModeForPlayer() == GameType.CREATIVE;
    }

    public static void set(boolean value) throws IOException {
        if (path == null) {
            throw new IOException("No active world");
        }
        // Write to a temporary file first, then move it over the settings file.
        Path temp = path.resolveSibling(path.getFileName() + ".tmp");
        Files.writeString(temp, "{\"enabled\":" + value + "}\n");
        try {
            Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING,
                StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException e) {
            // Some file systems refuse atomic moves; a plain replace still overwrites the settings
            // file.
            Files.move(temp, path, StandardCopyOption.REPLACE_EXISTING);
        }
        // Updated only after the move succeeds, so the flag never reports a value that failed to
        // reach disk.
        enabled = value;
    }
}
