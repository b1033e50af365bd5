// Stand-in for Minecraft: a UUID and, while that entity is loaded, the entity itself.
package net.minecraft.world.entity;

import java.util.UUID;

public record EntityReference<T extends Entity>(UUID getUUID, T getEntity) {
}
