package com.galtevex.cindercore_modlist;

public class FallbackEntry {
    // Original ID -> Fallback ID mapping, tied to a mod id and the version of that mod
    // Players that don't have the mod at this version or newer get the fallback ID instead of the original one
    // Mod ids are compared exactly, including capitalization

    public final int original_id;
    public final int fallback_id;
    public final String mod_name;
    public final String version;

    /**
     * Item and entity maps are keyed by the registration id, so there original_id is only logged.
     */
    public FallbackEntry(int default_id, int fall_id, String mod, String mod_version) {
        original_id = default_id;
        fallback_id = fall_id;
        mod_name = mod;
        version = mod_version;
    }
}
