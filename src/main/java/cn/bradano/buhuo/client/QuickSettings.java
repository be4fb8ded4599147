/*
 * Holds the client side of the refill settings: a hotkey that opens the settings screen and four
 * toggles that mirror the modes the server reports. init must run first, because it registers the
 * config handler, the keybind provider, the toggle callbacks, the screen factory, the State
 * receiver and the disconnect hook. request sends Request(-1, false) and clears the state, and
 * State replies come back through accept. accept copies the reply into the toggles while syncing
 * is set, so their callbacks don't send it back. change forwards a user click to the server, or
 * restores the last server values when editing is not allowed.
 */
package cn.bradano.buhuo.client;

import cn.bradano.buhuo.BuhuoPackets;

import fi.dy.masa.malilib.config.ConfigManager;
import fi.dy.masa.malilib.config.IConfigHandler;
import fi.dy.masa.malilib.config.options.ConfigBoolean;
import fi.dy.masa.malilib.config.options.ConfigHotkey;
import fi.dy.masa.malilib.event.InputEventHandler;
import fi.dy.masa.malilib.gui.GuiBase;
import fi.dy.masa.malilib.hotkeys.IKeybindManager;
import fi.dy.masa.malilib.hotkeys.IKeybindProvider;
import fi.dy.masa.malilib.hotkeys.KeybindSettings;
import fi.dy.masa.malilib.registry.Registry;
import fi.dy.masa.malilib.util.data.ModInfo;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

public final class QuickSettings implements IConfigHandler, IKeybindProvider {
    public static final QuickSettings INSTANCE = new QuickSettings();
    public static final String ID = "bradano_buhuo";
    public static final ConfigHotkey OPEN = new ConfigHotkey("打开补货快速设置", "N,C", KeybindSettings.PRESS_NON_ORDER_SENSITIVE,
        "在游戏中同时按 N+C 打开。点击此项可修改组合键。");
    // These toggles only mirror the server's current modes; real state changes
    // require the packet round trip below.
    public static final List<ConfigBoolean> MODES = List.of(
        new ConfigBoolean("普通补货（所有玩家）", false, "主副手物品用完时，从背包、潜影盒及末影箱补充。此项关闭后，假人仍可由下一项独立开启。"),
        new ConfigBoolean("仅假人普通补货", false, "只为 Carpet 假人开启普通物品补货；上一项开启时已包含假人。"),
        new ConfigBoolean("图腾补货", false, "消耗图腾后自动补充备用图腾，与普通补货独立。"),
        new ConfigBoolean("耐久装备保护", false, "耐久过低时换上备用装备；没有备用时保留并提醒。")
    );
    /**
     * Only the hotkey is stored here, through ShortcutConfig; the modes are never written to this
     * file.
     */
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("yueyue-refill-client.json");
    /**
     * Null until a State reply arrives and again after disconnect; QuickSettingsScreen hides the
     * toggles while it is null.
     */
    public static BuhuoPackets.State state;
    /**
     * True only inside accept, so setBooleanValue there does not fire change and send the server's
     * own values back.
     */
    private static boolean syncing;
    public static String notice = "进入存档后可调整该存档的模式。";

    private QuickSettings() {}

    public static void init() {
        INSTANCE.load(); ConfigManager.getInstance().registerConfigHandler(ID, INSTANCE);
        InputEventHandler.getKeybindManager().registerKeybindProvider(INSTANCE);
        InputEventHandler.getKeybindManager().updateUsedKeys();
        OPEN.getKeybind().setCallback((action, key) -> { open(); return true; });
        // i is copied into mode because the lambda needs an effectively final value; clicking the
        // third entry calls change(2, newValue).
        for (int i = 0; i < MODES.size(); i++) { int mode = i; MODES.get(i).setValueChangeCallback(config -> { if (!syncing) change(mode, config.getBooleanValue()); }); }
        Registry.CONFIG_SCREEN.registerConfigScreenFactory(new ModInfo(ID, "月月补货mod", () -> new QuickSettingsScreen(Minecraft.getInstance().gui.screen())));
        // Server state replies are applied on the client thread.
        ClientPlayNetworking.registerGlobalReceiver(BuhuoPackets.State.ID, (payload, context) ->
            context.client().execute(() -> accept(payload)));
        // Clearing on disconnect stops the next world from showing the previous server's modes.
        ClientPlayConnectionEvents.DISCONNECT.register(
            (handler, client) -> client.execute(() -> { state = null; notice = "进入存档后可调整该存档的模式。"; }));
    }

    public static void open() { GuiBase.openGui(new QuickSettingsScreen(Minecraft.getInstance().gui.screen())); }

    public static void request() {
        // Drop any previous state until the server replies.
        state = null;
        // canSend is false when the server has not registered the Request channel, so the notice
        // tells apart being outside a world from a server without network support.
        if (Minecraft.getInstance().getConnection() != null && ClientPlayNetworking.canSend(BuhuoPackets.Request.ID)) { notice = "正在读取当前存档设置…"; ClientPlayNetworking.send(new BuhuoPackets.Request(-1, false)); }
        else notice = Minecraft.getInstance().getConnection() == null ? "进入存档后可调整模式；下方可修改快捷键。" : "服务端未安装新版补货网络功能；请使用服务端指令。";
    }

    public static void accept(BuhuoPackets.State packet) {
        state = packet;
        syncing = true;
        try {
            for (int i = 0; i < MODES.size(); i++) MODES.get(i).setBooleanValue(packet.enabled(i));
        } finally {
            syncing = false;
        }
        // Error codes 1 to 3 explain a refused change; any other code falls back to a message
        // based on the editable flag.
        notice = switch (packet.error()) {
            case 1 -> "没有修改权限，请联系服务器管理员。";
            case 2 -> "未识别的模式，设置未改变。";
            case 3 -> "保存失败，设置未改变；请检查存档文件权限。";
            default -> packet.editable() ? "作用于当前存档；点击开关立即保存。新存档的补货默认全部关闭。" : "当前为只读：修改需要服务器管理员权限。";
        };
        // An open screen is rebuilt so the toggles appear or disappear to match the new editable
        // flag.
        if (Minecraft.getInstance().gui.screen() instanceof QuickSettingsScreen screen) screen.refreshFromServer();
    }

    public static void change(int mode, boolean value) {
        // A refused click is undone by re-applying the last reply, e.g. unticking a mode on a
        // read-only server ticks it again; with no reply yet there is nothing to restore.
        if (state == null || !state.editable() || !ClientPlayNetworking.canSend(BuhuoPackets.Request.ID)) {
            if (state != null) accept(state);
            return;
        }
        ClientPlayNetworking.send(new BuhuoPackets.Request(mode, value));
    }

    public void addKeysToMap(IKeybindManager manager) { manager.addKeybindToMap(OPEN.getKeybind()); }
    public void addHotkeys(IKeybindManager manager) { manager.addHotkeysForCategory(ID, "月月补货mod", List.of(OPEN)); }
    public void load() { ShortcutConfig.load(FILE, OPEN); }
    public void save() { ShortcutConfig.save(FILE, OPEN); }
}
