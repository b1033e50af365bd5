// Stand-in for Minecraft.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
	private static int nextId;
	private int id = ++nextId;
	private final Level level;
	private final float width;
	private final float height;
	public double xOld;
	public double yOld;
	public double zOld;
	private Vec3 position = new Vec3(0.0D, 0.0D, 0.0D);
	private float yRot;
	private float xRot;
	private Component customName;

	public Entity(Level level, float width, float height) {
		this.level = level;
		this.width = width;
		this.height = height;
	}

	public Level level() {
		return level;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Also sets xOld, yOld and zOld, which Minecraft's setPos leaves alone.
	 */
	public void setPos(double x, double y, double z) {
		position = new Vec3(x, y, z);
		xOld = x;
		yOld = y;
		zOld = z;
	}

	public double getX() {
		return position.x;
	}

	public double getY() {
		return position.y;
	}

	public double getZ() {
		return position.z;
	}

	public void setRot(float yRot, float xRot) {
		this.yRot = yRot;
		this.xRot = xRot;
	}

	public float getYRot(float partialTick) {
		return yRot;
	}

	public void setCustomName(Component customName) {
		this.customName = customName;
	}

	public boolean hasCustomName() {
		return customName != null;
	}

	public float getBbWidth() {
		return width;
	}

	public float getBbHeight() {
		return height;
	}

	/**
	 * Ignores partialTick; Minecraft interpolates from the old position.
	 */
	public Vec3 getEyePosition(float partialTick) {
		return position.add(new Vec3(0.0D, height * 0.85F, 0.0D));
	}

	// Unit vector from pitch (xRot) and yaw (yRot) in degrees; yaw 0 faces +z.
	public Vec3 getViewVector(float partialTick) {
		// Ignores partialTick; Minecraft interpolates pitch and yaw.
		double pitch = Math.toRadians(xRot);
		double yaw = Math.toRadians(-yRot);
		return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
	}

	public float getPickRadius() {
		return 0.0F;
	}

	public AABB getBoundingBox() {
		double half = width / 2.0D;
		return new AABB(position.add(new Vec3(-half, 0.0D, -half)), position.add(new Vec3(half, height, half)));
	}

	public EntityAttachments getAttachments() {
		return new EntityAttachments(new Vec3(0.0D, height, 0.0D));
	}
}
