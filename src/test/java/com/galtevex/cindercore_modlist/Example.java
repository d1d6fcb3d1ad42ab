/*
 * Drives the mod without a server. main registers fallbacks tied to emberlib 1.2 plus two registry
 * names, then connects one player reporting emberlib 1.2 and one reporting 1.1. For each it prints
 * the handshake's final state, every message queued on that player's channel and the fallback maps
 * stored for the UUID. HandshakeTest reuses handshake and expects it to return COMPLETE.
 */
package com.galtevex.cindercore_modlist;

import com.galtevex.cindercore_modlist.mixins.MixinFMLHandshakeServerStateHELLO;
import com.galtevex.cindercore_modlist.mixins.MixinFMLHandshakeServerStateWAITINGCACK;

import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.network.handshake.FMLHandshakeMessage;
import cpw.mods.fml.common.network.handshake.FMLHandshakeServerState;
import cpw.mods.fml.common.network.handshake.NetworkDispatcher;
import cpw.mods.fml.common.registry.GameData;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.embedded.EmbeddedChannel;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Plays the host's part: FML's init event, then two players' server handshakes through the mixins, as SpongeMixins weaves them, over netty EmbeddedChannels.
public class Example {

    public static void main(String[] args) throws Exception {
        new CinderCoreModlist().init(new FMLInitializationEvent());

        // a dependent mod registers its fallbacks: without emberlib 1.2 or newer, a player gets the vanilla ids
        CinderCoreModlist.register_item_fallback(4096, new FallbackEntry(4096, 280, "emberlib", "1.2"));
        CinderCoreModlist.register_entity_fallback(210, new FallbackEntry(210, 90, "emberlib", "1.2"));
        // Custom fallbacks are grouped under a category key, here potion id 40 -> 1.
        CinderCoreModlist.register_custom_fallback("potion", new CustomFallbackEntry(40, 1, "potion", "emberlib", "1.2"));
        GameData.registry.put("minecraft:stick", 280);
        // With emberlib 1.1 the player's item map should hold 4096 -> 280, and the ModIdData sent
        // should list only minecraft:stick=280, as HandshakeTest checks for gearmod; with 1.2 both
        // names go out.
        GameData.registry.put("emberlib:ember_rod", 4096);

        for (String version : new String[] {"1.2", "1.1"}) {
            UUID uuid = UUID.randomUUID();
            Map<String, String> mods = new HashMap<>();
            mods.put("FML", "7.10.99.99");
            mods.put("emberlib", version);
            // The do-nothing handler gives the pipeline a first context for handshake to pass on;
            // an empty pipeline would have none.
            EmbeddedChannel channel = new EmbeddedChannel(new ChannelInboundHandlerAdapter());
            System.out.println("[Example] Player " + uuid + " with emberlib " + version + ": handshake returns " + handshake(channel, uuid, mods, false));
            // Drains the outbound queue until it is empty, in the order the handshake wrote.
            for (Object msg; (msg = channel.readOutbound()) != null; ) {
                // Only these two message types are expected; any other would fail the cast.
                if (msg instanceof FMLHandshakeMessage.ModIdData)
                    System.out.println("[Example] Sent ModIdData: " + ((FMLHandshakeMessage.ModIdData) msg).dataList());
                else
                    System.out.println("[Example] Sent HandshakeAck, phase " + ((FMLHandshakeMessage.HandshakeAck) msg).phase());
            }
            System.out.println("[Example] Item fallbacks " + CinderCoreModlist.getPlayerItemFallbacks(uuid) + ", entity fallbacks " + CinderCoreModlist.getPlayerEntityFallbacks(uuid) + ", custom fallbacks " + CinderCoreModlist.getPlayerCustomFallbacks(uuid));
        }
    }

    // the attributes FML sets on a player's channel, then HELLO.accept (with the injection at its RETURN) and WAITINGCACK.accept
    public static FMLHandshakeServerState handshake(EmbeddedChannel channel, UUID uuid, Map<String, String> mods, boolean local) throws Exception {
        channel.attr(NetworkDispatcher.IS_LOCAL).set(local);
        // The dispatcher carries a player built from uuid, which ties the handshake's results to
        // that UUID.
        channel.attr(NetworkDispatcher.FML_DISPATCHER).set(new NetworkDispatcher(new EntityPlayerMP(uuid)));
        ChannelHandlerContext ctx = channel.pipeline().firstContext();
        // Found by its exact parameter types; setAccessible lets the call go through whatever the
        // method's declared access.
        Method onAccept = MixinFMLHandshakeServerStateHELLO.class.getDeclaredMethod("onAccept", ChannelHandlerContext.class, FMLHandshakeMessage.class, CallbackInfoReturnable.class);
        onAccept.setAccessible(true);
        // An empty anonymous subclass supplies an instance to call on, and the client's mod list
        // arrives wrapped as a ModList.
        onAccept.invoke(new MixinFMLHandshakeServerStateHELLO() { }, ctx, new FMLHandshakeMessage.ModList(mods), new CallbackInfoReturnable<FMLHandshakeServerState>());
        // WAITINGCACK's accept gets no message here; its returned state is what handshake reports.
        return new MixinFMLHandshakeServerStateWAITINGCACK() { }.accept(ctx, null);
    }
}
