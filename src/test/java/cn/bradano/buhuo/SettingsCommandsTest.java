/*
 * Tests the Bradano command and the per-world bradano_buhuo.json that it reads and writes. The
 * tests cover defaults, persistence across a restart, broken files, permission levels and a failed
 * save. Worlds.run runs a command at the given permission level, gathers its feedback into the
 * list and returns the command's result.
 */
package cn.bradano.buhuo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsCommandsTest {
    @TempDir Path world;

    @Test
    void startLoadsTheModAndItsMixins() throws Exception {
        MinecraftServer server = Worlds.start(world);
        // A registered receiver for the request packet shows that the main entrypoint ran.
        assertTrue(ServerPlayNetworking.hasReceiver(BuhuoPackets.Request.ID), "main entrypoint ran with networking");
        String file = Files.readString(world.resolve("bradano_buhuo.json"));
        // A new world gets a file with its modes written as off.
        assertTrue(file.contains("\"all\": false") && file.contains("\"buhuobaogongju\": false"), file);
        List<String> output = new ArrayList<>();
        // The leading slash is accepted, and a query returns the mode's value as its result: 0
        // here for false, and 1 after the restart below for true.
        assertEquals(0, Worlds.run(server, 0, "/Bradano buhuo all", output));
        assertEquals(List.of("[月月补货mod] buhuo all = false"), output);
    }

    @Test
    void modesAreSavedAndReadBackAfterARestart() throws Exception {
        MinecraftServer server = Worlds.start(world);
        ServerPlayer op = Worlds.join(server, "Op");
        server.getPlayerList().op(op.getUUID());
        List<String> output = new ArrayList<>();
        assertEquals(1, Worlds.run(server, 4, "Bradano tutengbuhuo true", output));
        assertEquals(List.of("[月月补货mod] tutengbuhuo = true"), output);
        // Ops are also told of the change, with the sender's name as a prefix.
        assertEquals("[Tester: [月月补货mod] tutengbuhuo = true]", op.chat.get(0).getString());
        server.stopServer();
        // stopServer resets every mode in memory.
        assertFalse(BuhuoSettings.get("tutengbuhuo"), "nothing carries over past the stop");

        server = Worlds.start(world);
        assertEquals(1, Worlds.run(server, 0, "Bradano tutengbuhuo", output));
        // The restart reads the saved true back, and the query returns 1.
        assertTrue(Files.readString(world.resolve("bradano_buhuo.json")).contains("\"tutengbuhuo\": true"));
    }

    @Test
    void aBrokenFileLeavesEveryModeOff() throws Exception {
        // The JSON is cut off partway, so it cannot be parsed.
        Files.writeString(world.resolve("bradano_buhuo.json"), "{\"all\": true,");
        Worlds.start(world);
        assertFalse(BuhuoSettings.get("all"));
        // An empty file leaves every mode off as well.
        Files.writeString(world.resolve("bradano_buhuo.json"), "");
        Worlds.start(world);
        assertFalse(BuhuoSettings.get("all"));
    }

    @Test
    void changesNeedGamemasterPermission() {
        MinecraftServer server = Worlds.start(world);
        List<String> output = new ArrayList<>();
        assertEquals(0, Worlds.run(server, 1, "Bradano buhuo jiaren true", output));
        assertFalse(BuhuoSettings.get("jiaren"));
        // At level 1 the command cannot be parsed at all, so the player gets a parse error instead
        // of a permission message.
        assertTrue(output.get(0).startsWith("Unknown or incomplete command"), output.toString());
        output.clear();
        assertEquals(0, Worlds.run(server, 2, "Bradano buhuo jiaren maybe", output));
        // At level 2 the command is accepted, but a value that is not a boolean is rejected by the
        // parser.
        assertTrue(output.get(0).startsWith("Invalid boolean"), output.toString());
        assertEquals(1, Worlds.run(server, 2, "Bradano buhuo jiaren true", output));
        assertTrue(BuhuoSettings.get("jiaren"));
    }

    @Test
    void aFailedSaveKeepsTheOldValueAndSaysSo() throws Exception {
        MinecraftServer server = Worlds.start(world);
        // A directory sitting at the temp file's path makes the save fail.
        Files.createDirectory(world.resolve("bradano_buhuo.json.tmp"));
        List<String> output = new ArrayList<>();
        assertEquals(0, Worlds.run(server, 4, "Bradano buhuo all true", output));
        assertEquals(List.of("[月月补货mod] 配置保存失败，开关未改变。"), output);
        assertFalse(BuhuoSettings.get("all"));
        // Neither the value in memory nor the file on disk changes when the save fails.
        assertTrue(Files.readString(world.resolve("bradano_buhuo.json")).contains("\"all\": false"));
    }
}
