// Stand-in for Minecraft's LivingEntity: hands, item use and health; finishing the use of an item
// eats one, and a fatal hit is survived by popping a totem held in a hand.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;
    private float health = 20;

    protected LivingEntity(Level level, UUID uuid) {
        super(level, uuid);
    }

    public abstract ItemStack getItemBySlot(EquipmentSlot slot);

    public abstract void setItemSlot(EquipmentSlot slot, ItemStack stack);

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(hand.asEquipmentSlot());
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand.asEquipmentSlot(), stack);
    }

    public void startUsingItem(InteractionHand hand) {
        usedItemHand = hand;
    }

    public InteractionHand getUsedItemHand() {
        return usedItemHand;
    }

    public void completeUsingItem() {
        getItemInHand(usedItemHand).shrink(1);
    }

    public void hurt(DamageSource source, float amount) {
        health -= amount;
        if (health <= 0 && checkTotemDeathProtection(source)) health = 1;
    }

    public boolean isDeadOrDying() {
        return health <= 0;
    }

    /**
     * The damage source is ignored, so a totem saves even from damage that Minecraft lets past it,
     * such as falling into the void.
     */
    private boolean checkTotemDeathProtection(DamageSource source) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack stack = getItemInHand(hand);
            if (stack.is(Items.TOTEM_OF_UNDYING)) {
                stack.shrink(1);
                return true;
            }
        }
        return false;
    }
}
