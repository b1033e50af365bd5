package me.braveto.entityowner.client;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import java.util.List;

import me.braveto.entityowner.config.*;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.entity.projectile.Projectile;

import org.junit.jupiter.api.Test;

class EntityownerClientTest {
	final ClientLevel level = new ClientLevel();

	@Test
	void configIsReadOrWritten() throws Exception {
		Path file = Path.of("target/config/entityowner.json");
		Files.createDirectories(file.getParent());
		Files.writeString(file, "{\"alwaysShowOwners\": true, \"enabledKinds\": {\"BEE\": false}}");
		new EntityownerClient().onInitializeClient();
		EntityOwnerConfig config = EntityOwnerConfig.get();
		assertTrue(config.alwaysShowOwners && config.showTamedWithoutOwner && config.isEnabled(OwnerEntityKind.FOX));
		assertFalse(config.isEnabled(OwnerEntityKind.BEE));
		// An unparsable file keeps the defaults; a missing one gets them written.
		Files.writeString(file, "{\"alwaysShowOwners\": tru");
		new EntityownerClient().onInitializeClient();
		assertFalse(EntityOwnerConfig.get().alwaysShowOwners);
		Files.delete(file);
		new EntityownerClient().onInitializeClient();
		assertTrue(Files.readString(file).contains("\"ownerLabelFormat\": \"&3Owner: &b{name}\""));
	}

	@Test
	void kindsInLabelLineOrder() {
		assertEquals(List.of(OwnerEntityKind.OWNABLE_ENTITY), OwnerEntityKind.from(new TamableAnimal(level)));
		assertEquals(List.of(OwnerEntityKind.PROJECTILE), OwnerEntityKind.from(new Projectile(level)));
		assertEquals(List.of(OwnerEntityKind.BEE, OwnerEntityKind.BEE_ANGER_TIME), OwnerEntityKind.from(new Bee(level)));
		assertEquals(List.of(), OwnerEntityKind.from(new Entity(level, 1.0F, 1.0F)));
	}
}
