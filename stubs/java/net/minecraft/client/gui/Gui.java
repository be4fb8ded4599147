// Stand-in for Minecraft's client Gui: the screen that is open, if any.
package net.minecraft.client.gui;

import net.minecraft.client.gui.screens.Screen;

public final class Gui {
    Screen screen;

    public Screen screen() {
        return screen;
    }

    /** Host side: closes the open screen and opens the given one, or none. */
    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init();
    }
}
