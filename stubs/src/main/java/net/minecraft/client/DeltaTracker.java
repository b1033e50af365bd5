// Stand-in for Minecraft.
package net.minecraft.client;

public class DeltaTracker {
	public float partialTick = 1.0F;

	public float getGameTimeDeltaPartialTick(boolean runsNormally) {
		// Ignores runsNormally, unlike Minecraft.
		return partialTick;
	}
}
