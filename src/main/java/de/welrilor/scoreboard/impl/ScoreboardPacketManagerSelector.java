/*
 * Chooses one scoreboard packet manager by probing the classpath for a server packet class,
 * falling back to a dummy after logging an error, and caches it for later calls.
 */
package de.welrilor.scoreboard.impl;

import org.bukkit.Bukkit;

public class ScoreboardPacketManagerSelector {
	
	private static ScoreboardPacketManager cached;
	
	public static ScoreboardPacketManager getScoreboardPacketManager() {
		// The check-then-set is unsynchronized, so concurrent first calls may each build a
		// manager.
		if (cached == null) {
			if (hasClass("net.minecraft.server.v1_5_R2.Packet206SetScoreboardObjective")) {
				cached = new ScoreboardPacketManager151();
			} else {
				Bukkit.getLogger().severe("The Scoreboard plugin needs to be updated.");
				cached = new ScoreboardPacketManagerDummy();
			}
		}
		
		return cached;
	}

	private static boolean hasClass(String clazz) {
		try {
			// Any Exception thrown here, such as ClassNotFoundException, makes the class count as
			// absent.
			Class.forName(clazz);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

}
