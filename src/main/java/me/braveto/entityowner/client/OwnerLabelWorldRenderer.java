/*
 * Draws owner labels for every entity the client level renders, in a world pass separate from
 * entity rendering. For each entity with a label, it translates to the interpolated position
 * relative to the camera. OwnerLabelHandler supplies the attachment point and pixel shift.
 */
package me.braveto.entityowner.client;

import com.mojang.blaze3d.vertex.PoseStack;

import me.braveto.entityowner.config.EntityOwnerConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public final class OwnerLabelWorldRenderer {
	private static final int FULL_BRIGHT_LIGHT = 15728880;

	private OwnerLabelWorldRenderer() {
	}

	public static void submit(LevelRenderState levelRenderState, SubmitNodeCollector submitNodeCollector) {
		Minecraft client = Minecraft.getInstance();
		// Without a level or camera state, nothing is drawn this frame.
		if (client.level == null || levelRenderState.cameraRenderState == null) {
			return;
		}

		CameraRenderState cameraRenderState = levelRenderState.cameraRenderState;
		Vec3 cameraPos = cameraRenderState.pos;
		if (cameraPos == null) {
			return;
		}

		// One pose stack is reused for all entities. Each push is matched by a pop, so
		// translations never accumulate between entities.
		PoseStack poseStack = new PoseStack();
		float tickProgress = client.getDeltaTracker().getGameTimeDeltaPartialTick(false);
		// The setting is read once per frame and applies to every label drawn.
		boolean showThroughWalls = EntityOwnerConfig.get().showThroughWalls;

		for (Entity entity : client.level.entitiesForRendering()) {
			Component labelText = OwnerLabelHandler.createWorldLabel(entity);
			if (labelText == null) {
				continue;
			}

			// Interpolated entity position relative to the camera
			double x = Mth.lerp(tickProgress, entity.xOld, entity.getX()) - cameraPos.x;
			double y = Mth.lerp(tickProgress, entity.yOld, entity.getY()) - cameraPos.y;
			double z = Mth.lerp(tickProgress, entity.zOld, entity.getZ()) - cameraPos.z;

			poseStack.pushPose();
			poseStack.translate(x, y, z);
			submitNodeCollector.submitNameTag(
				poseStack,
				OwnerLabelHandler.getWorldLabelAttachment(entity, tickProgress),
				OwnerLabelHandler.getWorldLabelYOffsetPixels(entity),
				labelText,
				showThroughWalls,
				FULL_BRIGHT_LIGHT,
				cameraRenderState
			);
			poseStack.popPose();
		}
	}
}
