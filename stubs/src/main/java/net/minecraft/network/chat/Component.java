// Stand-in for Minecraft.
package net.minecraft.network.chat;

/**
 * Keeps plain text only; Minecraft components also carry style.
 */
public class Component {
	private final StringBuilder text;

	private Component(String text) {
		this.text = new StringBuilder(text);
	}

	public static Component literal(String text) {
		return new Component(text);
	}

	public static Component empty() {
		return literal("");
	}

	public Component append(Component sibling) {
		text.append(sibling.text);
		return this;
	}

	public String getString() {
		return text.toString();
	}
}
