// Stand-in for the Minecraft 1.7.10 server's player: only its UUID (func_110124_au).
package net.minecraft.entity.player;

import java.util.UUID;

public class EntityPlayerMP {
    private final UUID uuid;

    public EntityPlayerMP(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID func_110124_au() {
        return uuid;
    }
}
