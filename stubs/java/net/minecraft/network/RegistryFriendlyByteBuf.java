// Stand-in for Minecraft's RegistryFriendlyByteBuf: the netty buffer a packet is written to and
// read from.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

public final class RegistryFriendlyByteBuf {
    public final ByteBuf buffer = Unpooled.buffer();
}
