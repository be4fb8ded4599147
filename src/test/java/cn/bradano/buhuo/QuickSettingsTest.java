/*
 * Tests the client quick-settings screen and what lies behind it: the packet codecs, the server's
 * apply error codes, who may edit, what the screen lists, and how the hotkey is saved. One shared
 * Minecraft client serves every test, and each test ends by closing the screen and disconnecting.
 * The hotkey file is deleted once before all tests so that the binding starts from its default,
 * which openWithHotkey expects to be C and N.
 */
package cn.bradano.buhuo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cn.bradano.buhuo.client.QuickSettings;
import cn.bradano.buhuo.client.QuickSettingsScreen;

import com.mojang.authlib.GameProfile;

import fi.dy.masa.malilib.config.IConfigBase;
import fi.dy.masa.malilib.event.InputEventHandler;
import fi.dy.masa.malilib.gui.GuiBase;
import fi.dy.masa.malilib.registry.Registry;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class QuickSettingsTest {
    /**
     * The hotkey file lives in the shared config directory, not in the per-test world folder, so
     * it persists across tests.
     */
    static final Path HOTKEY_FILE = FabricLoader.getInstance().getConfigDir().resolve("yueyue-refill-client.json");
    @TempDir Path world;
    final Minecraft client = Minecraft.getInstance();

    @BeforeAll
    static void freshClientConfig() throws Exception {
        Files.deleteIfExists(HOTKEY_FILE);
    }

    @AfterEach
    void leave() {
        client.gui.setScreen(null);
        // Disconnecting only when a connection exists keeps tests that never joined from failing
        // here.
        if (client.getConnection() != null) client.disconnect();
    }

    private ServerPlayer joinAs(MinecraftServer server, String name, boolean op) {
        GameProfile profile = new GameProfile(UUID.randomUUID(), name);
        // The player is made an op before joining, so the permission is already in place when the
        // client gets its first state.
        if (op) server.getPlayerList().op(profile.id());
        return client.join(server, profile);
    }

    private QuickSettingsScreen openWithHotkey() {
        // pressKeys is expected to return true when the combination opened the screen; the cast
        // below fails if another screen is showing.
        assertTrue(InputEventHandler.getKeybindManager().pressKeys("C", "N"));
        return (QuickSettingsScreen) client.gui.screen();
    }

    private static List<String> options(QuickSettingsScreen screen) {
        return screen.getListWidget().getEntries().stream().map(IConfigBase::getName).toList();
    }

    @Test
    void packetsRoundTripThroughTheirCodecs() {
        BuhuoPackets.Request request = new BuhuoPackets.Request(-1, true);
        assertEquals(request, PayloadTypeRegistry.serverboundPlay().transfer(request));
        // The mask 1 << 3 | 1 is 9, with bits 0 and 3 set, so enabled(3) is true and enabled(1) is
        // false.
        BuhuoPackets.State state = new BuhuoPackets.State(1 << 3 | 1, false, 300);
        assertEquals(state, PayloadTypeRegistry.clientboundPlay().transfer(state));
        assertTrue(state.enabled(3) && !state.enabled(1));
    }

    @Test
    void applyAnswersWithItsErrorCodes() throws Exception {
        MinecraftServer server = Worlds.start(world);
        ServerPlayer player = Worlds.join(server, "Alex");
        // A request with index -1 gives 0 even for a non-op.
        assertEquals(0, BuhuoNetworking.apply(server, player, new BuhuoPackets.Request(-1, false)));
        // Index 4 is past the four modes, and it gives 2 even for a non-op, so the index is
        // checked before permission.
        assertEquals(2, BuhuoNetworking.apply(server, player, new BuhuoPackets.Request(4, true)));
        // A valid index from a non-op gives 1.
        assertEquals(1, BuhuoNetworking.apply(server, player, new BuhuoPackets.Request(0, true)));
        server.getPlayerList().op(player.getUUID());
        // A directory sitting at the temp file's path makes the save fail, which gives 3.
        Files.createDirectory(world.resolve("bradano_buhuo.json.tmp"));
        assertEquals(3, BuhuoNetworking.apply(server, player, new BuhuoPackets.Request(0, true)));
        Files.delete(world.resolve("bradano_buhuo.json.tmp"));
        assertEquals(0, BuhuoNetworking.apply(server, player, new BuhuoPackets.Request(0, true)));
        // Index 0 is the "all" mode.
        assertTrue(BuhuoSettings.get("all"));
    }

    @Test
    void anOpTogglesAModeOnTheScreenAndEveryModdedClientIsTold() throws Exception {
        MinecraftServer server = Worlds.start(world);
        ServerPlayer other = Worlds.join(server, "OtherClient");
        // Giving this connection a client makes it count as a modded client; the vanilla player
        // has none and is sent nothing.
        other.connection.client = client;
        ServerPlayer vanilla = Worlds.join(server, "Vanilla");
        joinAs(server, "Op", true);
        QuickSettingsScreen screen = openWithHotkey();
        assertEquals("作用于当前存档；点击开关立即保存。新存档的补货默认全部关闭。", QuickSettings.notice);
        // The list holds four mode toggles followed by the hotkey option.
        assertEquals(List.of("普通补货（所有玩家）", "仅假人普通补货", "图腾补货", "耐久装备保护", "打开补货快速设置"), options(screen));

        screen.getListWidget().edit("图腾补货", "true");
        assertTrue(Files.readString(world.resolve("bradano_buhuo.json")).contains("\"tutengbuhuo\": true"));
        assertTrue(QuickSettings.MODES.get(2).getBooleanValue());
        // Mode index 2 alone gives the mask 1 << 2 = 4.
        assertEquals(new BuhuoPackets.State(4, false, 0), other.connection.sent.get(0));
        assertTrue(vanilla.connection.sent.isEmpty());

        client.disconnect();
        // Disconnecting clears the state and switches the notice to the out-of-world text.
        assertNull(QuickSettings.state);
        assertEquals("进入存档后可调整该存档的模式。", QuickSettings.notice);
    }

    @Test
    void aPlayerWithoutPermissionSeesASummaryAndCannotChangeAnything() throws Exception {
        MinecraftServer server = Worlds.start(world);
        // Turning totem refill on before the guest joins lets the read-only summary show one mode
        // as on.
        BuhuoSettings.set("tutengbuhuo", true);
        joinAs(server, "Guest", false);
        QuickSettingsScreen screen = openWithHotkey();
        assertEquals(List.of("当前为只读：修改需要服务器管理员权限。",
                "普通补货（所有玩家）：关  仅假人普通补货：关  图腾补货：开  耐久装备保护：关"), screen.getLabels());
        assertEquals(List.of("打开补货快速设置"), options(screen));
        // A change made without permission is reverted at once and never reaches the server.
        QuickSettings.MODES.get(0).setBooleanValue(true);
        assertFalse(QuickSettings.MODES.get(0).getBooleanValue(), "the toggle snaps back");
        assertFalse(BuhuoSettings.get("all"));
    }

    @Test
    void theSingleplayerHostMayEditWithoutBeingAnOp() {
        GameProfile host = new GameProfile(UUID.randomUUID(), "Host");
        // This constructor names a singleplayer host whose profile is not made an op.
        MinecraftServer server = new MinecraftServer(world, host);
        server.loadLevel();
        client.join(server, host);
        openWithHotkey();
        assertTrue(QuickSettings.state.editable());
    }

    @Test
    void withoutAServerOnlyTheNoticeAndTheHotkeyAreShownAndTheHotkeyIsSaved() throws Exception {
        // The screen is opened through malilib's config-screen registry with no server running.
        GuiBase.openGui(Registry.CONFIG_SCREEN.getAllModsWithConfigScreens().get(0).configScreenSupplier().get());
        QuickSettingsScreen screen = (QuickSettingsScreen) client.gui.screen();
        assertEquals(List.of("进入存档后可调整模式；下方可修改快捷键。"), screen.getLabels());
        screen.getListWidget().edit("打开补货快速设置", "N,V");
        // Closing the screen is what writes the new hotkey to the file.
        client.gui.setScreen(null);
        assertTrue(Files.readString(HOTKEY_FILE).contains("\"快捷键\":{\"打开补货快速设置\":\"N,V\"}"));

        QuickSettings.OPEN.getKeybind().setValueFromString("N,C");
        // Reloading replaces the in-memory N,C with the saved N,V, so the old combination no
        // longer fires.
        QuickSettings.INSTANCE.load();
        assertFalse(InputEventHandler.getKeybindManager().pressKeys("N", "C"));
        assertTrue(InputEventHandler.getKeybindManager().pressKeys("V", "N"));
        QuickSettings.OPEN.getKeybind().setValueFromString("N,C");
        // Restoring N,C and rebuilding the used keys keeps openWithHotkey working in tests that
        // run afterwards.
        InputEventHandler.getKeybindManager().updateUsedKeys();
    }
}
