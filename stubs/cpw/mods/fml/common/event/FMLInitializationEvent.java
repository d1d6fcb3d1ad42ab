// Stand-in for FML's (Forge 1.7.10) init event, handed to the mod's @Mod.EventHandler init.
package cpw.mods.fml.common.event;

/**
 * Carries nothing here, unlike FML's, which extends FMLStateEvent.
 */
public class FMLInitializationEvent {
}
