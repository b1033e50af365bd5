// Stand-in for Minecraft.
package net.minecraft.world.phys;

import java.util.Optional;

public record AABB(Vec3 min, Vec3 max) {
	public AABB inflate(double amount) {
		Vec3 by = new Vec3(amount, amount, amount);
		return new AABB(min.subtract(by), max.add(by));
	}

	public boolean contains(Vec3 point) {
		return point.x >= min.x && point.x < max.x && point.y >= min.y && point.y < max.y && point.z >= min.z && point.z < max.z;
	}

	public Vec3 getCenter() {
		return min.add(max).scale(0.5D);
	}

	// Where the segment from start to end first enters the box (slab test).
	public Optional<Vec3> clip(Vec3 start, Vec3 end) {
		Vec3 step = end.subtract(start);
		double[][] axes = {{start.x, step.x, min.x, max.x}, {start.y, step.y, min.y, max.y}, {start.z, step.z, min.z, max.z}};
		double enter = 0.0D;
		double exit = 1.0D;
		// A zero step gives infinite bounds, so that axis keeps all of the segment or none.
		for (double[] axis : axes) {
			double near = (axis[2] - axis[0]) / axis[1];
			double far = (axis[3] - axis[0]) / axis[1];
			enter = Math.max(enter, Math.min(near, far));
			exit = Math.min(exit, Math.max(near, far));
		}
		return enter > exit ? Optional.empty() : Optional.of(start.add(step.scale(enter)));
	}
}
