// Stand-in for Minecraft's ServerPlayerGameMode: the player's game mode, mining and item use.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public GameType getGameModeForPlayer() {
        return gameModeForPlayer;
    }

    public boolean changeGameModeForPlayer(GameType gameType) {
        if (gameType == gameModeForPlayer) return false;
        gameModeForPlayer = gameType;
        // Only instabuild changes; Minecraft also sets flying and invulnerability for the mode.
        player.getAbilities().instabuild = gameType == GameType.CREATIVE;
        return true;
    }

    /** Mining wears the main-hand tool by one. */
    public boolean destroyBlock(BlockPos pos) {
        player.getItemBySlot(EquipmentSlot.MAINHAND).hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
        return true;
    }

    /** Using an item in the air uses one of it, as throwing an ender pearl does. */
    public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (stack.isEmpty() || stack.isDamageableItem()) return InteractionResult.PASS;
        stack.shrink(1);
        return InteractionResult.SUCCESS;
    }

    /** On a block, a block item places one and a damageable item wears by one. */
    public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand,
            BlockHitResult hit) {
        if (stack.getItem() instanceof BlockItem) stack.shrink(1);
        else if (stack.isDamageableItem()) stack.hurtAndBreak(1, player, hand.asEquipmentSlot());
        else return InteractionResult.PASS;
        return InteractionResult.SUCCESS;
    }
}
