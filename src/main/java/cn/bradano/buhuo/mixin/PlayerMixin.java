/*
 * Wraps three Player actions, for server players only; other players fall straight through to the
 * original. Entity interaction, attack and stab attack each first ask DurableRefill.blockUse
 * whether the involved slot may be used. If it refuses, they skip the original and return FAIL,
 * nothing or false respectively. Entity interaction also brackets the original with Refill.before
 * and Refill.after on the interacting hand.
 */
package cn.bradano.buhuo.mixin;

import cn.bradano.buhuo.DurableRefill;
import cn.bradano.buhuo.Refill;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(Player.class)
public abstract class PlayerMixin {
	@WrapMethod(method = "interactOn")
	private InteractionResult buhuo$interact(Entity target, InteractionHand hand, Vec3 hit, Operation<InteractionResult> original) {
		if (!((Object) this instanceof ServerPlayer player)) return original.call(target, hand, hit);
		// asEquipmentSlot maps MAIN_HAND to MAINHAND and OFF_HAND to OFFHAND, so the check targets
		// the interacting hand.
		if (DurableRefill.blockUse(player, hand.asEquipmentSlot())) return InteractionResult.FAIL;
		Refill.Before before = Refill.before(player, hand);
		InteractionResult result = original.call(target, hand, hit);
		Refill.after(player, hand, before);
		return result;
	}

	@WrapMethod(method = "attack")
	private void buhuo$attack(Entity target, Operation<Void> original) {
		// Only MAINHAND is checked here; returning early skips the original attack entirely.
		if ((Object) this instanceof ServerPlayer player && DurableRefill.blockUse(player, EquipmentSlot.MAINHAND)) return;
		original.call(target);
	}

	@WrapMethod(method = "stabAttack")
	private boolean buhuo$stab(EquipmentSlot slot, Entity target, float damage, boolean secondary, boolean knockback,
			boolean damageWeapon, Operation<Boolean> original) {
		// Stab attack names its slot, so the check uses the slot passed in rather than a fixed
		// hand.
		if ((Object) this instanceof ServerPlayer player && DurableRefill.blockUse(player, slot)) return false;
		return original.call(slot, target, damage, secondary, knockback, damageWeapon);
	}
}
