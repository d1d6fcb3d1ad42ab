// Stand-in for FML's (Forge 1.7.10) handshake messages: what each one the mod reads or sends carries.
package cpw.mods.fml.common.network.handshake;

import cpw.mods.fml.common.registry.GameData;

import java.util.Map;
import java.util.Set;

/**
 * Nothing here reads or writes bytes, unlike FML, where each message encodes itself.
 */
public abstract class FMLHandshakeMessage {

    // the client's mod id -> version list
    public static class ModList extends FMLHandshakeMessage {
        private final Map<String, String> modTags;

        public ModList(Map<String, String> modTags) {
            this.modTags = modTags;
        }

        public Map<String, String> modList() {
            return modTags;
        }
    }

    // the server's registry snapshot, sent to the client
    public static class ModIdData extends FMLHandshakeMessage {
        private final Map<String, Integer> modIds;
        private final Set<String> blockSubstitutions;
        private final Set<String> itemSubstitutions;

        public ModIdData(GameData.GameDataSnapshot snapshot) {
            modIds = snapshot.idMap;
            blockSubstitutions = snapshot.blockSubstitutions;
            itemSubstitutions = snapshot.itemSubstitutions;
        }

        public Map<String, Integer> dataList() {
            return modIds;
        }

        public Set<String> blockSubstitutions() {
            return blockSubstitutions;
        }

        public Set<String> itemSubstitutions() {
            return itemSubstitutions;
        }
    }

    // the phase a side has reached
    public static class HandshakeAck extends FMLHandshakeMessage {
        private final int phase;

        public HandshakeAck(int phase) {
            this.phase = phase;
        }

        public int phase() {
            return phase;
        }
    }
}
