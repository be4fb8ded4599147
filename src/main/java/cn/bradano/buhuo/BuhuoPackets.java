/*
 * Defines the two wire payloads in the bradano_buhuo namespace. Request goes client to server with
 * a mode index into MODES (-1 meaning just query) and the wanted value. State goes back with a
 * flag bitmask, whether the recipient may edit, and an error code from BuhuoNetworking.apply.
 * MODES is the shared contract: index i is both a request's mode and bit i of flags.
 */
package cn.bradano.buhuo;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class BuhuoPackets {
    private BuhuoPackets() {
    }

    /**
     * Reordering this array changes which setting each request index and each state bit refers to
     * on both sides.
     */
    public static final String[] MODES = {"all", "jiaren", "tutengbuhuo", "buhuobaogongju"};

    public record Request(int mode, boolean enabled) implements CustomPacketPayload {
        public static final Type<Request> ID = new Type<>(
                Identifier.fromNamespaceAndPath("bradano_buhuo", "settings_request"));
        /**
         * Fields are encoded in the order listed, a VarInt mode followed by a boolean, and decoded
         * back in that order.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, Request> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, Request::mode,
                ByteBufCodecs.BOOL, Request::enabled,
                Request::new);

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return ID;
        }
    }

    public record State(int flags, boolean editable, int error) implements CustomPacketPayload {
        public static final Type<State> ID = new Type<>(
                Identifier.fromNamespaceAndPath("bradano_buhuo", "settings_state"));
        public static final StreamCodec<RegistryFriendlyByteBuf, State> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, State::flags,
                ByteBufCodecs.BOOL, State::editable,
                ByteBufCodecs.VAR_INT, State::error,
                State::new);

        /**
         * The mode is an index into MODES; for flags 5, enabled(2) tests 5 & 4 and returns true,
         * while enabled(1) tests 5 & 2 and returns false.
         */
        public boolean enabled(int mode) {
            return (flags & (1 << mode)) != 0;
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return ID;
        }
    }
}
