// Stand-in for MaLiLib's KeybindMulti: a set of keys and the callback they trigger; only keys
// pressed in any order (the one setting the mod uses) are matched.
package fi.dy.masa.malilib.hotkeys;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class KeybindMulti {
    private final Set<String> keys = new LinkedHashSet<>();
    private IHotkeyCallback callback;

    /**
     * The settings are ignored here; MaLiLib's keybind keeps them and matches by them.
     */
    public KeybindMulti(String keys, KeybindSettings settings) {
        setValueFromString(keys);
    }

    public void setValueFromString(String value) {
        keys.clear();
        for (String key : value.split(",")) if (!key.isBlank()) keys.add(key.trim().toUpperCase());
    }

    public String getKeysDisplayString() {
        return String.join(",", keys);
    }

    public void setCallback(IHotkeyCallback callback) {
        this.callback = callback;
    }

    /** With PRESS_NON_ORDER_SENSITIVE, the same keys in any order. */
    public boolean matches(List<String> pressed) {
        return !keys.isEmpty() && keys.equals(new LinkedHashSet<>(pressed));
    }

    public boolean press() {
        return callback != null && callback.onKeyAction(IHotkeyCallback.KeyAction.PRESS, this);
    }
}
