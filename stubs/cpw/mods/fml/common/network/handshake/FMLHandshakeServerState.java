// Stand-in for FML's (Forge 1.7.10) server handshake states, in FML's order (the mixins replace the states' accept).
package cpw.mods.fml.common.network.handshake;

public enum FMLHandshakeServerState {
    /**
     * FML also has DONE and ERROR after COMPLETE; this stub stops here.
     */
    START, HELLO, WAITINGCACK, COMPLETE
}
