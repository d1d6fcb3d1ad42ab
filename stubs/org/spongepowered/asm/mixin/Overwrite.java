// Stand-in for SpongeMixins' @Overwrite annotation; kept at run time, where the host reads it.
package org.spongepowered.asm.mixin;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Overwrite {
}
