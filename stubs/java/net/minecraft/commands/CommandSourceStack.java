// Stand-in for Minecraft's CommandSourceStack: who runs a command, with what permission, and where
// its feedback goes; feedback that is broadcast also reaches the other operators.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;

public final class CommandSourceStack {
    private final MinecraftServer server;
    private final String name;
    private final PermissionSet permissions;
    private final Consumer<Component> output;

    public CommandSourceStack(MinecraftServer server, String name, int level, Consumer<Component> output) {
        this.server = server;
        this.name = name;
        this.permissions = new PermissionSet(level);
        this.output = output;
    }

    public PermissionSet permissions() {
        return permissions;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        Component text = message.get();
        output.accept(text);
        if (!broadcastToOps) return;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (!player.getName().getString().equals(name) && server.getPlayerList().isOp(player.getUUID())) {
                // Unlike Minecraft, no game rule is checked here, and the relayed text gets no
                // grey italic style.
                player.sendSystemMessage(Component.literal("[" + name + ": ").append(text.copy()).append("]"));
            }
        }
    }

    public void sendFailure(Component message) {
        output.accept(message.copy().withStyle(net.minecraft.ChatFormatting.RED));
    }
}
