// Stand-in for Minecraft's Advancement: rewards, criteria and requirements are carried as they are.
package net.minecraft.advancements;

import java.util.Map;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Rewards and requirements are untyped here; Minecraft's record uses AdvancementRewards and
 * AdvancementRequirements.
 */
public record Advancement(Optional<Identifier> parent, Optional<DisplayInfo> display, Object rewards,
        Map<String, Object> criteria, Object requirements, boolean sendsTelemetryEvent, Optional<Component> name) {}
