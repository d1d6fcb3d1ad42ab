// Stand-in for SpongeMixins' @Inject annotation; kept at run time, where the host reads it.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Inject {
    String[] method();
    At[] at();
    /**
     * Must be given here, unlike Mixin, which defaults cancellable to false.
     */
    boolean cancellable();
}
