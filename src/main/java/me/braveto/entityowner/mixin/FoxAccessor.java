/*
 * Once applied to Fox, a fox can be cast to this type to stream its trusted entity references.
 */
package me.braveto.entityowner.mixin;

import java.util.stream.Stream;

import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.animal.fox.Fox;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Fox.class)
public interface FoxAccessor {
	// The trusted list is private to Fox.
	@Invoker("getTrustedEntities")
	Stream<EntityReference<?>> entityowner$getTrustedEntities();
}
