// Stand-in for MaLiLib's KeybindSettings: the one setting the mod uses, keys pressed in any order.
package fi.dy.masa.malilib.hotkeys;

public enum KeybindSettings {
    PRESS_NON_ORDER_SENSITIVE
}
