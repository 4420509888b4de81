// Stand-in for Minecraft's block state Property: a name and the values it can take, the first being the default.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public final class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    public Property(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() { return name; }

    public List<T> getPossibleValues() { return values; }

    /**
     * Throws; Minecraft's getValue gives an empty Optional.
     */
    public T parse(String text) {
        return values.stream().filter(value -> value.toString().equals(text)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException(name + " cannot be " + text));
    }
}
