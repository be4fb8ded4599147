// Stand-in for Minecraft's AdvancementVisibilityEvaluator: a node is visible when done or when its
// display is not hidden.
package net.minecraft.server.advancements;

import java.util.function.Predicate;

import net.minecraft.advancements.AdvancementNode;

public final class AdvancementVisibilityEvaluator {
    private AdvancementVisibilityEvaluator() {}

    public static void evaluateVisibility(AdvancementNode root, Predicate<AdvancementNode> isDone, Output output) {
        // Minecraft also weighs done parents and children.
        output.accept(root, isDone.test(root) || root.holder().value().display().map(display -> !display.hidden()).orElse(false));
        for (AdvancementNode child : root.children()) evaluateVisibility(child, isDone, output);
    }

    @FunctionalInterface
    public interface Output {
        void accept(AdvancementNode node, boolean visible);
    }
}
