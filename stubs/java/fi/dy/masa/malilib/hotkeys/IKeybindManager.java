// Stand-in for MaLiLib's IKeybindManager.
package fi.dy.masa.malilib.hotkeys;

import fi.dy.masa.malilib.config.options.ConfigHotkey;

import java.util.List;

public interface IKeybindManager {
    void registerKeybindProvider(IKeybindProvider provider);

    void updateUsedKeys();

    void addKeybindToMap(KeybindMulti keybind);

    void addHotkeysForCategory(String modName, String category, List<ConfigHotkey> hotkeys);
}
