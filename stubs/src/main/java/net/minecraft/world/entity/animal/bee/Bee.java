// Stand-in for Minecraft.
package net.minecraft.world.entity.animal.bee;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.level.Level;

public class Bee extends Entity {
	/**
	 * Public fields set directly, without Minecraft's AI and anger logic.
	 */
	public Entity target;
	public EntityReference<Entity> persistentAngerTarget;
	public long persistentAngerEndTime;

	public Bee(Level level) {
		super(level, 0.7F, 0.6F);
	}

	public Entity getTarget() {
		return target;
	}

	public EntityReference<Entity> getPersistentAngerTarget() {
		return persistentAngerTarget;
	}

	public long getPersistentAngerEndTime() {
		return persistentAngerEndTime;
	}
}
