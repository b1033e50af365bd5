// Stand-in for Minecraft.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class PrimedTnt extends Entity {
	public Entity owner;

	public PrimedTnt(Level level) {
		super(level, 0.98F, 0.98F);
	}

	public Entity getOwner() {
		return owner;
	}
}
