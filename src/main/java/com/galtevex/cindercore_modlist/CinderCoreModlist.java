/*
 * Keeps static, process-wide registries of fallback ids for items, entities and custom types, each
 * tied to a mod name and minimum version, plus the mod:version list each player reported. From
 * these it builds per-player conversion maps: a registered id gets its fallback only when the
 * player lacks the mod or reports an older version. The handshake code calls the three generate
 * methods for a player, then reads the results through the getters. Generation reads the saved
 * modlist, so savePlayerModList must run first for that player. All state lives in plain HashMaps
 * shared by every caller.
 */
package com.galtevex.cindercore_modlist;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;

import io.netty.channel.Channel;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * acceptableRemoteVersions "*" lets clients connect whatever version of this mod they report, so
 * players without it can still join and be served fallbacks.
 */
@Mod(modid = CinderCoreModlist.MODID, version = CinderCoreModlist.VERSION, dependencies = "required-after:spongemixins@[1.1.0,)", acceptableRemoteVersions = "*", useMetadata = true)
public class CinderCoreModlist {

    public static final String MODID = "cindercore_modlist";
    public static final String VERSION = "1.0";
    
    //map containing the FML network channel associated with each player that went through the handshake
    public static final Map<UUID, Channel> channel_map = new HashMap<>();

    //map containing the mod:version pairs reported by each unique player
    private static final Map<UUID, Map<String, String>> player_mods = new HashMap<>();

    //map containing the item id:fallback pairs of all registered fallback ids
    private static final Map<Integer, FallbackEntry> item_fallback_map = new HashMap<>();

    //map containing the entity id:fallback pairs of all registered fallback ids
    private static final Map<Integer, FallbackEntry> entity_fallback_map = new HashMap<>();

    //map containing the "type:original id" key:fallback pairs of all registered custom fallbacks
    private static final Map<String, CustomFallbackEntry> custom_fallback_map = new HashMap<>();

    //map containing the item id conversions for each unique player
    //this is where the map generated for each player's unique modlist will be kept
    private static final Map<UUID, Map<Integer, Integer>> player_item_fallback_map = new HashMap<>();

    //map containing the entity id conversions for each unique player
    private static final Map<UUID, Map<Integer, Integer>> player_entity_fallback_map = new HashMap<>();

