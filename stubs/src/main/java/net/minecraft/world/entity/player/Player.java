// Stand-in for Minecraft.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class Player extends Entity {
	private final GameProfile profile;

	public Player(Level level, GameProfile profile) {
		super(level, 0.6F, 1.8F);
		this.profile = profile;
	}

	public Component getName() {
		return Component.literal(profile.name());
	}

	public double entityInteractionRange() {
		// Fixed; Minecraft reads the interaction range attribute.
		return 3.0D;
	}
}
