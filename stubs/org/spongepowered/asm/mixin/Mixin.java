// Stand-in for SpongeMixins' @Mixin annotation (the host weaves the mixin into its targets); read from the class file, so CLASS retention.
package org.spongepowered.asm.mixin;

public @interface Mixin {
    Class<?>[] value() default {};
    String[] targets() default {};
}