    //map containing the custom id conversions of each type for each unique player
    private static final Map<UUID, Map<String, Map<Integer, Integer>>> player_custom_fallback_map = new HashMap<>();

    
    private static final boolean debug = true;

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        System.out.println("Cinder Core Modlist initialized");
    }

    /**
     * Stores the caller's map itself under the player's id, replacing any list saved earlier for
     * that player.
     */
    public static void savePlayerModList(UUID playerId, Map<String, String> modList) {
        System.out.println("[CinderCoreModList] Running: savePlayerModList");
        player_mods.put(playerId, modList);
    }
    
    /**
     * Returns null when no channel has been recorded for this id.
     */
    public static Channel get_FML_channel (UUID uuid) {
        return channel_map.get(uuid);
    }
    
    /**
     * Returns null for a player whose modlist was never saved.
     */
    public static Map<String, String> getPlayerMods(UUID playerId) {
        System.out.println("[CinderCoreModList] Running: getPlayerMods");
        return player_mods.get(playerId);
    }

    /**
     * Checks only that the mod id is present, ignoring its version; an unknown player yields false
     * rather than an exception.
     */
    public static boolean hasPlayerMod(UUID playerId, String modId) {
        System.out.println("[CinderCoreModList] Running: hasPlayerMod");
        Map<String, String> mods = player_mods.get(playerId);
        return mods != null && mods.containsKey(modId);
    }
    
    /**
     * Returns the live registry map, so changes made through it alter what later generation sees.
     */
    public static Map<Integer, FallbackEntry> getItemFallbackMap() {
        System.out.println("[CinderCoreModList] Running: getItemFallbackMap");
        return item_fallback_map;
    }

    public static Map<Integer, FallbackEntry> getEntityFallbackMap() {
        System.out.println("[CinderCoreModList] Running: getEntityFallbackMap");
        return entity_fallback_map;
    }

    public static Map<String, CustomFallbackEntry> getCustomFallbackMap() {
        return custom_fallback_map;
    }

    /**
     * Registering the same original id again replaces the earlier entry. The whole map is printed
     * after every registration.
     */
    public static void register_item_fallback(Integer originalItemID, FallbackEntry fallback) {
        System.out.println("[CinderCoreModList] Running: register_item_fallback");
        System.out.println("[CinderCoreModList] Registering item fallback " + originalItemID + " -> " + fallback.fallback_id);
        item_fallback_map.put(originalItemID, fallback);
        
        if (item_fallback_map == null) {
            System.out.println("[CinderCoreModList] Item fallback map is null");
        } else if (item_fallback_map.isEmpty()) {
            System.out.println("[CinderCoreModList] Item fallback map is empty");
        } else {
            System.out.println("[CinderCoreModList] Contents of item fallback map:");
            printMapContents(item_fallback_map);
        }
    }

    public static void register_entity_fallback(Integer entity_ID, FallbackEntry fallback) {
        System.out.println("[CinderCoreModList] Running: register_entity_fallback");
        System.out.println("[CinderCoreModList] Registering entity fallback " + entity_ID + " -> " + fallback.fallback_id);
        entity_fallback_map.put(entity_ID, fallback);

        if (entity_fallback_map == null) {
            System.out.println("[CinderCoreModList] Entity fallback map is null");
        } else if (entity_fallback_map.isEmpty()) {
            System.out.println("[CinderCoreModList] Entity fallback map is empty");
        } else {
            System.out.println("[CinderCoreModList] Contents of entity fallback map:");
            printMapContents(entity_fallback_map);
        }
    }

    /**
     * The key combines type and original id, e.g. "block:42", so equal ids of different types
     * coexist while a repeat of the same pair overwrites.
     */
    public static void register_custom_fallback(String type, CustomFallbackEntry fallback) {
        System.out.println("[CinderCoreModList] Registering custom " + type + " fallback " + fallback.original_id + " -> " + fallback.fallback_id);
        custom_fallback_map.put(type + ":" + fallback.original_id, fallback);
    }

    /**
     * Null until generatePlayerItemFallbackMap has run for this player.
     */
    public static Map<Integer, Integer> getPlayerItemFallbacks(UUID playerId) {
        return player_item_fallback_map.get(playerId);
    }

    /**
     * Prints every player's entity map before returning this player's, which may be null if none
     * was generated.
     */
    public static Map<Integer, Integer> getPlayerEntityFallbacks(UUID playerId) {
        System.out.println("[CinderCoreModList] Running: getPlayerEntityFallbacks");
        System.out.println("[CinderCoreModlist] Getting entity fallbacks for user " + playerId);
        System.out.println("[CinderCoreModlist] Full list of player fallbacks:");
        printAllPlayerMapContents(player_entity_fallback_map);
        return player_entity_fallback_map.get(playerId);
    }

    public static Map<String, Map<Integer, Integer>> getPlayerCustomFallbacks(UUID player_id) {
        return player_custom_fallback_map.get(player_id);
    }

    /**
     * Requires a saved modlist for the player whenever any item fallback is registered; otherwise
     * playerModlist.get throws NullPointerException. The new map replaces the player's previous
     * one wholesale.
     */
    public static void generatePlayerItemFallbackMap(UUID playerId) {
        System.out.println("[CinderCoreModList] Running: generatePlayerItemFallbackMap");
        System.out.println("[CinderCoreModList] Generating fallback map for " + playerId);
        Map<String, String> playerModlist = player_mods.get(playerId);

        Map<Integer, Integer> fallbacks = new HashMap<>();
        if (item_fallback_map == null) System.out.println("[CinderCoreModList] Item fallback map is null");
        else {
            System.out.println("[CinderCoreModList] Contents of general fallback map during player map generation:");
            printMapContents(item_fallback_map);
        }
    
        // The registry key, not fallbackEntry.original_id, becomes the key of the player's
        // conversion map.
        for (Map.Entry<Integer, FallbackEntry> entry : item_fallback_map.entrySet()) {
            FallbackEntry fallbackEntry = entry.getValue();
            System.out.println("[CinderCoreModList] Checking for item " + fallbackEntry.original_id + " with fallback " + fallbackEntry.fallback_id + " from mod " + fallbackEntry.mod_name + " version " + fallbackEntry.version);
            String playerVersion = playerModlist.get(fallbackEntry.mod_name);
    
            // Example: an entry needing version "1.2" with the player on "1.1.10" compares 1=1,
            // then 1<2, giving -1, so the fallback is used; "1.2.0" compares equal, so it is not.
            if (playerVersion == null || compare_versions(playerVersion, fallbackEntry.version) < 0) {
                System.out.println("[CinderCoreModList] Player missing mod: " + fallbackEntry.mod_name + " version " + fallbackEntry.version);
                fallbacks.put(entry.getKey(), fallbackEntry.fallback_id);
            } else System.out.println("[CinderCoreModList] Player found to have mod: " + fallbackEntry.mod_name + " version " + playerVersion);
        }
        System.out.println("[CinderCoreModList] Adding to fallback map:");
        printMapContentsInt(fallbacks);
        player_item_fallback_map.put(playerId, fallbacks);
    }

    /**
     * Same selection rule as the item version, applied to the entity registry without the logging;
     * it likewise requires a saved modlist when entities are registered.
     */
    public static void generatePlayerEntityFallbackMap(UUID playerId) {
        System.out.println("[CinderCoreModList] Running: generatePlayerEntityFallbackMap");
        System.out.println("[CinderCoreModList] Generating fallback map for " + playerId);
        Map<String, String> playerModlist = player_mods.get(playerId);

        Map<Integer, Integer> fallbacks = new HashMap<>();
        for (Map.Entry<Integer, FallbackEntry> entry : entity_fallback_map.entrySet()) {
            FallbackEntry fallbackEntry = entry.getValue();
            String playerVersion = playerModlist.get(fallbackEntry.mod_name);

            if (playerVersion == null || compare_versions(playerVersion, fallbackEntry.version) < 0) {
                fallbacks.put(entry.getKey(), fallbackEntry.fallback_id);
            }
        }
        player_entity_fallback_map.put(playerId, fallbacks);
    }

    /**
     * Builds one inner map per fallback type, holding original id to fallback id for entries the
     * player's mods cannot satisfy.
     */
    public static void generatePlayerCustomFallbackMap(UUID player_id) {
        Map<String, String> player_modlist = player_mods.get(player_id);


        Map<String, Map<Integer, Integer>> fallbacks = new HashMap<>();

        // Grouping uses fallbackEntry.type rather than parsing the "type:id" registry key.
        for (Map.Entry<String, CustomFallbackEntry> entry : custom_fallback_map.entrySet()) {
            CustomFallbackEntry fallbackEntry = entry.getValue();
            String player_version = player_modlist.get(fallbackEntry.mod_name);
            // Skips the entry when the player has the mod at the required version or newer.
            if (player_version != null && compare_versions(player_version, fallbackEntry.version) >= 0) {
                continue;
            }

            // Inner maps are created only for types that actually need a fallback, so a player who
            // needs none gets an empty outer map.
            Map<Integer, Integer> type_fallbacks = fallbacks.get(fallbackEntry.type);
            if (type_fallbacks == null) {
                type_fallbacks = new HashMap<>();
                fallbacks.put(fallbackEntry.type, type_fallbacks);
            }
            type_fallbacks.put(fallbackEntry.original_id, fallbackEntry.fallback_id);
        }

        player_custom_fallback_map.put(player_id, fallbacks);
    }

    /**
     * Strict comparison: any segment that is not an integer, such as "0a" in "1.0a", throws
     * NumberFormatException. Missing trailing segments count as 0, and "1.10" beats "1.9" because
     * 10 > 9.
     */
    public static int compareVersions(String version1, String version2) {
        System.out.println("[CinderCoreModList] Running: compareVersions");
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");

        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int part1 = i < parts1.length ? Integer.parseInt(parts1[i]) : 0;
            int part2 = i < parts2.length ? Integer.parseInt(parts2[i]) : 0;
            if (part1 != part2) {
                return part1 < part2 ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Lenient comparison used by generation. Segments are compared numerically left to right, and
     * missing ones count as 0, so "1" equals "1.0". Unparsable segments also count as 0:
     * "1.0-beta" splits into "1" and "0-beta", which compares equal to "1.0". Example: "1.7.10" vs
     * "1.7.2" returns 1 at the third segment.
     */
    public static int compare_versions(String version1, String version2) {
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int part1 = (i < parts1.length) ? parse_version_part(parts1[i]) : 0;
            int part2 = (i < parts2.length) ? parse_version_part(parts2[i]) : 0;
            if (part1 != part2) {
                return part1 < part2 ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Turns a non-numeric segment into 0 rather than failing the whole comparison.
     */
    private static int parse_version_part(String part) {
        try {
            return Integer.parseInt(part);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Prints each registry key with its fallback id only; mod name and version are not shown.
     */
    public static void printMapContents(Map<Integer, FallbackEntry> map) {
        if (map.isEmpty()) {
            System.out.println("[CinderCoreModList] Map is empty.");
        } else {
            for (Map.Entry<Integer, FallbackEntry> entry : map.entrySet()) {
                System.out.println("[CinderCoreModList] Key: " + entry.getKey() + ", Value: " + entry.getValue().fallback_id);
            }
        }
    }

    /**
     * Prints the composite "type:id" key followed by the entry's original and fallback ids.
     */
    public static void printMapContentsCustom(Map<String, CustomFallbackEntry> map) {
        if (map.isEmpty()) {
            System.out.println("[CinderCoreModList] Map is empty.");
        } else {
            for (Map.Entry<String, CustomFallbackEntry> entry : map.entrySet()) {
                System.out.println("[CinderCoreModList] Key: " + entry.getKey() + ", Value: " + entry.getValue().original_id + " -> " + entry.getValue().fallback_id);
            }
        }
    }

    public static void printMapContentsInt(Map<Integer, Integer> map) {
        if (map.isEmpty()) {
            System.out.println("[CinderCoreModList] Map is empty.");
        } else {
            for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                System.out.println("[CinderCoreModList] Key: " + entry.getKey() + ", Value: " + entry.getValue());
            }
        }
    }

    /**
     * Prints each player's id followed by that player's conversion map.
     */
    public static void printAllPlayerMapContents(Map<UUID, Map<Integer, Integer>> map) {
        if (map.isEmpty()) {
            System.out.println("[CinderCoreModList] There are no player fallback maps.");
        } else {
            for (Map.Entry<UUID, Map<Integer, Integer>> entry : map.entrySet()) {
                System.out.println("[CinderCoreModList] Reading player fallback map: " + entry.getKey());
                printMapContentsInt(entry.getValue());
            }
        }
    }

    /**
     * Walks player, then type, then printing each id conversion map under its type name.
     */
    public static void printAllPlayerMapContentsCustom(Map<UUID, Map<String, Map<Integer, Integer>>> map) {
        if (map.isEmpty()) {
            System.out.println("[CinderCoreModList] There are no player fallback maps.");
        } else {
            for (Map.Entry<UUID, Map<String, Map<Integer, Integer>>> playerEntry : map.entrySet()) {
                UUID playerUUID = playerEntry.getKey();
                Map<String, Map<Integer, Integer>> typeMap = playerEntry.getValue();
                System.out.println("[CinderCoreModList] Reading player fallback map for UUID: " + playerUUID);

                for (Map.Entry<String, Map<Integer, Integer>> typeEntry : typeMap.entrySet()) {
                    String dataType = typeEntry.getKey();
                    Map<Integer, Integer> fallbackMap = typeEntry.getValue();
                    System.out.println("[CinderCoreModList] Fallbacks for type: " + dataType);
                    printMapContentsInt(fallbackMap);
                }
            }
        }
    }
}
