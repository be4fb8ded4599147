/*
 * Checks that a creative player is sent every advancement with the hidden flag cleared, and that a
 * per-world JSON file can switch this off. Each test starts a world in its own temporary folder,
 * registers a visible root and a hidden child, and joins a player. It then ticks and reads the
 * last packet on the player's connection. Because the helper clears the sent list after each read,
 * every call sees only the packets from one tick.
 */
package cn.bradano.buhuo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundUpdateAdvancementsPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CreativeAdvancementsTest {
    /**
     * This is a new folder for each test, and both join() and the settings file resolve against
     * it.
     */
    @TempDir Path world;
    final AdvancementHolder root = advancement("root", null, false);
    /**
     * This hidden child of root should reach the player only while the player is in creative.
     */
    final AdvancementHolder secret = advancement("secret", root.id(), true);

    private static AdvancementHolder advancement(String path, Identifier parent, boolean hidden) {
        DisplayInfo display = new DisplayInfo(new ItemStack(Items.BREAD), Component.literal(path), Component.literal(""),
                Optional.empty(), "task", true, true, hidden);
        return new AdvancementHolder(Identifier.withDefaultNamespace(path),
                new Advancement(Optional.ofNullable(parent), Optional.of(display), null, Map.of(), null, false, Optional.empty()));
    }

    private ServerPlayer join() {
        MinecraftServer server = Worlds.start(world);
        // Adding the advancements before the player joins lets the first full update include both.
        server.getAdvancements().addAll(List.of(root, secret));
        return Worlds.join(server, "Steve");
    }

    /** What the next tick sends: "reset" first when it is a reset packet, then each id with "(hidden)" if so. */
    private static List<String> tick(ServerPlayer player) {
        player.tick();
        // The cast throws, and so fails the test, if the tick's last packet is not an advancements
        // update.
        ClientboundUpdateAdvancementsPacket packet = (ClientboundUpdateAdvancementsPacket) player.connection.sent.get(player.connection.sent.size() - 1);
        player.connection.sent.clear();
        List<String> shown = new ArrayList<>(packet.reset() ? List.of("reset") : List.of());
        for (var added : packet.added()) {
            // The hidden flag is read from the copy inside the packet, so a secret sent as
            // "secret" with no suffix proves the flag was cleared in what was sent.
            shown.add(added.advancement().id().getPath() + (added.advancement().value().display().get().hidden() ? " (hidden)" : ""));
        }
        return shown;
    }

    @Test
    void aCreativePlayerIsSentEveryAdvancementUnhidden() {
        ServerPlayer player = join();
        // In survival the first full update leaves the hidden secret out.
        assertEquals(List.of("reset", "root"), tick(player));
        player.setGameMode(GameType.CREATIVE);
        // The game-mode change leads the next tick to send a fresh reset that lists secret without
        // "(hidden)".
        assertEquals(List.of("reset", "root", "secret"), tick(player));
        assertTrue(secret.value().display().get().hidden(), "the shared advancement is unchanged");
        player.setGameMode(GameType.SURVIVAL);
        // Returning to survival sends a new reset that hides secret again.
        assertEquals(List.of("reset", "root"), tick(player));
    }

    @Test
    void theWorldsFileTurnsItOffAndABrokenOneLeavesItOn() throws Exception {
        // With the file saying enabled is false, a creative player gets only root.
        Files.writeString(world.resolve("yueyue_creative_advancements.json"), "{\"enabled\":false}");
        ServerPlayer player = join();
        player.setGameMode(GameType.CREATIVE);
        assertEquals(List.of("reset", "root"), tick(player));

        // join() starts the world again, so the file is read anew; a JSON array is not the
        // expected object, the feature stays on, and secret is sent.
        Files.writeString(world.resolve("yueyue_creative_advancements.json"), "[true]");
        player = join();
        player.setGameMode(GameType.CREATIVE);
        assertEquals(List.of("reset", "root", "secret"), tick(player));

        // set() writes the file back as the exact object below, and the next tick already follows
        // it without a restart.
        CreativeAdvancements.set(false);
        assertEquals("{\"enabled\":false}", Files.readString(world.resolve("yueyue_creative_advancements.json")).trim());
        assertEquals(List.of("reset", "root"), tick(player));
        assertFalse(CreativeAdvancements.enabled());
    }
}
