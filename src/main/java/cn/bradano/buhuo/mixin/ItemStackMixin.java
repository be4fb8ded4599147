/*
 * Wraps ItemStack.applyDamage for players where DurableRefill.enabled holds. For a stack found in
 * an equipped slot, it snapshots the stack, lets DurableRefill.clampDamage adjust the damage, runs
 * the original, then hands the slot and snapshot to DurableRefill.afterDamage.
 */
package cn.bradano.buhuo.mixin;

import cn.bradano.buhuo.DurableRefill;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(ItemStack.class)
public abstract class ItemStackMixin {
	@WrapMethod(method = "applyDamage")
	private void buhuo$damage(int damage, ServerPlayer player, Consumer<ItemStack> onBreak, Operation<Void> original) {
		if (!DurableRefill.enabled(player)) { original.call(damage, player, onBreak); return; }
		ItemStack item = (ItemStack)(Object) this; EquipmentSlot slot = DurableRefill.equippedSlot(player, item);
		// An unequipped stack gets a null slot, unchanged damage and ItemStack.EMPTY as its
		// snapshot. The copy must precede original.call because the original can change or shrink
		// this same stack.
		ItemStack before = slot == null ? ItemStack.EMPTY : item.copy();
		int applied = slot == null ? damage : DurableRefill.clampDamage(player, item, damage);
		original.call(applied, player, onBreak); DurableRefill.afterDamage(player, slot, before);
	}
}
