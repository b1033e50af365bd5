// Stand-in for Minecraft: one dimension.
package net.minecraft.client.server;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/**
 * Gives overworld for any dimension key, unlike Minecraft's per-dimension lookup.
 */
public class IntegratedServer {
	public final ServerLevel overworld = new ServerLevel();

	public ServerLevel getLevel(ResourceKey<Level> dimension) {
		return overworld;
	}
}
