// Stand-in for Mojang's sign-in service.
package com.mojang.authlib.minecraft;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.services.ProfileResult;

import java.util.List;
import java.util.UUID;

// Answers only from the profiles that the host was given, and nothing for an unknown UUID.
public class SessionService {
	private final List<GameProfile> profiles;

	public SessionService(GameProfile... profiles) {
		this.profiles = List.of(profiles);
	}

	public ProfileResult fetchProfile(UUID id, boolean requireSecure) {
		return profiles.stream().filter(profile -> profile.id().equals(id)).findFirst().map(ProfileResult::new).orElse(null);
	}
}
