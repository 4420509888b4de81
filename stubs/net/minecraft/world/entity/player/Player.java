// Stand-in for Minecraft's Player: a player with a game mode.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;

public class Player extends LivingEntity {
    private String gameMode = "survival";

    public void setGameMode(String gameMode) { this.gameMode = gameMode; }

    public boolean isCreative() { return gameMode.equals("creative"); }

    public boolean isSpectator() { return gameMode.equals("spectator"); }
}
