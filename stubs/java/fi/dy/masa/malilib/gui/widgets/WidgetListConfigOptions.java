// Stand-in for MaLiLib's WidgetListConfigOptions: the options listed on a config screen, editable
// as the screen's buttons and text fields would edit them.
package fi.dy.masa.malilib.gui.widgets;

import fi.dy.masa.malilib.config.IConfigBase;
import fi.dy.masa.malilib.gui.GuiConfigsBase;

import java.util.List;

public class WidgetListConfigOptions {
    private final GuiConfigsBase parent;
    private List<IConfigBase> entries = List.of();
    private boolean modified;

    public WidgetListConfigOptions(GuiConfigsBase parent) {
        this.parent = parent;
    }

    public void refreshEntries() {
        entries = parent.getConfigs().stream().map(GuiConfigsBase.ConfigOptionWrapper::getConfig).toList();
    }

    public List<IConfigBase> getEntries() {
        return entries;
    }

    /** Host side: the player edits the named option on the screen. */
    public void edit(String name, String value) {
        for (IConfigBase entry : entries) {
            if (entry.getName().equals(name)) {
                entry.setValueFromString(value);
                modified = true;
                return;
            }
        }
        throw new IllegalArgumentException("No option " + name + " on the screen");
    }

    public boolean wereConfigsModified() {
        return modified;
    }
}
