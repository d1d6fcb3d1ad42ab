/*
 * Rewrites outbound FML registry-id messages for each player. When a ModIdData is written, the
 * handler finds the UUID in CinderCoreModlist.channel_map that owns this channel. It then replaces
 * the message with one built from a snapshot adjusted by that player's item fallbacks. Other
 * messages, and a ModIdData on a channel absent from the map, pass on unchanged.
 */
package com.galtevex.cindercore.network;

import com.galtevex.cindercore_modlist.CinderCoreModlist;
import com.galtevex.cindercore_modlist.util.HandshakeUtils;

import cpw.mods.fml.common.network.handshake.FMLHandshakeMessage;
import cpw.mods.fml.common.registry.GameData;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;

import java.util.Map;
import java.util.UUID;

public class PacketInterceptor extends ChannelOutboundHandlerAdapter {

    //registry data written to a player's channel after the handshake gets the same fallbacks as the one sent at login
    @Override
    public void write(ChannelHandlerContext ctx, Object msg, ChannelPromise promise) throws Exception {
        if (msg instanceof FMLHandshakeMessage.ModIdData) {
            for (Map.Entry<UUID, Channel> entry : CinderCoreModlist.channel_map.entrySet()) {
                // Reference equality: the player is matched by the very Channel object stored for
                // it.
                if (entry.getValue() == ctx.channel()) {
                    FMLHandshakeMessage.ModIdData data = (FMLHandshakeMessage.ModIdData) msg;
                    GameData.GameDataSnapshot itemlist = new GameData.GameDataSnapshot(data.dataList(), data.blockSubstitutions(), data.itemSubstitutions());
                    itemlist = HandshakeUtils.modifyGameDataSnapshot(itemlist, CinderCoreModlist.getPlayerItemFallbacks(entry.getKey()));
                    msg = new FMLHandshakeMessage.ModIdData(itemlist);
                }
            }
        }
        // Runs for every message, rewritten or not, with the caller's promise.
        super.write(ctx, msg, promise);
    }
}
