// Stand-in for the Bukkit API: the chat colours the plugin uses.
package org.bukkit;

public enum ChatColor {
	GOLD('6'), GRAY('7'), YELLOW('e');

	public static final char COLOR_CHAR = '\u00A7';
	private static final String ALL_CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx";
	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	/** Turns altColorChar into the colour character where a colour or format code follows it. */
	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		char[] chars = textToTranslate.toCharArray();
		for (int i = 0; i < chars.length - 1; i++) {
			if (chars[i] == altColorChar && ALL_CODES.indexOf(chars[i + 1]) > -1) {
				chars[i] = COLOR_CHAR;
				chars[i + 1] = Character.toLowerCase(chars[i + 1]);
			}
		}
		return new String(chars);
	}

	@Override
	public String toString() {
		return new String(new char[] {COLOR_CHAR, code});
	}
}
