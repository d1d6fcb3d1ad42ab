/*
 * Checks the version rule that decides whether a player gets a mod's fallbacks, and the console
 * listing of custom fallbacks. Each player in the first test goes through the same order: save the
 * reported mod list, generate the item, entity and custom maps, then read them back by UUID.
 */
package com.galtevex.cindercore_modlist;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.junit.Test;

import static org.junit.Assert.*;

public class FallbackRulesTest {

    @Test
    public void playerFallsBackWhenTheModIsMissingOrOlder() {
        CinderCoreModlist.register_item_fallback(7001, new FallbackEntry(7001, 71, "rulemod", "1.2"));
        CinderCoreModlist.register_entity_fallback(7002, new FallbackEntry(7002, 72, "rulemod", "1.2"));
        CinderCoreModlist.register_custom_fallback("rule", new CustomFallbackEntry(7003, 73, "rule", "rulemod", "1.2"));
        // A second entry under the same key joins the first, so the rule category maps 7003 -> 73
        // and 7004 -> 74.
        CinderCoreModlist.register_custom_fallback("rule", new CustomFallbackEntry(7004, 74, "rule", "rulemod", "1.2"));
        String[] versions = {null, "1.1.9", "1.2", "1.10", "1.2.beta"};
        // A missing mod or 1.1.9 falls back. 1.10 counts as newer than 1.2, so version parts
        // compare as numbers, and 1.2.beta counts as meeting 1.2.
        boolean[] fallsBack = {true, true, false, false, false};
        Map<Integer, Integer> ruleFallbacks = new HashMap<>();
        ruleFallbacks.put(7003, 73);
        ruleFallbacks.put(7004, 74);

        for (int i = 0; i < versions.length; i++) {
            UUID player = UUID.randomUUID();
            Map<String, String> mods = new HashMap<>();
            if (versions[i] != null)
                mods.put("rulemod", versions[i]);
            CinderCoreModlist.savePlayerModList(player, mods);
            CinderCoreModlist.generatePlayerItemFallbackMap(player);
            CinderCoreModlist.generatePlayerEntityFallbackMap(player);
            CinderCoreModlist.generatePlayerCustomFallbackMap(player);

            // The version string is the failure message; a player who keeps the mod has no entry
            // at all, hence null.
            assertEquals(versions[i], fallsBack[i] ? 71 : null, CinderCoreModlist.getPlayerItemFallbacks(player).get(7001));
            assertEquals(versions[i], fallsBack[i] ? 72 : null, CinderCoreModlist.getPlayerEntityFallbacks(player).get(7002));
            assertEquals(versions[i], fallsBack[i] ? ruleFallbacks : null, CinderCoreModlist.getPlayerCustomFallbacks(player).get("rule"));
        }
    }

    @Test
    public void printMapContentsCustomPrintsEachFallback() {
        // TreeMap fixes the print order, enchantment before potion.
        Map<String, CustomFallbackEntry> map = new TreeMap<>();
        map.put("enchantment", new CustomFallbackEntry(80, 16, "enchantment", "rulemod", "1.0"));
        map.put("potion", new CustomFallbackEntry(40, 1, "potion", "rulemod", "1.0"));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // An autoflush stream makes every printed line land in the buffer; the old stream is put
        // back in finally.
        System.setOut(new PrintStream(printed, true));
        try {
            // An empty map prints only the empty notice.
            CinderCoreModlist.printMapContentsCustom(new HashMap<String, CustomFallbackEntry>());
            CinderCoreModlist.printMapContentsCustom(map);
        } finally {
            System.setOut(out);
        }
        String n = System.lineSeparator();
        assertEquals("[CinderCoreModList] Map is empty." + n + "[CinderCoreModList] Key: enchantment, Value: 80 -> 16" + n + "[CinderCoreModList] Key: potion, Value: 40 -> 1" + n, printed.toString());
    }
}
