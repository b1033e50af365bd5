// Stand-in for Minecraft: an arrow's size.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.level.Level;

public class Projectile extends Entity {
	// Private, as the mod reads it through ProjectileAccessor.
	private EntityReference<Entity> owner;

	public Projectile(Level level) {
		super(level, 0.5F, 0.5F);
	}

	public void setOwner(EntityReference<Entity> owner) {
		this.owner = owner;
	}

	public Entity getOwner() {
		return owner == null ? null : owner.getEntity();
	}
}
