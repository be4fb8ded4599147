/*
 * Shows a MaLiLib config screen with the open hotkey, and with the mode toggles only when the
 * server reports the world as editable. The first initGui asks the server for state, and
 * QuickSettings.accept later calls refreshFromServer to rebuild the screen with the reply. Any
 * edit saves the hotkey file.
 */
package cn.bradano.buhuo.client;

import fi.dy.masa.malilib.config.IConfigBase;
import fi.dy.masa.malilib.gui.GuiConfigsBase;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

import net.minecraft.client.gui.screens.Screen;

public final class QuickSettingsScreen extends GuiConfigsBase {
    // The server is queried only once per screen, although initGui runs repeatedly.
    private boolean requested;
    public QuickSettingsScreen(Screen parent) { super(10, 64, QuickSettings.ID, parent, "月月补货mod · 快速设置"); }

    @Override
    public void initGui() {
        if (!requested) { requested = true; QuickSettings.request(); }
        super.initGui();
        addLabel(10, 28, -1, -1, 0xFFE0E0E0, QuickSettings.notice);
        // When the state is read-only the toggles are hidden, so this label lists each mode as on
        // or off instead.
        if (QuickSettings.state != null && !QuickSettings.state.editable()) {
            StringJoiner summary = new StringJoiner("  ");
            for (int i = 0; i < QuickSettings.MODES.size(); i++) summary.add(QuickSettings.MODES.get(i).getName() + "：" + (QuickSettings.state.enabled(i) ? "开" : "关"));
            addLabel(10, 42, -1, -1, 0xFFDDDDDD, summary.toString());
        }
    }

    /**
     * Entries are refreshed first so getConfigs reads the new state; requested stays true, so
     * initGui sends no second request.
     */
    public void refreshFromServer() { this.getListWidget().refreshEntries(); initGui(); }

    @Override public List<ConfigOptionWrapper> getConfigs() {
        ArrayList<IConfigBase> options = new ArrayList<>();
        // Mode toggles are shown only when the server allows editing.
        if (QuickSettings.state != null && QuickSettings.state.editable()) options.addAll(QuickSettings.MODES);
        options.add(QuickSettings.OPEN);
        return options.stream().map(ConfigOptionWrapper::new).toList();
    }

    @Override protected void onSettingsChanged() { QuickSettings.INSTANCE.save(); }
}
