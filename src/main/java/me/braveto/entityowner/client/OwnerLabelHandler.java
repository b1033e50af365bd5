/*
 * Builds text labels that name an entity's player owner, TNT source, bee target, bee anger time,
 * fox trusted players or iron golem origin, and decides where those labels attach. getEnabledKinds
 * decides whether anything shows, using the config and a crosshair test. createVisibleLabel then
 * joins the label for each kind and records the result in a weak set, which isGeneratedLabel
 * reads. Owner names come from client-synced data, then from the singleplayer server's copy of the
 * entity, then from the local profile, the player list or a name cache. When all of these fail, an
 * asynchronous profile lookup fills the cache for later frames. apply writes the label into a
 * vanilla render state, while createWorldLabel and the two attachment helpers serve
 * OwnerLabelWorldRenderer.
 */
package me.braveto.entityowner.client;

import com.mojang.authlib.minecraft.SessionService;
import com.mojang.authlib.services.ProfileResult;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import me.braveto.entityowner.config.EntityOwnerConfig;
import me.braveto.entityowner.config.OwnerEntityKind;
import me.braveto.entityowner.mixin.FoxAccessor;
import me.braveto.entityowner.mixin.ProjectileAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityAttachment;
import net.minecraft.world.entity.EntityReference;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.fox.Fox;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class OwnerLabelHandler {
	/**
	 * Every '&' code in configured text is rewritten to this prefix followed by the lowercased
	 * code letter.
	 */
	private static final char LEGACY_COLOR_PREFIX = '\u00a7';
	/**
	 * Only these letters count after '&'; any other character after '&' leaves the '&' as literal
	 * text.
	 */
	private static final String LEGACY_FORMAT_CODES = "0123456789abcdefklmnor";
	/**
	 * Lowest height a label may sit at, so a negative configured offset can't push it below this.
	 */
	private static final double MIN_OWNER_LABEL_Y = 0.15D;
	/**
	 * Reach used for the look test when there is no local player.
	 */
	private static final double DEFAULT_LOOK_ONLY_REACH = 4.5D;
	/**
	 * Added to the hitbox inflation, the look reach and the near-line radius, so looking slightly
	 * beside an entity still counts.
	 */
	private static final double LOOK_ONLY_HITBOX_PADDING = 0.35D;
	/**
	 * Weakly held, so labels nobody references any more can be collected. Access is synchronized
	 * on the set because a WeakHashMap-backed set has no locking of its own.
	 */
	private static final Set<Component> GENERATED_LABELS = Collections.newSetFromMap(new WeakHashMap<>());
	/**
	 * Optional.empty marks a finished lookup that found no name, so that UUID is not fetched
	 * again. The map is concurrent because async lookups write to it.
	 */
	private static final Map<UUID, Optional<String>> PROFILE_NAME_CACHE = new ConcurrentHashMap<>();
	/**
	 * UUIDs whose profile lookup is in flight; add returning false prevents a second lookup for
	 * the same UUID.
	 */
	private static final Set<UUID> PENDING_PROFILE_LOOKUPS = ConcurrentHashMap.newKeySet();

	private OwnerLabelHandler() {
	}

	/**
	 * Leaves the render state untouched when no kind is enabled or the joined label is blank.
	 */
	public static void apply(Entity entity, EntityRenderState renderState, float tickProgress) {
		List<OwnerEntityKind> kinds = getEnabledKinds(entity);
		if (kinds.isEmpty()) {
			return;
		}

		Component labelText = createVisibleLabel(entity, kinds);
		if (labelText == null || labelText.getString().isBlank()) {
			return;
		}

		// Makes the tag render as it would for a non-sneaking entity.
		renderState.isDiscrete = false;

		// An attachment already set is kept. The configured offset applies only when the entity
		// has no name tag of its own, because only then does the label take the name tag's place.
		if (renderState.nameTagAttachment == null) {
			double configuredOffset = renderState.nameTag == null ? EntityOwnerConfig.get().ownerLabelYOffset : 0.0D;
			renderState.nameTagAttachment = getLabelAttachment(entity, renderState.boundingBoxHeight, tickProgress, configuredOffset);
		}

		// Special entity labels always go in the score line so the name tag stays untouched
		if (kinds.stream().anyMatch(kind -> kind.category() == OwnerEntityKind.Category.SPECIAL_ENTITY)) {
			renderState.scoreText = labelText;
		} else if (renderState.nameTag == null) {
			// With no existing name, the label becomes the name tag itself.
			renderState.nameTag = labelText;
		} else {
			// An existing name tag is kept, and the label goes on the score line instead.
			renderState.scoreText = labelText;
		}
	}

	/**
	 * Uses the same filtering as apply but returns the text for a separate world pass; null means
	 * nothing to draw.
	 */
	public static Component createWorldLabel(Entity entity) {
		List<OwnerEntityKind> kinds = getEnabledKinds(entity);
		if (kinds.isEmpty()) {
			return null;
		}

		return createVisibleLabel(entity, kinds);
	}

	public static Vec3 getWorldLabelAttachment(Entity entity, float tickProgress) {
		// Custom-named entities get no configured offset; getWorldLabelYOffsetPixels shifts their
		// label instead.
		double configuredOffset = entity.hasCustomName() ? 0.0D : EntityOwnerConfig.get().ownerLabelYOffset;
		return getLabelAttachment(entity, entity.getBbHeight(), tickProgress, configuredOffset);
	}

	public static int getWorldLabelYOffsetPixels(Entity entity) {
		// Custom-named entities and primed TNT get a 9-pixel shift; every other entity gets none.
		return entity.hasCustomName() || entity instanceof PrimedTnt ? 9 : 0;
	}

	/**
	 * Returns an empty list when the mod is disabled, the entity isn't being shown, or it has no
	 * kinds. Otherwise it keeps the order from OwnerEntityKind.from and drops kinds the config
	 * disables; a null list is treated as empty.
	 */
	private static List<OwnerEntityKind> getEnabledKinds(Entity entity) {
		EntityOwnerConfig config = EntityOwnerConfig.get();
		if (!config.enabled || !shouldShow(config, entity)) {
			return List.of();
		}

		List<OwnerEntityKind> kinds = OwnerEntityKind.from(entity);
		if (kinds == null || kinds.isEmpty()) {
			return List.of();
		}

		return kinds.stream().filter(config::isEnabled).toList();
	}

	/**
	 * Kinds whose label is null or blank are skipped. For example, "Owner: A" and "Target: B"
	 * combine into "Owner: A\nTarget: B". Only a non-null result is marked as generated.
	 */
	private static Component createVisibleLabel(Entity entity, List<OwnerEntityKind> kinds) {
		EntityOwnerConfig config = EntityOwnerConfig.get();
		Component combinedLabel = null;
		for (OwnerEntityKind kind : kinds) {
			Component kindLabel = createLabel(entity, kind, config);
			if (kindLabel == null || kindLabel.getString().isBlank()) {
				continue;
			}

			combinedLabel = combinedLabel == null ? kindLabel : Component.empty()
				.append(combinedLabel)
				.append(Component.literal("\n"))
				.append(kindLabel);
		}

		if (combinedLabel == null) {
			return null;
		}

		markGeneratedLabel(combinedLabel);
		return combinedLabel;
	}

	/**
	 * Lets other code tell labels built here from ordinary text; membership follows the set's
	 * equals-based lookup.
	 */
	public static boolean isGeneratedLabel(Component component) {
		synchronized (GENERATED_LABELS) {
			return GENERATED_LABELS.contains(component);
		}
	}

	private static void markGeneratedLabel(Component component) {
		synchronized (GENERATED_LABELS) {
			GENERATED_LABELS.add(component);
		}
	}

	/**
	 * Checks run from cheapest to most lenient: the always-show setting, the vanilla crosshair
	 * entity, the current hit result, and finally this class's own padded ray test.
	 */
	private static boolean shouldShow(EntityOwnerConfig config, Entity entity) {
		if (config.alwaysShowOwners) {
			return true;
		}

		Minecraft client = Minecraft.getInstance();
		if (client.crosshairPickEntity == entity) {
			return true;
		}

		HitResult hitResult = client.hitResult;
		if (hitResult instanceof EntityHitResult entityHitResult && entityHitResult.getEntity() == entity) {
			return true;
		}

		return isEntityInCrosshairRay(client, entity);
	}

	private static boolean isEntityInCrosshairRay(Minecraft client, Entity entity) {
		// Falls back to the player when no camera entity is set, and fails when neither exists.
		Entity cameraEntity = client.getCameraEntity();
		if (cameraEntity == null) {
			cameraEntity = client.player;
		}
		if (cameraEntity == null) {
			return false;
		}

		// A partial tick of 1.0 takes the eye position and view direction at the current tick.
		Vec3 eyePosition = cameraEntity.getEyePosition(1.0F);
		Vec3 viewVector = cameraEntity.getViewVector(1.0F);
		double reach = getLookOnlyReach(client);
		Vec3 rayEnd = eyePosition.add(viewVector.scale(reach));
		// Padding is at least 0.35, or the entity's own pick radius when that is larger.
		double padding = Math.max(LOOK_ONLY_HITBOX_PADDING, entity.getPickRadius());

		// A camera already inside the padded box counts as looking at the entity.
		if (entity.getBoundingBox().inflate(padding).contains(eyePosition)) {
			return true;
		}

		Optional<Vec3> rayHit = entity.getBoundingBox().inflate(padding).clip(eyePosition, rayEnd);
		// With an interaction range of 3, reach is 3.35, so a box hit 3.2 blocks away counts but
		// one at 3.5 doesn't.
		if (rayHit.isPresent() && eyePosition.distanceToSqr(rayHit.get()) <= reach * reach) {
			return true;
		}

		return isEntityNearCrosshairLine(entity, eyePosition, viewVector, reach);
	}

	// Lenient fallback: accepts entities whose center lies close to the view ray
	private static boolean isEntityNearCrosshairLine(Entity entity, Vec3 eyePosition, Vec3 viewVector, double reach) {
		AABB box = entity.getBoundingBox();
		Vec3 center = box.getCenter();
		Vec3 toEntity = center.subtract(eyePosition);
		// The view vector is unit length, so this dot product is the distance of the centre along
		// the ray.
		double forwardDistance = toEntity.dot(viewVector);

		// Entities behind the camera or past the reach are rejected before the distance test.
		if (forwardDistance < 0.0D || forwardDistance > reach) {
			return false;
		}

		// By Pythagoras, subtracting the squared forward distance leaves the squared perpendicular
		// distance from the ray.
		double distanceFromRaySq = toEntity.lengthSqr() - forwardDistance * forwardDistance;
		// An entity 0.6 wide and 1.8 tall gets 1.8 * 0.45 + 0.35 = 1.16 blocks; very small
		// entities still get 0.75.
		double hitRadius = Math.max(0.75D, Math.max(entity.getBbWidth(), entity.getBbHeight()) * 0.45D + LOOK_ONLY_HITBOX_PADDING);
		return distanceFromRaySq <= hitRadius * hitRadius;
	}

	/**
	 * The player's interaction range plus the padding, or 4.5 when there is no player.
	 */
	private static double getLookOnlyReach(Minecraft client) {
		if (client.player != null) {
			return client.player.entityInteractionRange() + LOOK_ONLY_HITBOX_PADDING;
		}

		return DEFAULT_LOOK_ONLY_REACH;
	}

	/**
	 * Special kinds are tried on the client entity first. If that yields nothing, they are tried
	 * on the singleplayer server's copy of the entity.
	 */
	private static Component createLabel(Entity entity, OwnerEntityKind kind, EntityOwnerConfig config) {
		if (kind.category() == OwnerEntityKind.Category.SPECIAL_ENTITY) {
			Component specialLabel = createDirectSpecialLabel(entity, kind, config);
			if (specialLabel != null) {
				return specialLabel;
			}

			Entity serverEntity = getIntegratedServerEntity(entity);
			if (serverEntity != null) {
				return createDirectSpecialLabel(serverEntity, kind, config);
			}

			return null;
		}

		String ownerName = getOwnerName(entity);
		if (ownerName != null && !ownerName.isBlank()) {
			return createFormattedLabel(config.ownerLabelFormat, "&3Owner: &b{name}", ownerName);
		}

		// The no-owner text appears only when no owner identity exists at all. An owner reference
		// whose name is still being looked up therefore shows nothing until the name resolves.
		if (!hasOwnerIdentity(entity) && config.showTamedWithoutOwner && isTamed(entity)) {
			return createFormattedLabel(config.tamedNoOwnerLabelFormat, "&6Tamed, No Owner Obtainable", null);
		}

		return null;
	}

	/**
	 * Each branch needs both the matching kind and the matching runtime type. A mismatch falls
	 * through to the tamed check at the end, and a branch whose data is missing returns null.
	 */
	private static Component createDirectSpecialLabel(Entity entity, OwnerEntityKind kind, EntityOwnerConfig config) {
		if (kind == OwnerEntityKind.TNT && entity instanceof PrimedTnt tnt) {
			// With no reference passed, only a loaded player source yields a name.
			String sourceName = getOwnerName(tnt.getOwner(), null);
			if (sourceName != null) {
				return createFormattedLabel(config.sourceLabelFormat, "&3Source: &b{name}", sourceName);
			}

			return null;
		}

		if (kind == OwnerEntityKind.BEE && entity instanceof Bee bee) {
			// A loaded non-player target yields null, even when a persistent anger target exists.
			String targetName = getOwnerName(bee.getTarget(), bee.getPersistentAngerTarget());
			if (targetName != null) {
				return createFormattedLabel(config.targetLabelFormat, "&cTarget: &e{name}", targetName);
			}

			return null;
		}

		if (kind == OwnerEntityKind.BEE_ANGER_TIME && entity instanceof Bee bee) {
			String angerTime = getBeeAngerTime(bee);
			if (angerTime != null) {
				return createFormattedLabel(config.beeAngerTimeLabelFormat, "&eAngry: &6{time}", angerTime);
			}

			return null;
		}

		if (kind == OwnerEntityKind.FOX && entity instanceof Fox fox) {
			String trustedNames = getTrustedPlayerNames(fox);
			if (trustedNames != null) {
				return createFormattedLabel(config.trustedLabelFormat, "&aTrusted: &b{name}", trustedNames);
			}

			return null;
		}

		if (kind == OwnerEntityKind.IRON_GOLEM && entity instanceof IronGolem ironGolem) {
			if (ironGolem.isPlayerCreated()) {
				return createFormattedLabel(config.playerCreatedLabelFormat, "&6Player Created", null);
			}

			return null;
		}

		if (config.showTamedWithoutOwner && isTamed(entity)) {
			return createFormattedLabel(config.tamedNoOwnerLabelFormat, "&6Tamed, No Owner Obtainable", null);
		}

		return null;
	}

	/**
	 * Returns null once anger has expired.
	 */
	private static String getBeeAngerTime(Bee bee) {
		long ticksLeft = bee.getPersistentAngerEndTime() - bee.level().getGameTime();
		if (ticksLeft <= 0L) {
			return null;
		}

		// Round ticks up to whole seconds
		long secondsLeft = Math.max(1L, (ticksLeft + 19L) / 20L);
		if (secondsLeft < 60L) {
			return secondsLeft + "s";
		}

		// For example, 1250 ticks gives 63 seconds, shown as "1:03", while 25 ticks rounds up to
		// "2s".
		return secondsLeft / 60L + ":" + String.format("%02d", secondsLeft % 60L);
	}
	/**
	 * Each trusted UUID is resolved to a name and unresolved ones are dropped. Duplicates are
	 * removed and the rest joined with ", ". The result is null when no name resolves.
	 */
	private static String getTrustedPlayerNames(Fox fox) {
		String names = ((FoxAccessor) fox).entityowner$getTrustedEntities()
			.map(EntityReference::getUUID)
			.map(OwnerLabelHandler::getPlayerName)
			.filter(name -> name != null && !name.isBlank())
			.distinct()
			.reduce((first, second) -> first + ", " + second)
			.orElse(null);

		return names == null || names.isBlank() ? null : names;
	}

	/**
	 * Client-synced data is tried first; the server copy is consulted only when that gives no
	 * name.
	 */
	private static String getOwnerName(Entity entity) {
		String syncedName = getSyncedOwnerName(entity);
		if (syncedName != null) {
			return syncedName;
		}

		return getIntegratedServerOwnerName(entity);
	}

	/**
	 * Ownable entities are checked before projectiles; any other entity has no owner name.
	 */
	private static String getSyncedOwnerName(Entity entity) {
		if (entity instanceof OwnableEntity ownable) {
			return getOwnerName(ownable.getOwner(), ownable.getOwnerReference());
		}

		if (entity instanceof Projectile projectile) {
			return getOwnerName(projectile.getOwner(), ((ProjectileAccessor) projectile).entityowner$getOwnerReference());
		}

		return null;
	}

	private static String getIntegratedServerOwnerName(Entity entity) {
		Entity serverEntity = getIntegratedServerEntity(entity);
		if (serverEntity == null) {
			return null;
		}

		return getSyncedOwnerName(serverEntity);
	}

	private static boolean hasOwnerIdentity(Entity entity) {
		if (hasSyncedOwnerIdentity(entity)) {
			return true;
		}

		Entity serverEntity = getIntegratedServerEntity(entity);
		return serverEntity != null && hasSyncedOwnerIdentity(serverEntity);
	}

	/**
	 * A stored owner reference counts even when its name can't be resolved yet.
	 */
	private static boolean hasSyncedOwnerIdentity(Entity entity) {
		if (entity instanceof OwnableEntity ownable) {
			return ownable.getOwner() instanceof Player || ownable.getOwnerReference() != null;
		}

		if (entity instanceof Projectile projectile) {
			return projectile.getOwner() instanceof Player || ((ProjectileAccessor) projectile).entityowner$getOwnerReference() != null;
		}

		return false;
	}

	// In singleplayer, looks up the matching server-side entity, which may carry data not synced to the client
	private static Entity getIntegratedServerEntity(Entity entity) {
		IntegratedServer integratedServer = Minecraft.getInstance().getSingleplayerServer();
		if (integratedServer == null) {
			return null;
		}

		// Looks in the server level of the same dimension, by the client entity's id.
		ServerLevel serverLevel = integratedServer.getLevel(entity.level().dimension());
		if (serverLevel == null) {
			return null;
		}

		Entity serverEntity = serverLevel.getEntity(entity.getId());
		// Returning null for the same instance stops callers from rechecking the object they
		// already tried.
		if (serverEntity == null || serverEntity == entity) {
			return null;
		}

		return serverEntity;
	}

	/**
	 * A loaded owner takes precedence: a player gives their name, while any other entity gives
	 * null without consulting the reference. Only an unloaded owner is resolved through the
	 * reference's UUID.
	 */
	private static String getOwnerName(Entity owner, EntityReference<?> ownerReference) {
		if (owner instanceof Player player) {
			return player.getName().getString();
		}

		if (owner != null) {
			return null;
		}

		if (ownerReference != null) {
			return getPlayerName(ownerReference.getUUID());
		}

		return null;
	}

	/**
	 * Tries the local profile, then the player list (refreshing the cache), then the cache, where
	 * an empty entry is a known failure. Otherwise it starts a lookup and returns null, so a later
	 * frame picks the name up from the cache.
	 */
	private static String getPlayerName(UUID uuid) {
		Minecraft client = Minecraft.getInstance();
		if (client.getGameProfile().id().equals(uuid)) {
			return client.getGameProfile().name();
		}

		ClientPacketListener connection = client.getConnection();
		if (connection == null) {
			return null;
		}

		PlayerInfo playerInfo = connection.getPlayerInfo(uuid);
		if (playerInfo != null) {
			String name = playerInfo.getProfile().name();
			if (name != null && !name.isBlank()) {
				PROFILE_NAME_CACHE.put(uuid, Optional.of(name));
				return name;
			}
		}

		Optional<String> cachedName = PROFILE_NAME_CACHE.get(uuid);
		if (cachedName != null) {
			return cachedName.orElse(null);
		}

		lookupPlayerName(uuid, client.services().sessionService());
		return null;
	}

	private static void lookupPlayerName(UUID uuid, SessionService sessionService) {
		if (!PENDING_PROFILE_LOOKUPS.add(uuid)) {
			return;
		}

		// The lookup runs on the common fork-join pool, off the render thread.
		CompletableFuture.supplyAsync(() -> {
				ProfileResult profileResult = sessionService.fetchProfile(uuid, false);
				if (profileResult == null || profileResult.profile() == null) {
					return null;
				}

				String name = profileResult.profile().name();
				return name == null || name.isBlank() ? null : name;
			})
			.whenComplete((name, throwable) -> {
				// whenComplete also runs on failure, with a null name. That caches an empty entry,
				// so a failed UUID is not fetched again.
				PROFILE_NAME_CACHE.put(uuid, Optional.ofNullable(name));
				// The UUID is cleared from pending only after the cache entry is written, so a
				// caller always finds one or the other and never starts a second lookup.
				PENDING_PROFILE_LOOKUPS.remove(uuid);
			});
	}

	private static boolean isTamed(Entity entity) {
		if (entity instanceof TamableAnimal tamableAnimal) {
			return tamableAnimal.isTame();
		}

		return entity instanceof AbstractHorse abstractHorse && abstractHorse.isTamed();
	}

	/**
	 * Uses the vanilla name-tag attachment for the current rotation, or the top of the bounding
	 * box when none exists.
	 */
	private static Vec3 getLabelAttachment(Entity entity, float bbHeight, float tickProgress, double configuredOffset) {
		Vec3 localAttachment = entity.getAttachments()
			.getNullable(EntityAttachment.NAME_TAG, 0, entity.getYRot(tickProgress));
		if (localAttachment == null) {
			localAttachment = new Vec3(0.0D, bbHeight, 0.0D);
		}

		// Shrink downward offsets for small entities so the label doesn't sink into them
		double yOffset = configuredOffset;
		if (bbHeight < 1.0F && yOffset < 0.0D) {
			// For example, height 0.5 and offset -0.4 become -0.2, giving y 0.3. The result is
			// never below 0.15.
			yOffset *= bbHeight;
		}

		return new Vec3(localAttachment.x, Math.max(MIN_OWNER_LABEL_Y, localAttachment.y + yOffset), localAttachment.z);
	}

	/**
	 * A blank or missing configured format falls back to the default. Every placeholder spelling
	 * gets the same value, so a time placeholder in an owner format also receives the name. A null
	 * value leaves placeholders as literal text.
	 */
	private static Component createFormattedLabel(String configuredFormat, String fallbackFormat, String name) {
		String label = configuredFormat == null || configuredFormat.isBlank() ? fallbackFormat : configuredFormat;
		if (name != null) {
			label = label.replace("{names}", name)
				.replace("{name}", name)
				.replace("%name%", name)
				.replace("(name)", name)
				.replace("{time}", name)
				.replace("%time%", name)
				.replace("(time)", name);
		}
		return Component.literal(applyLegacyColorCodes(label));
	}

	/**
	 * "&B" becomes the prefix followed by 'b'. An '&' followed by a non-code character, or at the
	 * end of the string, is copied unchanged.
	 */
	private static String applyLegacyColorCodes(String value) {
		StringBuilder output = new StringBuilder(value.length());

		for (int index = 0; index < value.length(); index++) {
			char current = value.charAt(index);
			if (current == '&' && index + 1 < value.length()) {
				char code = Character.toLowerCase(value.charAt(index + 1));
				if (LEGACY_FORMAT_CODES.indexOf(code) >= 0) {
					output.append(LEGACY_COLOR_PREFIX).append(code);
					index++;
					continue;
				}
			}

			output.append(current);
		}

		return output.toString();
	}
}
