package com.galtevex.cindercore_modlist.mixins;

import com.galtevex.cindercore.network.PacketInterceptor;
import com.galtevex.cindercore_modlist.CinderCoreModlist;
import com.galtevex.cindercore_modlist.util.HandshakeUtils;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.handshake.FMLHandshakeMessage;
import cpw.mods.fml.common.network.handshake.FMLHandshakeServerState;
import cpw.mods.fml.common.network.handshake.NetworkDispatcher;
import cpw.mods.fml.common.registry.GameData;
import cpw.mods.fml.relauncher.Side;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(targets = "cpw.mods.fml.common.network.handshake.FMLHandshakeServerState$3")
public abstract class MixinFMLHandshakeServerStateWAITINGCACK {

    @Overwrite
    public FMLHandshakeServerState accept(ChannelHandlerContext ctx, FMLHandshakeMessage msg)
    {
        //this is almost the same as vanilla fml, but it modifies the modlist before sending it out

        // all good, fire off the registry snapshot
        if (!ctx.channel().attr(NetworkDispatcher.IS_LOCAL).get())
        {
            System.out.println("[CinderCore] Initiating modified handshake WAITINGCACK");

            // get player uuid
            EntityPlayerMP player = null;
            // NetworkDispatcher keeps the player in a private field, so it is read by reflection.
            try {
                NetworkDispatcher dispatcher = ctx.channel().attr(NetworkDispatcher.FML_DISPATCHER).get();
                Field playerField = NetworkDispatcher.class.getDeclaredField("player");
                playerField.setAccessible(true);
                player = (EntityPlayerMP) playerField.get(dispatcher);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                e.printStackTrace();
            }
            UUID uuid = player.func_110124_au();

            //generate the players unique fallback maps here
            CinderCoreModlist.generatePlayerItemFallbackMap(uuid);
            // The entity and custom maps are rebuilt here too, replacing any from an earlier
            // login, so later lookups for this player find them.
            CinderCoreModlist.generatePlayerEntityFallbackMap(uuid);
            CinderCoreModlist.generatePlayerCustomFallbackMap(uuid);
            cpw.mods.fml.common.registry.GameData.GameDataSnapshot itemlist = GameData.buildItemDataList(); //this is the object containing the modlist we will be modifying
            Map<Integer, Integer> fallbacks = CinderCoreModlist.getPlayerItemFallbacks(uuid); //this is the overwrite map that contains the details about which unique id fallbacks this player needs

            //save the fml channel that was opened with this player
            Channel channel = ctx.channel();
            // The interceptor finds the player through this channel, so the entry must exist
            // before any later registry write.
            CinderCoreModlist.channel_map.put(uuid, channel);

            // ctx.writeAndFlush below travels from this handler's context toward the head, so the
            // interceptor at the tail never sees the login snapshot. The snapshot is modified
            // directly instead, and only once.
            channel.pipeline().addLast("modification_handler", new PacketInterceptor());

            //alter the modlist depending on the player fallback map
            itemlist = HandshakeUtils.modifyGameDataSnapshot(itemlist, fallbacks);

            //send the modified itemlist as normal
            ctx.writeAndFlush(new FMLHandshakeMessage.ModIdData(itemlist)).addListener(ChannelFutureListener.FIRE_EXCEPTION_ON_FAILURE);
        }
        FMLHandshakeServerState currentState = FMLHandshakeServerState.WAITINGCACK;
        // Sent on local and remote connections alike, after any registry data. The handshake is
        // then reported complete.
        ctx.writeAndFlush(new FMLHandshakeMessage.HandshakeAck(currentState.ordinal())).addListener(ChannelFutureListener.FIRE_EXCEPTION_ON_FAILURE);
        NetworkRegistry.INSTANCE.fireNetworkHandshake(ctx.channel().attr(NetworkDispatcher.FML_DISPATCHER).get(), Side.SERVER);
        return FMLHandshakeServerState.COMPLETE;

    }
}
