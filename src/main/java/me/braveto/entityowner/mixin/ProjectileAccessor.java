package me.braveto.entityowner.mixin;

import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.projectile.Projectile;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Projectile.class)
public interface ProjectileAccessor {
	// The owner reference is private to Projectile; getOwner() answers only a loaded owner.
	@Accessor("owner")
	EntityReference<?> entityowner$getOwnerReference();
}
