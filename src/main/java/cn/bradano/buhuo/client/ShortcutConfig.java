/*
 * Reads and writes the open-screen hotkey as a JSON object under one category key, for
 * QuickSettings.load and save. Both methods catch every exception and only log it, so a bad or
 * unwritable file never stops the client.
 */
package cn.bradano.buhuo.client;

import cn.bradano.buhuo.BuhuoMod;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.dy.masa.malilib.config.ConfigUtils;
import fi.dy.masa.malilib.config.options.ConfigHotkey;
import fi.dy.masa.malilib.event.InputEventHandler;

import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;

final class ShortcutConfig {
    private ShortcutConfig() {}

    static void load(Path file, ConfigHotkey open) {
        // With no file, the hotkey keeps its built-in default.
        if (!Files.isRegularFile(file)) return;
        try { ConfigUtils.readConfigBase(JsonParser.parseString(Files.readString(file)).getAsJsonObject(), "快捷键", List.of(open));
            // The key manager is refreshed so the combination just loaded is the one it reacts to.
            InputEventHandler.getKeybindManager().updateUsedKeys();
        } catch (Exception e) { BuhuoMod.LOGGER.error("Could not load refill shortcut", e); }
    }

    static void save(Path file, ConfigHotkey open) {
        // Write failures are only logged; the edited shortcut stays in memory.
        try { InputEventHandler.getKeybindManager().updateUsedKeys(); JsonObject json = new JsonObject();
            ConfigUtils.writeConfigBase(json, "快捷键", List.of(open));
            // Writing to a sibling .tmp file and then moving it means a failed write cannot leave
            // a half-written config; if the file system can't move atomically, a plain replacing
            // move is used.
            Path temp = file.resolveSibling(file.getFileName() + ".tmp"); Files.writeString(temp, json + "\n");
            try { Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE); }
            catch (AtomicMoveNotSupportedException e) { Files.move(temp, file, StandardCopyOption.REPLACE_EXISTING); }
        } catch (Exception e) { BuhuoMod.LOGGER.error("Could not save refill shortcut", e); }
    }
}
