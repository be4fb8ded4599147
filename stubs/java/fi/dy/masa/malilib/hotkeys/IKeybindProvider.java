// Stand-in for MaLiLib's IKeybindProvider: a mod offering keybinds.
package fi.dy.masa.malilib.hotkeys;

public interface IKeybindProvider {
    void addKeysToMap(IKeybindManager manager);

    void addHotkeys(IKeybindManager manager);
}
