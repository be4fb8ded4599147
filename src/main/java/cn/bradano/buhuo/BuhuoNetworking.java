/*
 * Carries settings between server and clients over two custom payloads. Incoming requests are
 * moved onto the server thread, checked and saved by apply, and answered with a State snapshot. A
 * successful change is pushed to every online player so all clients stay in sync, while queries
 * and errors go only to the sender. Each snapshot packs the flags into bits in MODES order and
 * computes editable for the recipient.
 */
package cn.bradano.buhuo;

import com.mojang.authlib.GameProfile;

import java.io.IOException;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;

public final class BuhuoNetworking {
    private BuhuoNetworking() {
    }

    public static void init() {
        PayloadTypeRegistry.serverboundPlay().register(BuhuoPackets.Request.ID, BuhuoPackets.Request.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(BuhuoPackets.State.ID, BuhuoPackets.State.CODEC);
        // The receiver runs off the main thread; execute hands the work to the server thread
        // before settings or the player list are touched.
        ServerPlayNetworking.registerGlobalReceiver(BuhuoPackets.Request.ID,
                (payload, context) -> context.server().execute(() -> handle(context.server(), context.player(), payload)));
    }

    public static boolean mayEdit(MinecraftServer server, ServerPlayer player) {
        // On a dedicated server there is no single-player profile, so only the permission check
        // can grant editing.
        GameProfile owner = server.getSingleplayerProfile();
        return owner != null && owner.id().equals(player.getUUID())
                || player.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER);
    }

    public static BuhuoPackets.State snapshot(MinecraftServer server, ServerPlayer player, int error) {
        int bits = 0;
        for (int i = 0; i < BuhuoPackets.MODES.length; i++) {
            if (BuhuoSettings.get(BuhuoPackets.MODES[i])) {
                // Bit i is MODES[i]; with "all" and "tutengbuhuo" on, bits = 1 | 4 = 5.
                bits |= 1 << i;
            }
        }
        return new BuhuoPackets.State(bits, mayEdit(server, player), error);
    }

    // Returns 0 on success (or a plain query with mode -1), 1 without permission,
    // 2 for an unknown mode and 3 when saving failed.
    public static int apply(MinecraftServer server, ServerPlayer player, BuhuoPackets.Request request) {
        // The query value is checked before the range test so -1 is not reported as an unknown
        // mode.
        if (request.mode() == -1) {
            return 0;
        }
        if (request.mode() < 0 || request.mode() >= BuhuoPackets.MODES.length) {
            return 2;
        }
        // Range is validated before permission, so an unknown mode yields 2 even for players who
        // may not edit.
        if (!mayEdit(server, player)) {
            return 1;
        }
        try {
            BuhuoSettings.set(BuhuoPackets.MODES[request.mode()], request.enabled());
            return 0;
        } catch (IOException exception) {
            BuhuoMod.LOGGER.error("Could not save quick settings", exception);
            return 3;
        }
    }

    private static void handle(MinecraftServer server, ServerPlayer player, BuhuoPackets.Request request) {
        int error = apply(server, player, request);
        // A request that leaves the flag unchanged still returns 0 from apply and is broadcast
        // like a real change.
        if (request.mode() >= 0 && error == 0) {
            for (ServerPlayer viewer : server.getPlayerList().getPlayers()) {
                send(server, viewer, 0);
            }
        } else {
            send(server, player, error);
        }
    }

    private static void send(MinecraftServer server, ServerPlayer player, int error) {
        // Clients that have not registered the state channel are skipped instead of being sent an
        // unknown payload.
        if (ServerPlayNetworking.canSend(player, BuhuoPackets.State.ID)) {
            ServerPlayNetworking.send(player, snapshot(server, player, error));
        }
    }
}
