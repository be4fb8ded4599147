// Stand-in for a portable shulker box mod's menu: a shulker box opened from an inventory slot.
package quickshulker;

import net.minecraft.world.inventory.AbstractContainerMenu;

public class QuickShulkerMenu extends AbstractContainerMenu {
    private final int usedSlot;

    public QuickShulkerMenu(int usedSlot) {
        this.usedSlot = usedSlot;
    }

    public int getUsedSlotInPlayerInv() {
        return usedSlot;
    }
}
