/*
 * Keeps the settings in one shared object that get() returns and load() replaces with a new one
 * read from entityowner.json in the loader's config directory. load() always installs a new
 * object, so a reference kept from an earlier get() still shows the old settings.
 */
package me.braveto.entityowner.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Settings read from config/entityowner.json; a setting missing from the file keeps its default.
 */
public class EntityOwnerConfig {
	/**
	 * HTML escaping is off so that the & in the label formats is written to the file as it is, not
	 * as a Unicode escape.
	 */
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
	/**
	 * Starts as defaults, so get() gives usable settings even before load() has run.
	 */
	private static EntityOwnerConfig instance = new EntityOwnerConfig();

	public boolean enabled = true;
	public boolean alwaysShowOwners = false;
	public boolean showThroughWalls = true;
	public boolean showTamedWithoutOwner = true;
	public double ownerLabelYOffset = 0.0D;
	public String ownerLabelFormat = "&3Owner: &b{name}";
	public String tamedNoOwnerLabelFormat = "&6Tamed, No Owner Obtainable";
	public String sourceLabelFormat = "&3Source: &b{name}";
	public String targetLabelFormat = "&cTarget: &e{name}";
	public String beeAngerTimeLabelFormat = "&eAngry: &6{time}";
	public String trustedLabelFormat = "&aTrusted: &b{name}";
	public String playerCreatedLabelFormat = "&6Player Created";
	// A kind missing here is enabled.
	public Map<OwnerEntityKind, Boolean> enabledKinds = new EnumMap<>(OwnerEntityKind.class);

	public static EntityOwnerConfig get() {
		return instance;
	}

	public boolean isEnabled(OwnerEntityKind kind) {
		return enabledKinds.getOrDefault(kind, true);
	}

	/**
	 * Writes the defaults when the file is missing, and keeps them when it can't be read.
	 */
	public static void load() {
		Path path = FabricLoader.getInstance().getConfigDir().resolve("entityowner.json");
		EntityOwnerConfig config = new EntityOwnerConfig();
		try {
			if (Files.exists(path)) {
				try (Reader reader = Files.newBufferedReader(path)) {
					EntityOwnerConfig read = GSON.fromJson(reader, EntityOwnerConfig.class);
					// Gson yields null for an empty file, so the defaults are kept instead of
					// installing null.
					config = read == null ? config : read;
				}
			} else {
				// Creates the config directory first, because writing the file fails when the
				// directory is absent.
				Files.createDirectories(path.getParent());
				Files.writeString(path, GSON.toJson(config));
			}
		} catch (IOException | JsonParseException e) {
			// The settings in place before this call are dropped as well: a bad file resets every
			// field to its default, as the test's second load shows.
			System.err.println("[entityowner] Keeping the default config: " + e);
		}
		instance = config;
	}
}
