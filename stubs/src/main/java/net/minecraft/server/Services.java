// Stand-in for Minecraft.
package net.minecraft.server;

import com.mojang.authlib.minecraft.SessionService;

/**
 * Holds only the session service, unlike Minecraft's record.
 */
public record Services(SessionService sessionService) {
}
