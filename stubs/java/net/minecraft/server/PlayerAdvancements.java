// Stand-in for Minecraft's PlayerAdvancements: one player's progress and what the client was
// shown; flushDirty sends what changed since the last flush.
package net.minecraft.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementNode;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.AdvancementTree;
import net.minecraft.network.protocol.game.ClientboundUpdateAdvancementsPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.advancements.AdvancementVisibilityEvaluator;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private ServerPlayer player;
    private AdvancementTree tree;
    private final Set<AdvancementNode> rootsToUpdate = new LinkedHashSet<>();
    private final Set<AdvancementHolder> visible = new HashSet<>();
    private final Map<AdvancementHolder, AdvancementProgress> progress = new HashMap<>();
    private final Set<AdvancementHolder> progressChanged = new HashSet<>();
    private boolean isFirstPacket = true;

    public PlayerAdvancements(AdvancementTree tree, ServerPlayer player) {
        this.tree = tree;
        this.player = player;
        // Every node starts with empty progress, and nothing is ever read from or saved to a file,
        // unlike Minecraft, which loads each player's progress from their advancement file.
        for (AdvancementNode node : tree.nodes()) progress.put(node.holder(), new AdvancementProgress());
        for (AdvancementNode root : tree.roots()) rootsToUpdate.add(root);
    }

    private AdvancementProgress getOrStartProgress(AdvancementHolder holder) {
        return progress.computeIfAbsent(holder, ignored -> new AdvancementProgress());
    }

    public void flushDirty(ServerPlayer player, boolean showAdvancements) {
        if (isFirstPacket || !rootsToUpdate.isEmpty() || !progressChanged.isEmpty()) {
            Set<AdvancementHolder> added = new LinkedHashSet<>();
            Set<Identifier> removed = new HashSet<>();
            Map<Identifier, AdvancementProgress> changed = new HashMap<>();
            for (AdvancementNode root : rootsToUpdate) updateTreeVisibility(root, added, removed);
            rootsToUpdate.clear();
            for (AdvancementHolder holder : progressChanged) {
                if (visible.contains(holder)) changed.put(holder.id(), progress.get(holder));
            }
            progressChanged.clear();
            if (isFirstPacket || !added.isEmpty() || !removed.isEmpty() || !changed.isEmpty()) {
                List<ClientboundUpdateAdvancementsPacket.PositionedAdvancement> positioned = added.stream()
                        .map(holder -> new ClientboundUpdateAdvancementsPacket.PositionedAdvancement(holder, 0, 0)).toList();
                player.connection.send(new ClientboundUpdateAdvancementsPacket(isFirstPacket, positioned, removed, changed, showAdvancements));
            }
        }
        isFirstPacket = false;
    }

    private void updateTreeVisibility(AdvancementNode root, Set<AdvancementHolder> added, Set<Identifier> removed) {
        AdvancementVisibilityEvaluator.evaluateVisibility(root, node -> getOrStartProgress(node.holder()).isDone(), (node, show) -> {
            AdvancementHolder holder = node.holder();
            if (show) {
                if (visible.add(holder)) added.add(holder);
            } else if (visible.remove(holder)) {
                removed.add(holder.id());
            }
        });
    }
}
