/*
 * Hooks the level renderer's entity pass so that each frame hands its level state and node
 * collector to OwnerLabelWorldRenderer.submit, which adds the owner labels.
 */
package me.braveto.entityowner.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import me.braveto.entityowner.client.OwnerLabelWorldRenderer;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.LevelRenderState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelRenderer.class)
public class LevelRendererMixin {
	// After the entities, so the labels are submitted every frame on top of them.
	@Inject(method = "submitEntities", at = @At("TAIL"))
	private void entityowner$submitOwnerLabels(PoseStack poseStack, LevelRenderState levelRenderState, SubmitNodeCollector submitNodeCollector, CallbackInfo ci) {
		// TAIL injects before the method's last return, so an early return from submitEntities
		// would skip the labels.
		OwnerLabelWorldRenderer.submit(levelRenderState, submitNodeCollector);
	}
}
