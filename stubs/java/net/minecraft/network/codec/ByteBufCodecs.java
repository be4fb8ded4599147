// Stand-in for Minecraft's ByteBufCodecs: a boolean as one byte, an int as a VarInt (7 bits a
// byte, the high bit set while more follow).
package net.minecraft.network.codec;

import net.minecraft.network.RegistryFriendlyByteBuf;

public final class ByteBufCodecs {
    public static final StreamCodec<RegistryFriendlyByteBuf, Boolean> BOOL = StreamCodec.of(
            (buf, value) -> buf.buffer.writeBoolean(value), buf -> buf.buffer.readBoolean());
    public static final StreamCodec<RegistryFriendlyByteBuf, Integer> VAR_INT = StreamCodec.of((buf, value) -> {
        int rest = value;
        for (; (rest & ~0x7F) != 0; rest >>>= 7) buf.buffer.writeByte(rest & 0x7F | 0x80);
        buf.buffer.writeByte(rest);
    }, buf -> {
        int value = 0;
        // Minecraft rejects over five bytes; this stub reads on.
        for (int shift = 0; ; shift += 7) {
            byte next = buf.buffer.readByte();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) return value;
        }
    });

    private ByteBufCodecs() {}
}
