// Stand-in for Forge 47: the logical side (client or integrated/dedicated server).
package net.minecraftforge.fml;

public enum LogicalSide {
	CLIENT, SERVER;

	public boolean isServer() {
		return this == SERVER;
	}

}
