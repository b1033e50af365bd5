// Stand-in for Minecraft.
package net.minecraft.world.entity;

public interface OwnableEntity {
	EntityReference<Entity> getOwnerReference();

	default Entity getOwner() {
		EntityReference<Entity> owner = getOwnerReference();
		// Returns the held entity, without Minecraft's level lookup by UUID.
		return owner == null ? null : owner.getEntity();
	}
}
