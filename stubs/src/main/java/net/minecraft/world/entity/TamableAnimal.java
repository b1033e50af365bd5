// Stand-in for Minecraft: a wolf's size.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class TamableAnimal extends Entity implements OwnableEntity {
	/**
	 * Plain field, not Minecraft's synced tame flag.
	 */
	public boolean tame;
	public EntityReference<Entity> owner;

	public TamableAnimal(Level level) {
		super(level, 0.6F, 0.85F);
	}

	public boolean isTame() {
		return tame;
	}

	@Override
	public EntityReference<Entity> getOwnerReference() {
		return owner;
	}
}
