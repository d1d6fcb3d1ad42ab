package com.galtevex.cindercore_modlist.util;

import cpw.mods.fml.common.registry.GameData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HandshakeUtils {
    private static boolean shouldRemove(Map.Entry<String, Integer> p,
                                        Map<Integer, Integer> fallbackMap) {
        // Matches on the entry's numeric ID, not its name, against fallbackMap's keys.
        return fallbackMap.containsKey(p.getValue());
    }

    /**
     * Mutates inData in place and returns that same snapshot.
     */
    public static GameData.GameDataSnapshot
        modifyGameDataSnapshot(GameData.GameDataSnapshot inData, Map<Integer, Integer> fallbackMap) {
        // Only filled by the removeIf below, so substitution cleanup must follow it.
        List<String> removedKeys = new ArrayList<>();

        // Actually remove the named blocks and items
        inData.idMap.entrySet().removeIf(p -> {
            // Record removed entries to clean up the substitution list
            boolean toRemove = shouldRemove(p, fallbackMap);
            if (toRemove)
                removedKeys.add(p.getKey());
            return toRemove;
        });

        // Don't try to substitute entries that aren't there
        inData.blockSubstitutions.removeIf(removedKeys::contains);
        inData.itemSubstitutions.removeIf(removedKeys::contains);
        return inData;
    }
}
