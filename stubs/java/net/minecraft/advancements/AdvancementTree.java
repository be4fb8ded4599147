// Stand-in for Minecraft's AdvancementTree: the server's advancements, each under its parent.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.Identifier;

public final class AdvancementTree {
    private final Map<Identifier, AdvancementNode> nodes = new HashMap<>();
    private final List<AdvancementNode> roots = new ArrayList<>();

    /** Parents come before their children. */
    public void addAll(Collection<AdvancementHolder> holders) {
        for (AdvancementHolder holder : holders) {
            AdvancementNode node = new AdvancementNode(holder);
            nodes.put(holder.id(), node);
            // A child listed before its parent throws here, whereas Minecraft's tree retries it
            // after later entries.
            holder.value().parent().ifPresentOrElse(parent -> nodes.get(parent).children().add(node), () -> roots.add(node));
        }
    }

    public Collection<AdvancementNode> nodes() {
        return nodes.values();
    }

    public Iterable<AdvancementNode> roots() {
        return roots;
    }
}
