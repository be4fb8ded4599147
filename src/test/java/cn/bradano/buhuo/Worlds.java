/*
 * Test helpers that bring up a server on a world folder, run commands on it while collecting what
 * they print, join players, and build or read shulker boxes of items; the server from start is
 * what the other server methods take.
 */
package cn.bradano.buhuo;

import com.mojang.authlib.GameProfile;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemContainerContents;

/** Test helper: a dedicated server started as the host starts it, commands run on it, players joined. */
final class Worlds {
    private Worlds() {}

    static MinecraftServer start(Path world) {
        FabricLoader.getInstance().start("main");
        MinecraftServer server = new MinecraftServer(world, null);
        server.loadLevel();
        return server;
    }

    /** Runs a command at a permission level, adding what it prints to output; returns its result. */
    static int run(MinecraftServer server, int level, String command, List<String> output) {
        // Printed messages are kept as plain text through getString, in the order they arrive.
        return server.getCommands().performPrefixedCommand(
                new CommandSourceStack(server, "Tester", level, message -> output.add(message.getString())), command);
    }

    static <P extends ServerPlayer> P join(MinecraftServer server, P player) {
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    static ServerPlayer join(MinecraftServer server, String name) {
        // Each call makes a random UUID, so two joins with one name are two different players.
        return join(server, new ServerPlayer(server, new GameProfile(UUID.randomUUID(), name)));
    }

    static ItemStack box(ItemStack... contents) {
        ItemStack box = new ItemStack(Items.SHULKER_BOX);
        // Stacks go into slots in argument order, so box(a, b) puts a in slot 0 and b in slot 1.
        box.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(List.of(contents)));
        return box;
    }

    static ItemStack inBox(ItemStack box, int slot) {
        // 27 matches a shulker box; unfilled slots stay EMPTY, and a slot outside 0 to 26 throws.
        NonNullList<ItemStack> items = NonNullList.withSize(27, ItemStack.EMPTY);
        box.get(DataComponents.CONTAINER).copyInto(items);
        return items.get(slot);
    }
}
