/*
 * Holds one fixed mapping from an original ID to a fallback ID, labelled with a free-form type
 * string and tied to a mod name and version.
 */
package com.galtevex.cindercore_modlist;

public class CustomFallbackEntry {

    public final int original_id;
    public final int fallback_id;
    public final String mod_name;
    public final String version;
    public final String type;

    /**
     * The type argument comes third, before mod and version, which differs from the order the
     * fields are declared in.
     */
    public CustomFallbackEntry(int default_id, int fall_id, String custom_type, String mod, String mod_version) {
        original_id = default_id;
        fallback_id = fall_id;
        mod_name = mod;
        version = mod_version;
        type = custom_type;
    }
}
