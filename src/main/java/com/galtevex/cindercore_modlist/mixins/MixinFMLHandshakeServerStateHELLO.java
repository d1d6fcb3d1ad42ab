/*
 * Captures the mod list a client sends during the FML server handshake and passes it to
 * CinderCoreModlist.savePlayerModList for the connecting player. The hook runs when the HELLO
 * state's accept returns and only reads the message, so the state the handshake moves to is
 * unchanged. The player comes from the NetworkDispatcher stored on the Netty channel, and its
 * private player field is read by reflection.
 */
package com.galtevex.cindercore_modlist.mixins;

import com.galtevex.cindercore_modlist.CinderCoreModlist;

import cpw.mods.fml.common.network.handshake.FMLHandshakeMessage;
import cpw.mods.fml.common.network.handshake.FMLHandshakeServerState;
import cpw.mods.fml.common.network.handshake.NetworkDispatcher;

import io.netty.channel.ChannelHandlerContext;

import java.lang.reflect.Field;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayerMP;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "cpw.mods.fml.common.network.handshake.FMLHandshakeServerState$2")
public abstract class MixinFMLHandshakeServerStateHELLO {
    @Inject(method = "accept", at = @At("RETURN"), cancellable = false)
    private void onAccept(ChannelHandlerContext ctx, FMLHandshakeMessage msg, CallbackInfoReturnable<FMLHandshakeServerState> cir) {
        // Only a ModList message carries the client's mods, so any other message passes through
        // untouched.
        if (msg == null || !(msg instanceof FMLHandshakeMessage.ModList)) {
            return;
        }

        FMLHandshakeMessage.ModList modListMsg = (FMLHandshakeMessage.ModList) msg;
        Map<String, String> modList = modListMsg.modList();

        // If the channel has no dispatcher, or the dispatcher has no player yet, nothing is saved.
        NetworkDispatcher dispatcher = ctx.channel().attr(NetworkDispatcher.FML_DISPATCHER).get();
        if (dispatcher != null) {
            try {
                // Reflection failures are printed and swallowed, so the handshake goes on without
                // saving the list.
                Field playerField = NetworkDispatcher.class.getDeclaredField("player");
                playerField.setAccessible(true);
                EntityPlayerMP player = (EntityPlayerMP) playerField.get(dispatcher);

                if (player != null) {
                    CinderCoreModlist.savePlayerModList(player.func_110124_au(), modList);
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
