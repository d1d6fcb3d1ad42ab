// Stand-in for FML's (Forge 1.7.10) NetworkDispatcher: the channel attribute keys FML sets and the player the mixins read by reflection.
package cpw.mods.fml.common.network.handshake;

import io.netty.util.AttributeKey;

import net.minecraft.entity.player.EntityPlayerMP;

public class NetworkDispatcher {
    public static final AttributeKey<NetworkDispatcher> FML_DISPATCHER = new AttributeKey<NetworkDispatcher>("fml:dispatcher");
    public static final AttributeKey<Boolean> IS_LOCAL = new AttributeKey<Boolean>("fml:isLocal");

    private final EntityPlayerMP player;

    /**
     * FML builds this from a network manager, not from a player.
     */
    public NetworkDispatcher(EntityPlayerMP player) {
        this.player = player;
    }
}
