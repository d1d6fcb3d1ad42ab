// Stand-in for FML's (Forge 1.7.10) Side.
package cpw.mods.fml.relauncher;

public enum Side {
    /**
     * FML's Side also has CLIENT; this stub has only SERVER.
     */
    SERVER
}
