// Stand-in for Minecraft's Player: inventory, ender chest, menus, and the interactions that use
// or wear the held item.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory();
    private final PlayerEnderChestContainer enderChestInventory = new PlayerEnderChestContainer();
    private final Abilities abilities = new Abilities();
    public final AbstractContainerMenu inventoryMenu = new AbstractContainerMenu() {};
    public AbstractContainerMenu containerMenu = inventoryMenu;

    protected Player(Level level, GameProfile profile) {
        super(level, profile.id());
        this.profile = profile;
    }

    public Component getName() {
        return Component.literal(profile.name());
    }

    public Inventory getInventory() {
        return inventory;
    }

    public PlayerEnderChestContainer getEnderChestInventory() {
        return enderChestInventory;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    public abstract boolean isSpectator();

    @Override public ItemStack getItemBySlot(EquipmentSlot slot) { return inventory.getItemBySlot(slot); }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) { inventory.setItemBySlot(slot, stack); }

    public void closeContainer() {
        containerMenu.removed(this);
        containerMenu = inventoryMenu;
    }

    /** Uses one of the held item on the entity, as feeding an animal does. */
    public InteractionResult interactOn(Entity target, InteractionHand hand, Vec3 hit) {
        // Any held item that is not damageable is used up on any entity, unlike Minecraft, where
        // the target decides what the item does.
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || stack.isDamageableItem()) return InteractionResult.PASS;
        stack.shrink(1);
        return InteractionResult.SUCCESS;
    }

    public void attack(Entity target) {
        // The main-hand item wears on every call, whatever the target, unlike Minecraft, which
        // wears it only after hitting a living entity.
        getItemInHand(InteractionHand.MAIN_HAND).hurtAndBreak(1, this, EquipmentSlot.MAINHAND);
    }

    public boolean stabAttack(EquipmentSlot slot, Entity target, float damage, boolean secondary, boolean knockback,
            boolean damageWeapon) {
        if (damageWeapon) getItemBySlot(slot).hurtAndBreak(1, this, slot);
        return true;
    }
}
