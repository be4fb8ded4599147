// Stand-in for Minecraft's client start: starts the client, opens the world folder given (default
// "world") as a singleplayer world and joins it; each console line is then the player's input,
// and what is on screen is printed after it.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;

import fi.dy.masa.malilib.config.IConfigBase;
import fi.dy.masa.malilib.event.InputEventHandler;
import fi.dy.masa.malilib.gui.GuiConfigsBase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws IOException {
        Minecraft client = Minecraft.getInstance();
        GameProfile player = new GameProfile(UUID.randomUUID(), "Player");
        MinecraftServer server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "world"), player);
        server.loadLevel();
        client.join(server, player);
        System.out.println("Joined! Type keys held together (N C), <option> = <value>, esc, or quit");
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null && !line.trim().equals("quit"); ) {
            if (line.isBlank()) continue;
            input(client, line.trim());
            show(client);
        }
        client.disconnect();
        server.stopServer();
    }

    /**
     * Unlike the game, this reads input from console lines. "esc" closes the screen, and "name =
     * value" edits that option on an open config screen. Words such as "n c" press N and C
     * together. A line starting with "=" has no name, so it fails the key pattern and is rejected.
     */
    private static void input(Minecraft client, String line) {
        int equals = line.indexOf('=');
        if (line.equals("esc")) {
            client.gui.setScreen(null);
        } else if (equals > 0) {
            String name = line.substring(0, equals).trim();
            if (client.gui.screen() instanceof GuiConfigsBase screen
                    && screen.getListWidget().getEntries().stream().anyMatch(option -> option.getName().equals(name))) {
                screen.getListWidget().edit(name, line.substring(equals + 1).trim());
            } else {
                System.out.println("No option " + name + " on the screen");
            }
        } else if (line.matches("\\w+( +\\w+)*")) {
            InputEventHandler.getKeybindManager().pressKeys(line.toUpperCase().split(" +"));
        } else {
            System.out.println("Not keys, <option> = <value>, esc or quit: " + line);
        }
    }

    private static void show(Minecraft client) {
        if (!(client.gui.screen() instanceof GuiConfigsBase screen)) {
            System.out.println("No screen is open");
            return;
        }
        screen.getLabels().forEach(System.out::println);
        for (IConfigBase option : screen.getListWidget().getEntries()) {
            System.out.println(option.getName() + " = " + option.getAsJsonElement().getAsString());
        }
    }
}
