// Stand-in for SpongeMixins' CallbackInfoReturnable, handed to an @Inject method.
package org.spongepowered.asm.mixin.injection.callback;

/**
 * Empty here, unlike Mixin's, which can cancel and set the return value.
 */
public class CallbackInfoReturnable<R> {
}
