// Stand-in for Minecraft: the host fills the fields.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.Services;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
	/**
	 * Fields start null and are filled by the caller, unlike Minecraft, where the running client
	 * sets them itself.
	 */
	private static final Minecraft INSTANCE = new Minecraft();
	public ClientLevel level;
	public Player player;
	public Entity cameraEntity;
	public Entity crosshairPickEntity;
	public HitResult hitResult;
	public GameProfile gameProfile;
	public ClientPacketListener connection;
	public IntegratedServer singleplayerServer;
	public Services services;
	public final DeltaTracker deltaTracker = new DeltaTracker();

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	public Entity getCameraEntity() {
		return cameraEntity;
	}

	public DeltaTracker getDeltaTracker() {
		return deltaTracker;
	}

	public GameProfile getGameProfile() {
		return gameProfile;
	}

	public ClientPacketListener getConnection() {
		return connection;
	}

	public IntegratedServer getSingleplayerServer() {
		return singleplayerServer;
	}

	public Services services() {
		return services;
	}
}
