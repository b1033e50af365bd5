// Stand-in for Minecraft: one frame, with the camera at the camera entity's eye.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.state.level.LevelRenderState;

public class LevelRenderer {
	public void renderLevel(SubmitNodeCollector collector) {
		LevelRenderState state = new LevelRenderState();
		state.cameraRenderState.pos = Minecraft.getInstance().getCameraEntity().getEyePosition(1.0F);
		submitEntities(new PoseStack(), state, collector);
	}

	private void submitEntities(PoseStack poseStack, LevelRenderState levelRenderState, SubmitNodeCollector submitNodeCollector) {
		// The host draws no entities; mixins add to this step.
	}
}
