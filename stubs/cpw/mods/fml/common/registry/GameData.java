// Stand-in for FML's (Forge 1.7.10) GameData: a name -> id registry that the host fills, and a fresh snapshot of it on every call.
package cpw.mods.fml.common.registry;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class GameData {
    public static final Map<String, Integer> registry = new HashMap<>();

    public static GameDataSnapshot buildItemDataList() {
        // Substitution sets are always empty here, unlike FML, which lists its active ones.
        return new GameDataSnapshot(new HashMap<>(registry), new HashSet<String>(), new HashSet<String>());
    }

    public static class GameDataSnapshot {
        public final Map<String, Integer> idMap;
        public final Set<String> blockSubstitutions;
        public final Set<String> itemSubstitutions;

        public GameDataSnapshot(Map<String, Integer> idMap, Set<String> blockSubstitutions, Set<String> itemSubstitutions) {
            this.idMap = idMap;
            this.blockSubstitutions = blockSubstitutions;
            this.itemSubstitutions = itemSubstitutions;
        }
    }
}
