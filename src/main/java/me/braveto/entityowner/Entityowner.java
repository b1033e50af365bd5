/*
 * Registers a common mod entry point that does nothing at startup.
 */
package me.braveto.entityowner;

import net.fabricmc.api.ModInitializer;

public class Entityowner implements ModInitializer {

	@Override
	public void onInitialize() {
	}
}
