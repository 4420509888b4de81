package org.example.worldcopiesme.config;

/**
 * All tunables for the mod, serialised to {@code worldcopiesme.json} in
 * the loader's config directory.
 */
public class ModConfig {
    /** Master kill switch (also togglable via {@code /worldcopies toggle}). */
    public boolean enabled = true;

    /** Mirror player block breaks. */
    public boolean copyBreaks = true;
    /** Mirror player block placements. */
    public boolean copyPlaces = true;
    /** Mirror bucket fluid changes. */
    public boolean copyFluids = false;
    /** Mirror doors/trapdoors/levers/buttons/fence gates the player uses. */
    public boolean copyInteractions = false;

    /** Stamp recorded edits onto chunks as they load. */
    public boolean stampNewChunks = true;
    /** Never write edits into chunks beyond the world border. */
    public boolean respectWorldBorder = true;

    /** Whether copied breaks drop their items. */
    public boolean dropItemsFromCopies = false;
    /** If false, creative players' edits are not recorded. */
    public boolean affectCreative = true;

    /** Persist recorded edits so they survive restarts. */
    public boolean persistEdits = true;

    /** Threshold for spreading stamping work over ticks; clamped to at least 1. */
    public int tickSpreadThreshold = 64;

    /** Clamp/validate after load. */
    public void validate() {
        // Any value below 1 becomes 1, e.g. 0 or -5 both load as 1.
        if (tickSpreadThreshold < 1) tickSpreadThreshold = 1;
    }
}
