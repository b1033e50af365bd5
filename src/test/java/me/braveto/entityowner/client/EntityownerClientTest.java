/*
 * Drives the owner-label code through config loading, owner name lookup, special-entity lines,
 * visibility switches, formatting, render-state output and per-frame submission. JUnit makes a new
 * instance for each test, so the level, the players, adas and the fetch counter are fresh. The
 * Minecraft singleton and the config are shared, and world() resets them. Most assertions go
 * through label(), so the expected strings carry no colour codes.
 */
package me.braveto.entityowner.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.SessionService;
import com.mojang.authlib.services.ProfileResult;

import java.nio.file.*;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import me.braveto.entityowner.config.*;
import me.braveto.entityowner.mixin.FoxAccessor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.Services;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.fox.Fox;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EntityownerClientTest {
	final Minecraft client = Minecraft.getInstance();
	final ClientLevel level = new ClientLevel();
	final GameProfile ada = new GameProfile(UUID.randomUUID(), "Ada");
	final GameProfile cleo = new GameProfile(UUID.randomUUID(), "Cleo");
	final Player player = new Player(level, ada);
	final TamableAnimal adas = wolf(ref(ada.id()));
	final AtomicInteger fetches = new AtomicInteger();
	EntityOwnerConfig config;

	@BeforeEach
	void world() {
		// Reloads the config, so edits an earlier test made to the shared instance are discarded.
		new EntityownerClient().onInitializeClient();
		config = EntityOwnerConfig.get();
		// Labels then show without the player looking at the entity;
		// shownWhenLookedAtAndSwitchedOn turns this off again.
		config.alwaysShowOwners = true;
		client.level = level;
		client.cameraEntity = client.player = player;
		client.gameProfile = ada;
		client.connection = new ClientPacketListener();
		client.singleplayerServer = null;
		// The service knows only Cleo; the override counts each call and still returns the normal
		// answer.
		client.services = new Services(new SessionService(cleo) {
			@Override
			public ProfileResult fetchProfile(UUID id, boolean requireSecure) {
				fetches.incrementAndGet();
				return super.fetchProfile(id, requireSecure);
			}
		});
	}

	// The label without its colour codes, its lines joined by '|'.
	static String label(Entity entity) {
		Component label = OwnerLabelHandler.createWorldLabel(entity);
		// For example, §3Owner: §bAda becomes Owner: Ada, because the pattern removes each section
		// sign together with the character after it.
		return label == null ? null : label.getString().replaceAll("\u00a7.", "").replace('\n', '|');
	}

	static <T extends Entity> EntityReference<T> ref(UUID id) {
		// Holds a UUID and no entity, so the owner's name must come from somewhere other than a
		// loaded entity.
		return new EntityReference<>(id, null);
	}

	TamableAnimal wolf(EntityReference<Entity> owner) {
		TamableAnimal wolf = new TamableAnimal(level);
		wolf.tame = true;
		wolf.owner = owner;
		return wolf;
	}

	@Test
	void startAppliesMixinsAndConfigIsReadOrWritten() throws Exception {
		// The loader applied the mixins and ran the client entrypoint before any test.
		assertTrue(new Fox(level) instanceof FoxAccessor);
		// Must match the loader's config directory, so the test run has to set the game directory
		// to target.
		Path file = Path.of("target/config/entityowner.json");
		// Only two keys are given; the next check shows that the other fields keep their defaults
		// and that only BEE is switched off.
		Files.writeString(file, "{\"alwaysShowOwners\": true, \"enabledKinds\": {\"BEE\": false}}");
		new EntityownerClient().onInitializeClient();
		config = EntityOwnerConfig.get();
		assertTrue(config.alwaysShowOwners && config.showTamedWithoutOwner && config.isEnabled(OwnerEntityKind.FOX));
		assertFalse(config.isEnabled(OwnerEntityKind.BEE));
		// An unparsable file keeps the defaults; a missing one gets them written.
		Files.writeString(file, "{\"alwaysShowOwners\": tru");
		new EntityownerClient().onInitializeClient();
		// The previous load set alwaysShowOwners to true, so false here shows that the bad file
		// installed defaults rather than keeping the last settings.
		assertFalse(EntityOwnerConfig.get().alwaysShowOwners);
		Files.delete(file);
		new EntityownerClient().onInitializeClient();
		assertTrue(Files.readString(file).contains("\"ownerLabelFormat\": \"&3Owner: &b{name}\""));
	}

	@Test
	void ownerFromLoadedPlayerLocalProfileAndTabListOrTamedWithout() {
		GameProfile ben = new GameProfile(UUID.randomUUID(), "Ben");
		client.connection.players.put(ben.id(), new PlayerInfo(ben));
		assertEquals("Owner: Ada", label(wolf(new EntityReference<>(UUID.randomUUID(), player))));
		Projectile arrow = new Projectile(level);
		arrow.setOwner(ref(ada.id()));
		// Resolved by UUID alone; Ada matches the signed-in profile.
		assertEquals("Owner: Ada", label(arrow));
		AbstractHorse horse = new AbstractHorse(level);
		horse.owner = ref(ben.id());
		// Ben is known only from the connection's tab list.
		assertEquals("Owner: Ben", label(horse));
		assertNull(label(player));
		assertEquals("Tamed, No Owner Obtainable", label(wolf(null)));
		config.showTamedWithoutOwner = false;
		// With the fallback line switched off, a tamed animal without an owner gets no label.
		assertNull(label(wolf(null)));
	}

	@Test
	void fetchedNameShowsLaterAndFailedFetchIsNotRetried() throws InterruptedException {
		TamableAnimal cleos = wolf(ref(cleo.id()));
		TamableAnimal unknown = wolf(ref(UUID.randomUUID()));
		// Nothing local knows Cleo, so this call starts a background fetch and returns no label
		// yet.
		assertNull(label(cleos));
		label(unknown);
		// Waits up to 100 × 20 ms = 2 s for Cleo's name and for both fetches to have happened.
		for (int tries = 0; tries < 100 && (label(cleos) == null || fetches.get() < 2); tries++) {
			Thread.sleep(20);
		}
		assertEquals("Owner: Cleo", label(cleos));
		Thread.sleep(50);
		// The unknown UUID stays unnamed, and the count is still 2 after two more waits, so its
		// failed fetch was not retried.
		assertNull(label(unknown));
		Thread.sleep(50);
		assertEquals(2, fetches.get());
	}

	@Test
	void specialEntities() {
		PrimedTnt tnt = new PrimedTnt(level);
		tnt.owner = player;
		assertEquals("Source: Ada", label(tnt));
		Bee bee = new Bee(level);
		bee.persistentAngerTarget = ref(ada.id());
		// 495 ticks is 24.75 s, which shows as 25s, so part seconds round up.
		bee.persistentAngerEndTime = 25 * 20 - 5;
		assertEquals("Target: Ada|Angry: 25s", label(bee));
		// A live target replaces the stored anger target, Ada, in the Target line.
		bee.target = new Player(level, cleo);
		// 2500 ticks left is 125 s, shown as minutes and seconds: 2:05.
		level.gameTime = bee.persistentAngerEndTime - 125 * 20;
		assertEquals("Target: Cleo|Angry: 2:05", label(bee));
		level.gameTime = bee.persistentAngerEndTime;
		assertEquals("Target: Cleo", label(bee));
		Fox fox = new Fox(level);
		fox.addTrustedEntity(ref(ada.id()));
		fox.addTrustedEntity(ref(UUID.randomUUID()));
		fox.addTrustedEntity(new EntityReference<>(ada.id(), player));
		// The two Ada references give one entry, and the unknown UUID gives none.
		assertEquals("Trusted: Ada", label(fox));
		IronGolem golem = new IronGolem(level);
		golem.playerCreated = true;
		assertEquals("Player Created", label(golem));
	}

	@Test
	void shownWhenLookedAtAndSwitchedOn() {
		config.alwaysShowOwners = false;
		TamableAnimal ahead = wolf(null);
		// Sits on the line of sight 2 blocks ahead, while aside is 3 blocks off it, so only ahead
		// is labelled now that alwaysShowOwners is off.
		ahead.setPos(0.0D, 0.8D, 2.0D);
		TamableAnimal aside = wolf(null);
		aside.setPos(3.0D, 0.0D, 2.0D);
		assertTrue(label(ahead) != null && label(aside) == null);
		config.enabledKinds.put(OwnerEntityKind.OWNABLE_ENTITY, false);
		assertNull(label(ahead));
		config.enabledKinds.clear();
		config.enabled = false;
		assertNull(label(ahead));
	}

	@Test
	void integratedServerCopyAnswersWhatTheClientLacks() {
		TamableAnimal onClient = wolf(null);
		// Shares its id with the client wolf, which has no owner; the label takes Ada from this
		// server-side copy.
		adas.setId(onClient.getId());
		client.singleplayerServer = new IntegratedServer();
		client.singleplayerServer.overworld.entities.add(adas);
		assertEquals("Owner: Ada", label(onClient));
	}

	@Test
	void formatsWithColourCodesPlaceholdersAndBlankFallback() {
		// &L becomes §l, %name% and (name) are filled in like {name}, and &z and a lone trailing &
		// stay as written.
		config.ownerLabelFormat = "&LBy %name%/(name) &z&";
		assertEquals("\u00a7lBy Ada/Ada &z&", OwnerLabelHandler.createWorldLabel(adas).getString());
		config.ownerLabelFormat = " ";
		assertEquals("\u00a73Owner: \u00a7bAda", OwnerLabelHandler.createWorldLabel(adas).getString());
	}

	@Test
	void applyWritesNameTagOrScoreLine() {
		EntityRenderState state = new EntityRenderState();
		state.boundingBoxHeight = 0.85F;
		// A downward offset shrinks with the height of an entity under one block.
		config.ownerLabelYOffset = -0.5D;
		// 0.85 − 0.5 × 0.85 = 0.425, because the offset is scaled by the height of 0.85.
		OwnerLabelHandler.apply(adas, state, 1.0F);
		assertTrue(OwnerLabelHandler.isGeneratedLabel(state.nameTag));
		assertEquals(0.425D, state.nameTagAttachment.y, 1.0E-6D);
		state.nameTag = Component.literal("Rex");
		// A name tag set by someone else is kept, and the label goes to the score line instead.
		OwnerLabelHandler.apply(adas, state, 1.0F);
		assertEquals("\u00a73Owner: \u00a7bAda", state.scoreText.getString());
		assertFalse(OwnerLabelHandler.isGeneratedLabel(state.nameTag));
	}

	@Test
	void frameSubmitsEachLabelAtItsPosition() {
		config.showThroughWalls = false;
		adas.setPos(2.0D, 64.0D, 2.0D);
		// x is interpolated between xOld 0 and x 2 at partial tick 0.5, which gives 1.00.
		adas.xOld = 0.0D;
		adas.setCustomName(Component.literal("Rex"));
		level.entities.add(adas);
		client.getDeltaTracker().partialTick = 0.5F;
		SubmitNodeCollector frame = new SubmitNodeCollector();
		new LevelRenderer().renderLevel(frame);
		SubmitNodeCollector.NameTag tag = frame.nameTags.get(0);
		assertEquals("(1.00, 64.85, 2.00) 9 false", tag.position() + " " + tag.yOffsetPixels() + " " + tag.seeThrough());
	}
}
