// Stand-in for FML's (Forge 1.7.10) NetworkRegistry: the host fires its handshake event to other mods here; nothing listens in this stand-in.
package cpw.mods.fml.common.network;

import cpw.mods.fml.common.network.handshake.NetworkDispatcher;
import cpw.mods.fml.relauncher.Side;

public enum NetworkRegistry {
    INSTANCE;

    public void fireNetworkHandshake(NetworkDispatcher dispatcher, Side origin) {
    }
}
