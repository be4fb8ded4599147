// Stand-in for Minecraft's dedicated server start: opens the world folder given (default "world"),
// starts the mods, loads the level, then runs each console line as a command until "stop".
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws IOException {
        FabricLoader.getInstance().start("main");
        MinecraftServer server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "world"), null);
        server.loadLevel();
        System.out.println("Done! Type a command, or stop");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null && !line.trim().equals("stop"); ) {
            if (!line.isBlank()) server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), line.trim());
        }
        server.stopServer();
    }
}
