/*
 * Sets up the mod at startup and builds the /Bradano command tree that reads and changes the four
 * refill flags kept by BuhuoSettings. Initialisation only logs and, when the Fabric networking
 * module is present, hands off to BuhuoNetworking. Each command has two forms: without an argument
 * it reports the current flag, and with a boolean it saves the new value through BuhuoSettings.set
 * before confirming. Query and change both rely on the same mode strings that BuhuoSettings.get
 * switches on.
 */
package cn.bradano.buhuo;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;

import java.io.IOException;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.permissions.Permissions;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BuhuoMod implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("bradano_buhuo");

    @Override
    public void onInitialize() {
        LOGGER.info("Bradano refill initialized; Fabric API is optional");
        // Without the networking module the payloads are never registered, so only the commands
        // remain available.
        if (FabricLoader.getInstance().isModLoaded("fabric-networking-api-v1")) {
            BuhuoNetworking.init();
        }
    }

    public static void registerCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        var root = Commands.literal("Bradano");
        var buhuo = Commands.literal("buhuo");
        // Each literal doubles as the BuhuoSettings key, so a word outside its four cases would
        // make get throw IllegalArgumentException when run.
        for (String mode : new String[]{"all", "jiaren"}) {
            // The permission check sits on the boolean argument node, so any source can query a
            // flag but only gamemaster-level sources can set it.
            buhuo.then(Commands.literal(mode).executes(context -> status(context.getSource(), mode))
                    .then(Commands.argument("enabled", BoolArgumentType.bool())
                            .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                            .executes(context -> change(context.getSource(), mode,
                                    BoolArgumentType.getBool(context, "enabled")))));
        }
        root.then(buhuo);

        for (String mode : new String[]{"tutengbuhuo", "buhuobaogongju"}) {
            root.then(Commands.literal(mode).executes(context -> status(context.getSource(), mode))
                    .then(Commands.argument("enabled", BoolArgumentType.bool())
                            .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                            .executes(context -> change(context.getSource(), mode,
                                    BoolArgumentType.getBool(context, "enabled")))));
        }
        dispatcher.register(root);
    }

    private static int status(CommandSourceStack source, String mode) {
        source.sendSuccess(() -> Component.literal("[月月补货mod] " + displayMode(mode) + " = " + BuhuoSettings.get(mode)), false);
        // The result is 1 when the flag is on and 0 when it is off, so the command's return value
        // mirrors the setting.
        return BuhuoSettings.get(mode) ? 1 : 0;
    }

    /**
     * BuhuoSettings.set assigns the new flags only after the file is written, so returning 0 here
     * means the old value is still in force; it also fails this way when no world path is set.
     */
    private static int change(CommandSourceStack source, String mode, boolean enabled) {
        try {
            BuhuoSettings.set(mode, enabled);
        } catch (IOException exception) {
            LOGGER.error("Could not save refill settings", exception);
            source.sendFailure(Component.literal("[月月补货mod] 配置保存失败，开关未改变。"));
            return 0;
        }
        // Unlike status, true here broadcasts the change to other operators.
        source.sendSuccess(() -> Component.literal("[月月补货mod] " + displayMode(mode) + " = " + enabled), true);
        return 1;
    }

    /**
     * For example, "all" becomes "buhuo all" while "tutengbuhuo" stays as is, matching the command
     * path.
     */
    private static String displayMode(String mode) {
        return "tutengbuhuo".equals(mode) || "buhuobaogongju".equals(mode) ? mode : "buhuo " + mode;
    }
}
