/*
 * Loads the saved configuration once, when the client mod initialises, before any labels are
 * built.
 */
package me.braveto.entityowner.client;

import me.braveto.entityowner.config.EntityOwnerConfig;

import net.fabricmc.api.ClientModInitializer;

public class EntityownerClient implements ClientModInitializer {

	@Override
	public void onInitializeClient() {
		EntityOwnerConfig.load();
	}
}
