// Stand-in for MaLiLib's IHotkeyCallback: what a keybind runs when its keys are pressed.
package fi.dy.masa.malilib.hotkeys;

@FunctionalInterface
public interface IHotkeyCallback {
    enum KeyAction { PRESS }

    boolean onKeyAction(KeyAction action, KeybindMulti key);
}
