// Stand-in for Minecraft 1.20.1 (Forge runtime names): a player's abilities (flight, creative building, invulnerability).
package net.minecraft.world.entity.player;

public class Abilities {
	public boolean f_35934_;
	public boolean f_35935_;
	public boolean f_35936_;
	public boolean f_35937_;
}
