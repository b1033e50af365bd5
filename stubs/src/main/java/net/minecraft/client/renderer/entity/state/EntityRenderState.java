// Stand-in for Minecraft.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public class EntityRenderState {
	public float boundingBoxHeight;
	public boolean isDiscrete;
	public Component nameTag;
	public Vec3 nameTagAttachment;
	public Component scoreText;
}
