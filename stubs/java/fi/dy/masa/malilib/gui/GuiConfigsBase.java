// Stand-in for MaLiLib's GuiConfigsBase: a config screen with its text labels and the list of
// options from getConfigs(); closing it after an option was edited calls onSettingsChanged().
package fi.dy.masa.malilib.gui;

import fi.dy.masa.malilib.config.IConfigBase;
import fi.dy.masa.malilib.gui.widgets.WidgetListConfigOptions;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.Screen;

public abstract class GuiConfigsBase extends GuiBase {
    private final List<String> labels = new ArrayList<>();
    private final WidgetListConfigOptions listWidget = new WidgetListConfigOptions(this);

    /**
     * Every argument is ignored here; MaLiLib's screen keeps the mod id, title, parent and list
     * position.
     */
    protected GuiConfigsBase(int listX, int listY, String modId, Screen parent, String title) {
    }

    public abstract List<ConfigOptionWrapper> getConfigs();

    @Override
    public void initGui() {
        labels.clear();
        listWidget.refreshEntries();
    }

    public List<String> getLabels() {
        return labels;
    }

    public WidgetListConfigOptions getListWidget() {
        return listWidget;
    }

    /**
     * Only the text lines are kept; position, size and colour are dropped.
     */
    protected void addLabel(int x, int y, int width, int height, int textColor, String... lines) {
        labels.addAll(List.of(lines));
    }

    protected void onSettingsChanged() {
    }

    @Override
    public void removed() {
        if (listWidget.wereConfigsModified()) onSettingsChanged();
    }

    public static class ConfigOptionWrapper {
        private final IConfigBase config;

        public ConfigOptionWrapper(IConfigBase config) {
            this.config = config;
        }

        public IConfigBase getConfig() {
            return config;
        }
    }
}
