// Stand-in for Minecraft.
package net.minecraft.world.entity.animal.fox;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.level.Level;

public class Fox extends Entity {
	/**
	 * Unbounded list; Minecraft keeps at most two trusted UUIDs.
	 */
	private final List<EntityReference<Entity>> trusted = new ArrayList<>();

	public Fox(Level level) {
		super(level, 0.6F, 0.7F);
	}

	public void addTrustedEntity(EntityReference<Entity> entity) {
		trusted.add(entity);
	}

	// Private, as the mod calls it through FoxAccessor.
	private Stream<EntityReference<Entity>> getTrustedEntities() {
		return trusted.stream();
	}
}
