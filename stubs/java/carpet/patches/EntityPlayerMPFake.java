// Stand-in for Carpet's fake player: a server player that no client controls.
package carpet.patches;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class EntityPlayerMPFake extends ServerPlayer {
    public EntityPlayerMPFake(MinecraftServer server, GameProfile profile) {
        super(server, profile);
    }
}
