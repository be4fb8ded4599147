// Stand-in for MaLiLib's InputEventHandler: the keybind manager; updateUsedKeys asks every
// provider for its keybinds again, and a key press runs the keybinds whose keys are all down.
package fi.dy.masa.malilib.event;

import fi.dy.masa.malilib.config.options.ConfigHotkey;
import fi.dy.masa.malilib.hotkeys.IKeybindManager;
import fi.dy.masa.malilib.hotkeys.IKeybindProvider;
import fi.dy.masa.malilib.hotkeys.KeybindMulti;

import java.util.ArrayList;
import java.util.List;

public final class InputEventHandler implements IKeybindManager {
    private static final InputEventHandler INSTANCE = new InputEventHandler();
    private final List<IKeybindProvider> providers = new ArrayList<>();
    private final List<KeybindMulti> keybinds = new ArrayList<>();

    public static InputEventHandler getKeybindManager() {
        return INSTANCE;
    }

    @Override public void registerKeybindProvider(IKeybindProvider provider) { providers.add(provider); }

    @Override
    public void updateUsedKeys() {
        keybinds.clear();
        for (IKeybindProvider provider : providers) provider.addKeysToMap(this);
    }

    @Override public void addKeybindToMap(KeybindMulti keybind) { keybinds.add(keybind); }

    /** The stand-in has no hotkey list screen to show them in. */
    @Override
    public void addHotkeysForCategory(String modName, String category, List<ConfigHotkey> hotkeys) {
    }

    /** Host side: these keys are held down together. */
    public boolean pressKeys(String... keys) {
        boolean handled = false;
        for (KeybindMulti keybind : List.copyOf(keybinds)) {
            if (keybind.matches(List.of(keys))) handled |= keybind.press();
        }
        return handled;
    }
}
