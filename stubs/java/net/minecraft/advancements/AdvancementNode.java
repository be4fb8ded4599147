// Stand-in for Minecraft's AdvancementNode: an advancement's place in the tree.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Minecraft's node, this one has no parent link.
 */
public final class AdvancementNode {
    private final AdvancementHolder holder;
    private final List<AdvancementNode> children = new ArrayList<>();

    public AdvancementNode(AdvancementHolder holder) {
        this.holder = holder;
    }

    public AdvancementHolder holder() {
        return holder;
    }

    public List<AdvancementNode> children() {
        return children;
    }
}
