package com.galtevex.cindercore_modlist;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;

import io.netty.channel.Channel;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

@Mod( modid = CinderCoreModlist.MODID, version = CinderCoreModlist.VERSION, dependencies = "required-after:spongemixins@[1.1.0,)", acceptableRemoteVersions = "*", useMetadata = true)
public class CinderCoreModlist
{
    public static final String MODID = "cindercore_modlist";
    public static final String VERSION = "1.0";

    public static final Map<UUID, Channel> channel_map = new HashMap<>();
    public static final Map<UUID, Map<String, String>> player_mods = new HashMap<>();
    public static final Map<Integer, FallbackEntry> item_fallback_map = new HashMap<>();
    public static final Map<Integer, FallbackEntry> entity_fallback_map = new HashMap<>();
    public static final Map<String, CustomFallbackEntry> custom_fallback_map = new HashMap<>();

    public static final Map<UUID, Map<Integer, Integer>> player_item_fallback_map = new HashMap<>();
    public static final Map<UUID, Map<Integer, Integer>> player_entity_fallback_map = new HashMap<>();
    public static final Map<UUID, Map<String, Map<Integer, Integer>>> player_custom_fallback_map = new HashMap<>();

    public static final boolean debug = false;

    @Mod.EventHandler
    public void init(FMLInitializationEvent event)
    {
        System.out.println("Cinder Core Modlist initialized");
    }

    public static void savePlayerModList(UUID player_id, Map<String, String> modList) {
        player_mods.put(player_id, modList);
    }

    public static Channel get_FML_channel(UUID uuid){
        return channel_map.get(uuid);
    }

    public static Map<String, String> getPlayerMods(String playerName) {
        return player_mods.get(playerName);
    }

    public static boolean hasPlayerMod(String playerName, String modId) {
        Map<String, String> mods = player_mods.get(playerName);
        return mods != null && mods.containsKey(modId);
    }

    public static Map<Integer, FallbackEntry> getItemFallbackMap() {
        return item_fallback_map;
    }

    public static Map<Integer, FallbackEntry> getEntityFallbackMap() {
        return entity_fallback_map;
    }
    public static Map<String, CustomFallbackEntry> getCustomFallbackMap() {
        return custom_fallback_map;
    }

    public static void register_item_fallback(Integer original_id, FallbackEntry fallback){
        item_fallback_map.put(original_id, fallback);
    }

    public static void register_entity_fallback(Integer entity_id, FallbackEntry fallback) {
        System.out.println("[CinderCoreModList] Registering entity fallback " + entity_id + " -> " + fallback.fallback_id);
        entity_fallback_map.put(entity_id, fallback);
    }
    public static void register_custom_fallback(String type, CustomFallbackEntry fallback) {
        System.out.println("[CinderCoreModList] Registering custom " + type + " fallback " + fallback.original_id + " -> " + fallback.fallback_id);
        custom_fallback_map.put(type, fallback);
    }


    public static Map<Integer, Integer> getPlayerItemFallbacks(UUID player_id) {
        return player_item_fallback_map.get(player_id);
    }
    public static Map<Integer, Integer> getPlayerEntityFallbacks(UUID player_id) {
        return player_entity_fallback_map.get(player_id);
    }
    public static Map<String, Map<Integer, Integer>> getPlayerCustomFallbacks(UUID player_id) {
        return player_custom_fallback_map.get(player_id);
    }

    public static void generatePlayerItemFallbackMap(UUID player_id) {
        System.out.println("[CinderCoreModList] Generating fallback map for "+ player_id);
        Map<String, String> player_modlist = player_mods.get(player_id);

        Map<Integer, Integer> fallbacks = new HashMap<>();

        for (Map.Entry<Integer, FallbackEntry> entry : item_fallback_map.entrySet()) {
            FallbackEntry fallbackEntry = entry.getValue();
            String player_version = player_modlist.get(fallbackEntry.mod_name);
            if (player_version != null && compare_versions(player_version, fallbackEntry.version) >= 0) {
                continue;
            }
            fallbacks.put(entry.getKey(), fallbackEntry.fallback_id);

        }

        player_item_fallback_map.put(player_id, fallbacks);
    }

    public static void generatePlayerEntityFallbackMap(UUID player_id) {
        Map<String, String> player_modlist = player_mods.get(player_id);

        Map<Integer, Integer> fallbacks = new HashMap<>();

        for (Map.Entry<Integer, FallbackEntry> entry : entity_fallback_map.entrySet()) {
            FallbackEntry fallbackEntry = entry.getValue();
            String player_version = player_modlist.get(fallbackEntry.mod_name);
            if (player_version != null && compare_versions(player_version, fallbackEntry.version) >= 0) {
                continue;
            }
            fallbacks.put(entry.getKey(), fallbackEntry.fallback_id);

        }

        player_entity_fallback_map.put(player_id, fallbacks);
    }

    public static void generatePlayerCustomFallbackMap(UUID player_id) {
        Map<String, String> player_modlist = player_mods.get(player_id);


        Map<String, Map<Integer, Integer>> fallbacks = new HashMap<>();

        for (Map.Entry<String, CustomFallbackEntry> entry : custom_fallback_map.entrySet()) {
            CustomFallbackEntry fallbackEntry = entry.getValue();
            String player_version = player_modlist.get(fallbackEntry.mod_name);
            if (player_version != null && compare_versions(player_version, fallbackEntry.version) >= 0) {
                continue;
            }

            Map<Integer, Integer> type_fallbacks = fallbacks.get(fallbackEntry.type);
            if (type_fallbacks == null) {
                type_fallbacks = new HashMap<>();
                fallbacks.put(fallbackEntry.type, type_fallbacks);
            }
            type_fallbacks.put(fallbackEntry.original_id, fallbackEntry.fallback_id);
        }

        player_custom_fallback_map.put(player_id, fallbacks);
    }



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

    private static int parse_version_part(String part) {
        try {
            return Integer.parseInt(part);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void printMapContents(Map<Integer, FallbackEntry> map) {
        if (map.isEmpty()) {
            System.out.println("[CinderCoreModList] Map is empty.");
        } else {
            for (Map.Entry<Integer, FallbackEntry> entry : map.entrySet()) {
                System.out.println("[CinderCoreModList] Key: " + entry.getKey() + ", Value: " + entry.getValue().fallback_id);
            }
        }
    }
    public static void printMapContentsCustom(Map<String, CustomFallbackEntry> map) {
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
