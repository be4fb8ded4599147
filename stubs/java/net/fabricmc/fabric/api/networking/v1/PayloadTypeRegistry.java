// Stand-in for Fabric API's PayloadTypeRegistry: the codec of each payload type, one registry per
// direction; transfer writes a payload with its codec and reads it back, as the wire would.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class PayloadTypeRegistry {
    private static final PayloadTypeRegistry SERVERBOUND = new PayloadTypeRegistry();
    private static final PayloadTypeRegistry CLIENTBOUND = new PayloadTypeRegistry();
    private final Map<CustomPacketPayload.Type<?>, StreamCodec<RegistryFriendlyByteBuf, ?>> codecs = new HashMap<>();

    public static PayloadTypeRegistry serverboundPlay() {
        return SERVERBOUND;
    }

    public static PayloadTypeRegistry clientboundPlay() {
        return CLIENTBOUND;
    }

    /**
     * Returns nothing here, whereas Fabric's register returns the type paired with its codec; a
     * repeated type throws in both.
     */
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<RegistryFriendlyByteBuf, T> codec) {
        if (codecs.putIfAbsent(type, codec) != null) throw new IllegalArgumentException("Payload type registered twice: " + type.id());
    }

    @SuppressWarnings("unchecked")
    public <T extends CustomPacketPayload> T transfer(T payload) {
        StreamCodec<RegistryFriendlyByteBuf, T> codec = (StreamCodec<RegistryFriendlyByteBuf, T>) codecs.get(payload.type());
        if (codec == null) throw new IllegalArgumentException("Payload type not registered: " + payload.type().id());
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        codec.encode(buffer, payload);
        return codec.decode(buffer);
    }
}
