// Stand-in for Minecraft: a horse's size.
package net.minecraft.world.entity.animal.equine;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.level.Level;

public class AbstractHorse extends Entity implements OwnableEntity {
	/**
	 * Plain field; Minecraft reads this from synced entity data.
	 */
	public boolean tamed;
	public EntityReference<Entity> owner;

	public AbstractHorse(Level level) {
		super(level, 1.3964844F, 1.6F);
	}

	public boolean isTamed() {
		return tamed;
	}

	@Override
	public EntityReference<Entity> getOwnerReference() {
		return owner;
	}
}
