// Stand-in for Bukkit's ChatColor: the colour-code translation the plug-in calls, and the stripping
// the stand-in server uses for its output.
package org.bukkit;

public final class ChatColor {
    private static final char COLOR_CHAR = '\u00A7';
    private static final String CODES = "0123456789abcdefklmnor";

    private ChatColor() {
    }

    /** Turns altColorChar followed by a colour or format code into a real colour code. */
    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            char code = Character.toLowerCase(chars[i + 1]);
            if (chars[i] == altColorChar && CODES.indexOf(code) >= 0) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = code;
            }
        }
        return new String(chars);
    }

    public static String stripColor(String text) {
        return text.replaceAll(COLOR_CHAR + "[" + CODES + "]", "");
    }
}
