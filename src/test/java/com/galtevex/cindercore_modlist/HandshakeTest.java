/*
 * Runs the server handshake through Example.handshake on EmbeddedChannels and checks what each
 * player's channel receives and what CinderCoreModlist keeps per UUID. The fallback registered
 * before the tests applies to every connection. A gearmod 1.9 player is therefore sent a registry
 * missing gearmod:gear, while a 2.0 player gets GameData.registry whole. Each connect uses a fresh
 * random UUID, so players from different tests stay apart in the static state.
 */
package com.galtevex.cindercore_modlist;

import com.galtevex.cindercore_modlist.util.HandshakeUtils;

import cpw.mods.fml.common.network.handshake.FMLHandshakeMessage;
import cpw.mods.fml.common.network.handshake.FMLHandshakeServerState;
import cpw.mods.fml.common.registry.GameData;

import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.embedded.EmbeddedChannel;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class HandshakeTest {

    @BeforeClass
    public static void registerFallback() {
        // Item 5000 falls back to 1 for any player without gearmod 2.0 or newer; it is registered
        // once for all tests in the class.
        CinderCoreModlist.register_item_fallback(5000, new FallbackEntry(5000, 1, "gearmod", "2.0"));
        GameData.registry.put("gearmod:gear", 5000);
        GameData.registry.put("minecraft:stone", 1);
    }

    /**
     * Every connection in these tests must end in COMPLETE, and its mod list holds gearmod alone.
     */
    private static EmbeddedChannel connect(UUID uuid, String gearmodVersion, boolean local) throws Exception {
        EmbeddedChannel channel = new EmbeddedChannel(new ChannelInboundHandlerAdapter());
        assertEquals(FMLHandshakeServerState.COMPLETE, Example.handshake(channel, uuid, Collections.singletonMap("gearmod", gearmodVersion), local));
        return channel;
    }

    @Test
    public void eachPlayerGetsARegistryWithoutTheIdsItFallsBackFrom() throws Exception {
        UUID older = UUID.randomUUID(), current = UUID.randomUUID();
        EmbeddedChannel olderChannel = connect(older, "1.9", false), currentChannel = connect(current, "2.0", false);

        // The 1.9 player gets the registry without gearmod:gear, then an ack at WAITINGCACK
        // (ordinal 2).
        assertEquals(Collections.singletonMap("minecraft:stone", 1), ((FMLHandshakeMessage.ModIdData) olderChannel.readOutbound()).dataList());
        assertEquals(FMLHandshakeServerState.WAITINGCACK.ordinal(), ((FMLHandshakeMessage.HandshakeAck) olderChannel.readOutbound()).phase());
        assertEquals(GameData.registry, ((FMLHandshakeMessage.ModIdData) currentChannel.readOutbound()).dataList());
        assertEquals(FMLHandshakeServerState.WAITINGCACK.ordinal(), ((FMLHandshakeMessage.HandshakeAck) currentChannel.readOutbound()).phase());
        // The channel kept for each UUID is the same object the handshake ran on.
        assertSame(olderChannel, CinderCoreModlist.get_FML_channel(older));
        assertSame(currentChannel, CinderCoreModlist.get_FML_channel(current));
    }

    @Test
    public void localConnectionGetsOnlyTheAck() throws Exception {
        // A local 1.9 player would fall back, yet no registry data is sent, only the ack.
        EmbeddedChannel channel = connect(UUID.randomUUID(), "1.9", true);

        assertEquals(FMLHandshakeServerState.WAITINGCACK.ordinal(), ((FMLHandshakeMessage.HandshakeAck) channel.readOutbound()).phase());
        assertNull(channel.readOutbound());
    }

    @Test
    public void registryDataSentLaterGetsThePlayersFallbacks() throws Exception {
        UUID older = UUID.randomUUID(), current = UUID.randomUUID();
        // Drops the handshake's messages so the reads below see only the later writes.
        connect(older, "1.9", false).outboundMessages().clear();
        connect(current, "2.0", false).outboundMessages().clear();

        EmbeddedChannel olderChannel = (EmbeddedChannel) CinderCoreModlist.get_FML_channel(older);
        // The write goes through the outbound pipeline: a fresh full snapshot {gearmod:gear=5000,
        // minecraft:stone=1} leaves as {minecraft:stone=1}.
        olderChannel.writeAndFlush(new FMLHandshakeMessage.ModIdData(GameData.buildItemDataList()));
        assertEquals(Collections.singletonMap("minecraft:stone", 1), ((FMLHandshakeMessage.ModIdData) olderChannel.readOutbound()).dataList());
        EmbeddedChannel currentChannel = (EmbeddedChannel) CinderCoreModlist.get_FML_channel(current);
        currentChannel.writeAndFlush(new FMLHandshakeMessage.ModIdData(GameData.buildItemDataList()));
        assertEquals(GameData.registry, ((FMLHandshakeMessage.ModIdData) currentChannel.readOutbound()).dataList());

        FMLHandshakeMessage.HandshakeAck ack = new FMLHandshakeMessage.HandshakeAck(FMLHandshakeServerState.COMPLETE.ordinal());
        olderChannel.writeAndFlush(ack);
        // A message other than ModIdData comes out as the same object.
        assertSame(ack, olderChannel.readOutbound());
    }

    @Test
    public void playerModsAreFoundByUuid() throws Exception {
        UUID player = UUID.randomUUID();
        connect(player, "1.9", false);

        assertEquals(Collections.singletonMap("gearmod", "1.9"), CinderCoreModlist.getPlayerMods(player));
        assertTrue(CinderCoreModlist.hasPlayerMod(player, "gearmod"));
        assertFalse(CinderCoreModlist.hasPlayerMod(player, "othermod"));
        // An unknown UUID answers false.
        assertFalse(CinderCoreModlist.hasPlayerMod(UUID.randomUUID(), "gearmod"));
    }

    @Test
    public void removedNamesLeaveTheSubstitutions() {
        Map<String, Integer> ids = new HashMap<>();
        ids.put("gearmod:gear", 5000);
        ids.put("minecraft:stone", 1);
        // Block substitutions hold both names and item substitutions hold gearmod:gear, each in
        // its own mutable set.
        GameData.GameDataSnapshot snapshot = new GameData.GameDataSnapshot(ids, new HashSet<>(ids.keySet()), new HashSet<>(Arrays.asList("gearmod:gear")));

        // The return value is ignored because the snapshot is changed in place: the name for id
        // 5000 is dropped from the id map and both sets.
        HandshakeUtils.modifyGameDataSnapshot(snapshot, Collections.singletonMap(5000, 1));
        assertEquals(Collections.singletonMap("minecraft:stone", 1), snapshot.idMap);
        assertEquals(Collections.singleton("minecraft:stone"), snapshot.blockSubstitutions);
        assertTrue(snapshot.itemSubstitutions.isEmpty());
    }
}
