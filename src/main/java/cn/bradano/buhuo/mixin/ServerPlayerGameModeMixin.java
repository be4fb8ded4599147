/*
 * Wraps three ServerPlayerGameMode actions: breaking a block, using an item on a block, and using
 * an item in the air. Each first asks DurableRefill.blockUse about the involved slot and, if
 * refused, skips the original, returning false or FAIL. The two use paths also replace the stack
 * argument with the player's current hand stack. They bracket the original call with Refill.before
 * and Refill.after for that hand, so refill logic sees the hand's state across the action.
 */
package cn.bradano.buhuo.mixin;

import cn.bradano.buhuo.DurableRefill;
import cn.bradano.buhuo.Refill;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;

@Mixin(ServerPlayerGameMode.class)
public abstract class ServerPlayerGameModeMixin {
	/**
	 * destroyBlock takes no player parameter, so the game mode's own player is shadowed for the
	 * main-hand check.
	 */
	@Shadow @Final protected ServerPlayer player;
	@WrapMethod(method = "destroyBlock")
	private boolean buhuo$mine(BlockPos pos, Operation<Boolean> original) {
		if (DurableRefill.blockUse(player, EquipmentSlot.MAINHAND)) return false;
		return original.call(pos);
	}

	@WrapMethod(method = "useItemOn")
	private InteractionResult buhuo$useOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand,
			BlockHitResult hit, Operation<InteractionResult> original) {
		if (DurableRefill.blockUse(player, hand.asEquipmentSlot())) return InteractionResult.FAIL;
		// Use the stack currently in hand rather than the one passed in
		stack = player.getItemInHand(hand);
		Refill.Before before = Refill.before(player, hand);
		InteractionResult result = original.call(player, level, stack, hand, hit);
		Refill.after(player, hand, before);
		return result;
	}

	@WrapMethod(method = "useItem")
	private InteractionResult buhuo$use(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand,
			Operation<InteractionResult> original) {
		if (DurableRefill.blockUse(player, hand.asEquipmentSlot())) return InteractionResult.FAIL;
		// As in useItemOn, the passed stack is replaced so the original acts on what is actually
		// in hand.
		stack = player.getItemInHand(hand);
		Refill.Before before = Refill.before(player, hand);
		InteractionResult result = original.call(player, level, stack, hand);
		Refill.after(player, hand, before);
		return result;
	}
}
