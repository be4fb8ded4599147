// Stand-in for MaLiLib's ConfigHotkey: an option holding a keybind, saved as its keys ("N,C").
package fi.dy.masa.malilib.config.options;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import fi.dy.masa.malilib.config.IConfigBase;
import fi.dy.masa.malilib.hotkeys.KeybindMulti;
import fi.dy.masa.malilib.hotkeys.KeybindSettings;

public class ConfigHotkey implements IConfigBase {
    private final String name;
    private final KeybindMulti keybind;

    public ConfigHotkey(String name, String defaultKeys, KeybindSettings settings, String comment) {
        this.name = name;
        this.keybind = new KeybindMulti(defaultKeys, settings);
    }

    @Override public String getName() { return name; }
    public KeybindMulti getKeybind() { return keybind; }
    @Override public JsonElement getAsJsonElement() { return new JsonPrimitive(keybind.getKeysDisplayString()); }
    @Override public void setValueFromJsonElement(JsonElement element) { keybind.setValueFromString(element.getAsString()); }
    @Override public void setValueFromString(String value) { keybind.setValueFromString(value); }
}
