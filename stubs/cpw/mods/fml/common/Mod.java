// Stand-in for FML's (Forge 1.7.10) @Mod annotation: only the members this mod uses; kept at run time, where the host reads it.
package cpw.mods.fml.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Mod {
    String modid();
    String version();
    String dependencies();
    String acceptableRemoteVersions();
    boolean useMetadata();

    @Retention(RetentionPolicy.RUNTIME)
    @interface EventHandler {
    }
}
