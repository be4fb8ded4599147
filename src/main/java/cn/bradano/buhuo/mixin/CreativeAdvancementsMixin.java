/*
 * Makes a player's advancement tracker show every advancement, and send none as hidden, while
 * CreativeAdvancements.showAll holds for that player. At the start of each flush it compares the
 * current state with the last one seen, and on a change it forces a full resend of all trees. The
 * tree visibility pass then treats every node as visible, and the advancement list passed to the
 * packet is replaced with copies whose display is unhidden. The shadowed fields are the tracker's
 * own state, shared by these three hooks.
 */
package cn.bradano.buhuo.mixin;

import cn.bradano.buhuo.CreativeAdvancements;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementNode;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.AdvancementTree;
import net.minecraft.advancements.DisplayInfo;
import net.minecraft.network.protocol.game.ClientboundUpdateAdvancementsPacket;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.advancements.AdvancementVisibilityEvaluator;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PlayerAdvancements.class)
public abstract class CreativeAdvancementsMixin {
    @Shadow private ServerPlayer player;
    @Shadow private AdvancementTree tree;
    @Shadow @Final private Set<AdvancementNode> rootsToUpdate;
    @Shadow @Final private Set<AdvancementHolder> visible;
    @Shadow @Final private Map<AdvancementHolder, AdvancementProgress> progress;
    @Shadow @Final private Set<AdvancementHolder> progressChanged;
    @Shadow private boolean isFirstPacket;
    /**
     * Boxed so that null means no flush has run yet, which makes the first flush of each tracker
     * always resend everything.
     */
    @Unique private Boolean yueyue$previous;

    @Inject(method = "flushDirty", at = @At("HEAD"))
    private void refreshVisibility(ServerPlayer player, boolean show, CallbackInfo ci) {
        boolean active = CreativeAdvancements.showAll(player);
        // Resend every tree whenever the creative display state changes.
        if (yueyue$previous == null || yueyue$previous != active) {
            yueyue$previous = active;
            // Queuing every root recomputes visibility for all trees, and clearing visible makes
            // each advancement count as newly shown. Marking all progress as changed resends it,
            // and isFirstPacket makes the next packet go out flagged as a first one.
            for (AdvancementNode root : tree.roots()) rootsToUpdate.add(root);
            visible.clear();
            progressChanged.addAll(progress.keySet());
            isFirstPacket = true;
        }
    }

    @Redirect(method = "updateTreeVisibility", at = @At(value = "INVOKE",
        target = "Lnet/minecraft/server/advancements/AdvancementVisibilityEvaluator;evaluateVisibility(Lnet/minecraft/advancements/AdvancementNode;Ljava/util/function/Predicate;Lnet/minecraft/server/advancements/AdvancementVisibilityEvaluator$Output;)V"))
    private void showTree(AdvancementNode root, Predicate<AdvancementNode> done,
                          AdvancementVisibilityEvaluator.Output output) {
        boolean active = CreativeAdvancements.showAll(player);
        // When creative display is off, each node keeps its own flag. When it is on, an unearned
        // hidden node reported as (node, false) reaches output as (node, true).
        AdvancementVisibilityEvaluator.evaluateVisibility(root, done, (node, visible) ->
            output.accept(node, visible || active));
    }

    @ModifyArg(method = "flushDirty", at = @At(value = "INVOKE",
        target = "Lnet/minecraft/network/protocol/game/ClientboundUpdateAdvancementsPacket;<init>(ZLjava/util/List;Ljava/util/Set;Ljava/util/Map;Z)V"),
        index = 1)
    private List<ClientboundUpdateAdvancementsPacket.PositionedAdvancement> unhideDisplay(
            List<ClientboundUpdateAdvancementsPacket.PositionedAdvancement> nodes) {
        // Outside creative display the list passes through unchanged.
        if (!CreativeAdvancements.showAll(player)) return nodes;
        // Send copies whose display info is no longer marked hidden.
        return nodes.stream().map(node -> {
            AdvancementHolder holder = node.advancement();
            Advancement advancement = holder.value();
            // Copies every DisplayInfo field except the final argument, which is set to false; an
            // advancement with no display stays empty. The shared originals are left untouched,
            // and each copy keeps its holder id and position.
            Optional<DisplayInfo> display = advancement.display().map(d -> new DisplayInfo(d.icon(), d.title(),
                d.description(), d.background(), d.type(), d.showToast(), d.announceToChat(), false));
            Advancement copy = new Advancement(advancement.parent(), display, advancement.rewards(),
                advancement.criteria(), advancement.requirements(), advancement.sendsTelemetryEvent(),
                advancement.name());
            return new ClientboundUpdateAdvancementsPacket.PositionedAdvancement(
                new AdvancementHolder(holder.id(), copy), node.x(), node.y());
        }).toList();
    }
}
