// Stand-in for Minecraft's AdvancementProgress: whether the player has done the advancement.
package net.minecraft.advancements;

public final class AdvancementProgress {
    private boolean done;

    public boolean isDone() {
        // Always false: nothing here sets done, unlike Minecraft, where it follows the criteria
        // met.
        return done;
    }
}
