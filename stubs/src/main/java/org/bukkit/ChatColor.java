// Stand-in for the Bukkit API (stubs/): only what Desolate calls.
package org.bukkit;

public enum ChatColor {
    ;

    /** Each altColorChar that comes before a colour or format code becomes the section sign. */
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return textToTranslate.replaceAll(
                java.util.regex.Pattern.quote(String.valueOf(altColorChar)) + "(?=[0-9a-fk-orA-FK-OR])", "\u00A7");
    }
}
