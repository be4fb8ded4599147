// Stand-in for MaLiLib's GuiBase: a screen built by initGui each time it opens; nothing is drawn.
package fi.dy.masa.malilib.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public abstract class GuiBase extends Screen {
    public static void openGui(Screen gui) {
        Minecraft.getInstance().gui.setScreen(gui);
    }

    @Override
    public void init() {
        initGui();
    }

    public void initGui() {
    }
}
