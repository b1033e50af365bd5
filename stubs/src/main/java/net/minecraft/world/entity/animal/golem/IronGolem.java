// Stand-in for Minecraft.
package net.minecraft.world.entity.animal.golem;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class IronGolem extends Entity {
	/**
	 * Plain field, not Minecraft's synced flag.
	 */
	public boolean playerCreated;

	public IronGolem(Level level) {
		super(level, 1.4F, 2.7F);
	}

	public boolean isPlayerCreated() {
		return playerCreated;
	}
}
