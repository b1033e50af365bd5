// Stand-in for Fabric Loader's launcher: loads the game and the mods through the mixin transformer.
package net.fabricmc.loader.launch;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

// Child-first: defines all but the platform's, the libraries' and its own classes, through the mixin transformer.
public final class Launcher extends ClassLoader {
	private static final List<String> PARENT_PACKAGES = List.of("java.", "javax.", "jdk.", "sun.", "org.spongepowered.", "org.objectweb.", "com.google.", "org.junit.", "org.opentest4j.", "org.apiguardian.", "net.fabricmc.");
	static Launcher instance;
	static IMixinTransformer transformer;

	private record Mod(List<String> mixins, Map<String, List<String>> entrypoints) {
	}

	private Launcher(ClassLoader parent) {
		super(parent);
	}

	public static void main(String[] args) throws Exception {
		Class.forName("net.minecraft.client.main.Main", true, init()).getMethod("main", String[].class).invoke(null, (Object) args);
	}

	// Applies the mixin configs, then calls the main and the client entrypoints of every fabric.mod.json; once.
	public static synchronized Launcher init() throws Exception {
		if (instance != null) {
			return instance;
		}
		instance = new Launcher(Launcher.class.getClassLoader());
		MixinBootstrap.init();
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		List<Mod> mods = new ArrayList<>();
		for (URL url : Collections.list(instance.getResources("fabric.mod.json"))) {
			try (Reader reader = new InputStreamReader(url.openStream())) {
				// Reads mixins and entrypoints as plain string lists only; Fabric Loader also
				// accepts objects in both.
				mods.add(new Gson().fromJson(reader, Mod.class));
			}
		}
		mods.forEach(mod -> mod.mixins().forEach(Mixins::addConfiguration));
		MixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
		for (String kind : List.of("main", "client")) {
			for (Mod mod : mods) {
				// Each mod here needs both a main and a client list, whereas Fabric Loader allows
				// either to be missing.
				for (String name : mod.entrypoints().get(kind)) {
					Object entrypoint = instance.loadClass(name).getConstructor().newInstance();
					if (entrypoint instanceof ModInitializer main) {
						main.onInitialize();
					} else {
						((ClientModInitializer) entrypoint).onInitializeClient();
					}
				}
			}
		}
		return instance;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		if (PARENT_PACKAGES.stream().anyMatch(name::startsWith)) {
			return super.loadClass(name, resolve);
		}
		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);
			if (loaded != null) {
				return loaded;
			}
			try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
				if (in == null) {
					return super.loadClass(name, resolve);
				}
				byte[] bytes = transformer.transformClassBytes(name, name, in.readAllBytes());
				return defineClass(name, bytes, 0, bytes.length);
			} catch (IOException e) {
				throw new ClassNotFoundException(name, e);
			}
		}
	}
}
