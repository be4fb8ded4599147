/*
 * Stops the targeted class's tool replacement for any player for whom GcaCompat.ownsDurables
 * reports true. Both the queuing check and the replacement attempt are cancelled at their head.
 * Both also remove the player's entry from the shadowed FAKE_PLAYER_TOOL_MAP, so nothing queued
 * earlier can be acted on later.
 */
package cn.bradano.buhuo.mixin;

import cn.bradano.buhuo.GcaCompat;

import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "dev.dubhe.gugle.carpet.tools.player.FakePlayerAutoReplaceTool", remap = false)
public abstract class GcaToolReplacementMixin {
	/**
	 * The target's static map is keyed by player UUID; the wildcard value type lets entries be
	 * removed without knowing the target's value class.
	 */
	@Shadow @Final private static Map<UUID, ?> FAKE_PLAYER_TOOL_MAP;
	// Drop any queued replacement for the player when durable refilling is handled here
	@Inject(method = "checkFakePlayerShouldReplaceTool", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
	private static void buhuo$ignoreOtherQueue(ServerPlayer player, Item item, EquipmentSlot slot, CallbackInfo ci) {
		if (GcaCompat.ownsDurables(player)) { FAKE_PLAYER_TOOL_MAP.remove(player.getUUID()); ci.cancel(); }
	}

	@Inject(method = "tryReplaceTool", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
	private static void buhuo$toolOwner(ServerPlayer player, CallbackInfo ci) {
		if (GcaCompat.ownsDurables(player)) { FAKE_PLAYER_TOOL_MAP.remove(player.getUUID()); ci.cancel(); }
	}
}
