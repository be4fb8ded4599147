/*
 * Keeps the four refill flags for the current world as one immutable record that is replaced whole
 * on every change. load reads bradano_buhuo.json from the world root, falls back to all-off on any
 * read or parse error, and writes a default file when none exists. set saves the new record to
 * disk first and only then swaps it into memory. enabledFor turns the flags into a per-player
 * decision, with "jiaren" applying only to players whose class is or extends
 * carpet.patches.EntityPlayerMPFake.
 */
package cn.bradano.buhuo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

public final class BuhuoSettings {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Defaults are all modes off with schema version 2, the same values reset and a fresh file
     * use.
     */
    private static Flags flags = new Flags(false, false, false, false, 2);
    private static Path path;
    /**
     * The class check compares names up the superclass chain, so no compile-time link to that
     * class is needed; ClassValue caches the answer for each player class.
     */
    private static final ClassValue<Boolean> CARPET_FAKE_TYPES = new ClassValue<>() {
        @Override protected Boolean computeValue(Class<?> type) {
            for (Class<?> current = type; current != null; current = current.getSuperclass()) {
                if (current.getName().equals("carpet.patches.EntityPlayerMPFake")) return true;
            }
            return false;
        }
    };

    private record Flags(boolean all, boolean jiaren, boolean tutengbuhuo, boolean buhuobaogongju, int schemaVersion) {}

    private BuhuoSettings() {
    }

    public static void load(MinecraftServer server) {
        // Resetting first means a failed load leaves defaults rather than the previous world's
        // flags; the path is still set, so a later set overwrites an unreadable file.
        reset();
        path = server.getWorldPath(LevelResource.ROOT).resolve("bradano_buhuo.json");
        if (Files.isRegularFile(path)) {
            try {
                Flags loaded = GSON.fromJson(Files.readString(path, StandardCharsets.UTF_8), Flags.class);
                // Gson yields null for empty content, which is turned into an IOException so it
                // takes the same fallback as a read failure.
                if (loaded == null) throw new IOException("Empty refill configuration");
                flags = loaded;
            } catch (IOException | RuntimeException exception) {
                BuhuoMod.LOGGER.error("Could not load refill settings; all modes are disabled", exception);
            }
        } else {
            try {
                // save also installs these defaults in memory once the file is written.
                save(new Flags(false, false, false, false, 2));
            } catch (IOException exception) {
                BuhuoMod.LOGGER.error("Could not initialize automatic refill settings; all modes are disabled", exception);
            }
        }
    }

    public static void reset() {
        flags = new Flags(false, false, false, false, 2);
        path = null;
    }

    public static boolean get(String mode) {
        return switch (mode) {
            case "all" -> flags.all;
            case "jiaren" -> flags.jiaren;
            case "tutengbuhuo" -> flags.tutengbuhuo;
            case "buhuobaogongju" -> flags.buhuobaogongju;
            // An unknown mode throws IllegalArgumentException rather than IOException, so callers
            // that catch only IOException let it propagate.
            default -> throw new IllegalArgumentException("Unknown mode: " + mode);
        };
    }

    public static void set(String mode, boolean enabled) throws IOException {
        // With no world loaded, set fails with IOException, which both callers report as a save
        // failure.
        if (path == null) throw new IOException("No active server world");
        // Setting a flag to its current value writes nothing and returns normally, so callers
        // treat it as success.
        if (get(mode) == enabled) return;
        Flags next = switch (mode) {
            // The schema version is always written as 2, whatever value the loaded file held.
            case "all" -> new Flags(enabled, flags.jiaren, flags.tutengbuhuo, flags.buhuobaogongju, 2);
            case "jiaren" -> new Flags(flags.all, enabled, flags.tutengbuhuo, flags.buhuobaogongju, 2);
            case "tutengbuhuo" -> new Flags(flags.all, flags.jiaren, enabled, flags.buhuobaogongju, 2);
            case "buhuobaogongju" -> new Flags(flags.all, flags.jiaren, flags.tutengbuhuo, enabled, 2);
            default -> throw new IllegalArgumentException("Unknown mode: " + mode);
        };
        save(next);
    }

    private static void save(Flags next) throws IOException {
        // Writing to bradano_buhuo.json.tmp and then moving it over the target means an
        // interrupted write leaves the old file in place; the move is atomic where the file system
        // allows, otherwise a plain replace.
        Path temporary = path.resolveSibling(path.getFileName() + ".tmp");
        Files.writeString(temporary, GSON.toJson(next) + "\n", StandardCharsets.UTF_8);
        try {
            Files.move(temporary, path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException exception) {
            Files.move(temporary, path, StandardCopyOption.REPLACE_EXISTING);
        }
        // Assigned only after the move succeeds, so any IOException leaves the in-memory flags
        // unchanged.
        flags = next;
    }

    public static boolean enabledFor(ServerPlayer player) {
        // && binds tighter than ||: "all" enables refill for every player, while "jiaren" alone
        // enables it only for fake players.
        return flags.all || flags.jiaren && isCarpetFake(player);
    }

    public static boolean isCarpetFake(ServerPlayer player) {
        return CARPET_FAKE_TYPES.get(player.getClass());
    }
}
