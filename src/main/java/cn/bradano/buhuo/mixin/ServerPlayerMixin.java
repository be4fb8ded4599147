/*
 * Runs DurableRefill's per-player check at the end of each server-side player tick.
 */
package cn.bradano.buhuo.mixin;

import cn.bradano.buhuo.DurableRefill;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerPlayer.class)
public abstract class ServerPlayerMixin {
	/**
	 * Worn gear is checked once a tick.
	 */
	@Inject(method = "tick", at = @At("TAIL"))
	private void buhuo$tick(CallbackInfo ci) {
		// The cast through Object compiles because the mixin class is not a ServerPlayer at
		// compile time; at run time, this is the ticking player.
		DurableRefill.tick((ServerPlayer)(Object) this);
	}
}
