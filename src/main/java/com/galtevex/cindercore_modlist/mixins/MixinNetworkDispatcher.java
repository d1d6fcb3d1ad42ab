/*
 * Empty mixin interface targeting NetworkDispatcher; it adds no members or behavior.
 */
package com.galtevex.cindercore_modlist.mixins;

import cpw.mods.fml.common.network.handshake.NetworkDispatcher;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(NetworkDispatcher.class)
public interface MixinNetworkDispatcher
{

}
