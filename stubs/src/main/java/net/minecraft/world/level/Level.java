// Stand-in for Minecraft.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class Level {
	private static final ResourceKey<Level> OVERWORLD = new ResourceKey<>();
	public final List<Entity> entities = new ArrayList<>();
	public long gameTime;

	public ResourceKey<Level> dimension() {
		// Always overworld; Minecraft returns each level's own key.
		return OVERWORLD;
	}

	public long getGameTime() {
		return gameTime;
	}
}
