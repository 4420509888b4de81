/*
 * Entry point: construction loads config, wires events, then subscribes breaks at LOWEST priority
 * so recording runs after other listeners.
 */
package org.example.worldcopiesme;

import net.neoforged.bus.api.EventPriority;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

@Mod(WorldCopiesMe.MOD_ID)
public class WorldCopiesMeNeoForge {
    public WorldCopiesMeNeoForge() {
        WorldCopiesMe.init();
        NeoForgeEvents.register();
        NeoForge.EVENT_BUS.addListener(EventPriority.LOWEST,
                (BreakBlockEvent event) -> NeoForgeEvents.onBreak(event.getLevel(), event.getPlayer(),
                        event.getPos(), event.getState()));
    }
}
