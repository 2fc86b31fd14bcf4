// Stand-in for the Bukkit API's ChatColor: the colour codes this plug-in uses.
package org.bukkit;

public enum ChatColor {
    GREEN('a'), BOLD('l');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
