/*
 * Adds the mod's commands to the dispatcher that the game's Commands object builds, by running at
 * the end of its constructor.
 */
package cn.bradano.buhuo.mixin;

import cn.bradano.buhuo.BuhuoMod;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Commands.class)
public abstract class CommandsMixin {
	/**
	 * By the constructor's tail this field is already assigned, so BuhuoMod receives the live
	 * dispatcher rather than null.
	 */
	@Shadow @Final private CommandDispatcher<CommandSourceStack> dispatcher;

	/**
	 * Registered with the game's own commands, so the commands work without Fabric API.
	 */
	@Inject(method = "<init>", at = @At("TAIL"))
	private void buhuo$register(CallbackInfo ci) {
		BuhuoMod.registerCommands(dispatcher);
	}
}
