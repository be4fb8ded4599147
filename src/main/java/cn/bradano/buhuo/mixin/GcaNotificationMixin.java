/*
 * Suppresses the targeted class's tool-damaged and restock-failed messages at method head whenever
 * GcaCompat.ownsItem reports the player and item as handled here. Two injectors are needed because
 * one restock overload takes an ItemStack and another takes an Item. @Pseudo with require = 0 lets
 * the mixin apply without failing when the target class or a method is absent.
 */
package cn.bradano.buhuo.mixin;

import cn.bradano.buhuo.GcaCompat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "dev.dubhe.gugle.carpet.tools.player.FakePlayerNotification", remap = false)
public abstract class GcaNotificationMixin {
	@Inject(method = { "sendToolDamaged",
			"sendRestockFailed(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/world/item/ItemStack;)V" }, at = @At("HEAD"), cancellable = true, require = 0, remap = false)
	private static void buhuo$notificationOwner(ServerPlayer player, ItemStack item, CallbackInfo ci) {
		// item.getItem() reduces the stack to its item type, so both overloads reach the same
		// ownsItem check.
		if (GcaCompat.ownsItem(player, item.getItem())) ci.cancel();
	}

	@Inject(method = "sendRestockFailed(Lnet/minecraft/server/level/ServerPlayer;Lnet/minecraft/world/item/Item;)V", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
	private static void buhuo$itemNotificationOwner(ServerPlayer player, Item item, CallbackInfo ci) {
		if (GcaCompat.ownsItem(player, item)) ci.cancel();
	}
}
