// Stand-in for Minecraft.
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

public record EntityAttachments(Vec3 nameTag) {
	/**
	 * Ignores attachment type and yRot, which Minecraft uses.
	 */
	public Vec3 getNullable(EntityAttachment attachment, int index, float yRot) {
		return index == 0 ? nameTag : null;
	}
}
