package cn.bradano.buhuo.mixin;

import cn.bradano.buhuo.BuhuoSettings;
import cn.bradano.buhuo.CreativeAdvancements;
import cn.bradano.buhuo.DurableRefill;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MinecraftServer.class)
public abstract class MinecraftServerMixin {
	/**
	 * The world's settings are read before the level and its players load.
	 */
	@Inject(method = "loadLevel", at = @At("HEAD"))
	private void buhuo$load(CallbackInfo ci) {
		// Each reads its own file from this world. Both must run before any player joins.
		BuhuoSettings.load((MinecraftServer)(Object) this);
		CreativeAdvancements.load((MinecraftServer)(Object) this);
	}

	/**
	 * Nothing of a stopped world carries over to the next one.
	 */
	@Inject(method = "stopServer", at = @At("TAIL"))
	private void buhuo$stop(CallbackInfo ci) {
		// Runs after the stop, so the next world starts with every mode off until its own file is
		// read.
		BuhuoSettings.reset();
		DurableRefill.reset();
	}
}
