// Stand-in for Minecraft's DataFixTypes: a type only, no data fixing is done.
package net.minecraft.util.datafix;

public enum DataFixTypes {
}
