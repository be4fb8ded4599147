/*
 * Wraps two LivingEntity paths, for server players only, so Refill can compare held stacks before
 * and after an item is spent. Totem protection snapshots both hands, since either may hold the
 * totem. It then runs Refill.after for both only when the original reports protection. Finishing
 * item use snapshots and refills the hand returned by getUsedItemHand.
 */
package cn.bradano.buhuo.mixin;

import cn.bradano.buhuo.Refill;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {
	@WrapMethod(method = "checkTotemDeathProtection")
	private boolean buhuo$totem(DamageSource damage, Operation<Boolean> original) {
		if (!((Object) this instanceof ServerPlayer player)) return original.call(damage);
		Refill.Before main = Refill.beforeTotem(player, InteractionHand.MAIN_HAND), off = Refill.beforeTotem(player, InteractionHand.OFF_HAND);
		boolean protectedFromDeath = original.call(damage);
		if (protectedFromDeath) { Refill.after(player, InteractionHand.MAIN_HAND, main); Refill.after(player, InteractionHand.OFF_HAND, off); }
		return protectedFromDeath;
	}

	@WrapMethod(method = "completeUsingItem")
	private void buhuo$finish(Operation<Void> original) {
		if (!((Object) this instanceof ServerPlayer player)) { original.call(); return; }
		// The hand is captured before original.call, while the use is still in progress.
		InteractionHand hand = player.getUsedItemHand();
		Refill.Before before = Refill.before(player, hand);
		original.call();
		Refill.after(player, hand, before);
	}
}
