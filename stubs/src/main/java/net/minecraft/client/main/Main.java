// Stand-in for Minecraft's start: a small world, frames until the names are known, the labels printed.
package net.minecraft.client.main;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.SessionService;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.*;
import net.minecraft.client.renderer.*;
import net.minecraft.server.Services;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.animal.bee.Bee;
import net.minecraft.world.entity.animal.equine.AbstractHorse;
import net.minecraft.world.entity.animal.fox.Fox;
import net.minecraft.world.entity.animal.golem.IronGolem;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;

public class Main {
	/**
	 * Ignores args and builds a fixed scene, unlike Minecraft's Main, which parses the launch
	 * options and starts the game.
	 */
	public static void main(String[] args) throws InterruptedException {
		Minecraft client = Minecraft.getInstance();
		ClientLevel level = client.level = new ClientLevel();
		GameProfile ada = new GameProfile(UUID.randomUUID(), "Ada");
		GameProfile ben = new GameProfile(UUID.randomUUID(), "Ben");
		GameProfile cleo = new GameProfile(UUID.randomUUID(), "Cleo");
		Player player = client.player = new Player(level, client.gameProfile = ada);
		client.cameraEntity = player;
		client.connection = new ClientPacketListener();
		client.connection.players.put(ben.id(), new PlayerInfo(ben));
		// Cleo is known only to the sign-in service.
		client.services = new Services(new SessionService(cleo));

		TamableAnimal wolf = new TamableAnimal(level);
		wolf.tame = true;
		wolf.owner = new EntityReference<>(ada.id(), player);
		AbstractHorse horse = new AbstractHorse(level);
		horse.owner = new EntityReference<>(ben.id(), null);
		Projectile arrow = new Projectile(level);
		arrow.setOwner(new EntityReference<>(cleo.id(), null));
		PrimedTnt tnt = new PrimedTnt(level);
		tnt.owner = player;
		Bee bee = new Bee(level);
		bee.target = player;
		bee.persistentAngerEndTime = 25 * 20;
		Fox fox = new Fox(level);
		fox.addTrustedEntity(new EntityReference<>(ada.id(), player));
		fox.addTrustedEntity(new EntityReference<>(ben.id(), null));
		IronGolem golem = new IronGolem(level);
		golem.playerCreated = true;

		// In a row 3 blocks ahead; the player looks down at the arrow in the middle.
		level.entities.add(player);
		Entity[] entities = {wolf, horse, tnt, arrow, bee, fox, golem};
		for (int index = 0; index < entities.length; index++) {
			entities[index].setPos((index - 3) * 2.5D, 0.0D, 3.0D);
			level.entities.add(entities[index]);
		}
		player.setRot(0.0F, 25.0F);

		// Cleo's name shows once the background fetch has finished, some frames later.
		SubmitNodeCollector frame = new SubmitNodeCollector();
		for (int frames = 0; frames < 100 && frame.nameTags.stream().noneMatch(tag -> tag.text().contains("Cleo")); frames++) {
			Thread.sleep(50);
			frame = new SubmitNodeCollector();
			new LevelRenderer().renderLevel(frame);
		}
		for (SubmitNodeCollector.NameTag tag : frame.nameTags) {
			String text = tag.text().replaceAll("\u00a7.", "").replace('\n', '|');
			System.out.println(text + " at " + tag.position() + ", raised " + tag.yOffsetPixels() + " px" + (tag.seeThrough() ? ", through walls" : ""));
		}
	}
}
