// Stand-in for Minecraft's blaze3d.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import net.minecraft.world.phys.Vec3;

/**
 * Only translations, unlike Minecraft's PoseStack of full matrices.
 */
public class PoseStack {
	private final Deque<Vec3> poses = new ArrayDeque<>(List.of(new Vec3(0.0D, 0.0D, 0.0D)));

	public void pushPose() {
		poses.push(poses.peek());
	}

	public void popPose() {
		poses.pop();
	}

	public void translate(double x, double y, double z) {
		poses.push(poses.pop().add(new Vec3(x, y, z)));
	}

	public Vec3 translation() {
		return poses.peek();
	}
}
