// Stand-in for Minecraft's Screen: built when opened, told when closed; nothing is drawn.
package net.minecraft.client.gui.screens;

public abstract class Screen {
    public void init() {
    }

    public void removed() {
    }
}
