package me.braveto.entityowner.config;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.entity.animal.fox.Fox;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.projectile.Projectile;

/**
 * The kinds of label, each with its own switch in the config.
 */
public enum OwnerEntityKind {
	OWNABLE_ENTITY,
	PROJECTILE,
	TNT,
	BEE,
	BEE_ANGER_TIME,
	FOX,
	IRON_GOLEM;

	public enum Category {
		OWNED_ENTITY,
		SPECIAL_ENTITY
	}

	public Category category() {
		return this == OWNABLE_ENTITY || this == PROJECTILE ? Category.OWNED_ENTITY : Category.SPECIAL_ENTITY;
	}

	/**
	 * The kinds of an entity in the order of their label lines; empty for entities without a label.
	 */
	public static List<OwnerEntityKind> from(Entity entity) {
		if (entity instanceof OwnableEntity) {
			return List.of(OWNABLE_ENTITY);
		}
		if (entity instanceof Projectile) {
			return List.of(PROJECTILE);
		}
		if (entity instanceof PrimedTnt) {
			return List.of(TNT);
		}
		if (entity instanceof Bee) {
			return List.of(BEE, BEE_ANGER_TIME);
		}
		if (entity instanceof Fox) {
			return List.of(FOX);
		}
		return entity instanceof IronGolem ? List.of(IRON_GOLEM) : List.of();
	}
}
