// Stand-in for Minecraft: it records name tags instead of drawing them.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;

public class SubmitNodeCollector {
	public final List<NameTag> nameTags = new ArrayList<>();

	public record NameTag(String text, Vec3 position, int yOffsetPixels, boolean seeThrough) {
	}

	public void submitNameTag(PoseStack poseStack, Vec3 attachment, int yOffsetPixels, Component text, boolean seeThrough, int light, CameraRenderState camera) {
		// The pose is relative to the camera; the world position adds the camera back.
		nameTags.add(new NameTag(text.getString(), camera.pos.add(poseStack.translation()).add(attachment), yOffsetPixels, seeThrough));
	}
}
