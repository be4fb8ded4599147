/*
 * Cancels the targeted class's autoReplenishment at its head whenever GcaCompat.ownsRefill reports
 * true for that player and hand, leaving that hand untouched by the target's refill. @Pseudo with
 * require = 0 lets this apply without failing when the target class or method is missing.
 */
package cn.bradano.buhuo.mixin;

import cn.bradano.buhuo.GcaCompat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "dev.dubhe.gugle.carpet.tools.player.FakePlayerAutoReplenishment", remap = false)
public abstract class GcaReplenishmentMixin {
	@Inject(method = "autoReplenishment", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
	private static void buhuo$refillOwner(ServerPlayer player, InteractionHand hand, CallbackInfo ci) {
		if (GcaCompat.ownsRefill(player, hand)) ci.cancel();
	}
}
