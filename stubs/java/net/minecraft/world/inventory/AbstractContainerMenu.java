// Stand-in for Minecraft's AbstractContainerMenu: an open menu and the stack on its cursor, which
// goes back into the inventory when the menu is closed.
package net.minecraft.world.inventory;

import net.minecraft.util.Prediction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    private ItemStack carried = ItemStack.EMPTY;

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    /** The stand-in client reads the same stacks, so there is nothing to send. */
    public void broadcastChanges() {
    }

    public void removed(Player player) {
        if (!carried.isEmpty()) player.getInventory().placeItemBackInInventory(carried, Prediction.SERVER_ONLY);
        carried = ItemStack.EMPTY;
    }
}
