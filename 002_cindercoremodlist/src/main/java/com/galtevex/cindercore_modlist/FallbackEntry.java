package com.galtevex.cindercore_modlist;

public class FallbackEntry {
    // Original ID -> Fallback ID mapping, tied to a mod id and the version of that mod
    // Players that don't have the mod at this version or newer get the fallback ID instead of the original one
    // Mod ids are compared exactly, including capitalization
    
    public final int original_ID;
    public final int fallback_ID;
    public final String mod_name;
    public final String version;


    public FallbackEntry(int default_ID, int fall_ID, String mod, String mod_version) {
        original_ID = default_ID;
        fallback_ID = fall_ID;
        mod_name = mod;
        version = mod_version;
    }
}
