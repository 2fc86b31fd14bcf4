// Stand-in for the PvP stats plug-in's PSMySQL: it reads the stats from the file pvpstats.txt in
// the server folder, a line "name kills deaths" a player, again at each call.
package praxis.slipcor.pvpstats;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_5_R2.CraftServer;

public final class PSMySQL {

    private PSMySQL() {
    }

    /**
     * Each player's name, kills and deaths; lines that do not parse are left out.
     */
    private static List<String[]> read() {
        File file = new File(((CraftServer) Bukkit.getServer()).getFolder(), "pvpstats.txt");
        List<String[]> stats = new ArrayList<>();
        if (!file.exists()) {
            return stats;
        }
        try {
            for (String line : Files.readAllLines(file.toPath())) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length == 3 && fields[1].matches("\\d+") && fields[2].matches("\\d+")) {
                    stats.add(fields);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return stats;
    }

    public static String[] info(String playerName) {
        for (String[] fields : read()) {
            if (fields[0].equals(playerName)) {
                return new String[] { "Kills: " + fields[1], "Deaths: " + fields[2] };
            }
        }
        return null;
    }

    public static String[] top(int count) {
        List<String[]> stats = read();
        stats.sort((a, b) -> Integer.parseInt(b[1]) - Integer.parseInt(a[1]));
        List<String> lines = new ArrayList<>();
        for (String[] fields : stats.subList(0, Math.min(count, stats.size()))) {
            lines.add(fields[0] + ": " + fields[1]);
        }
        return lines.toArray(new String[0]);
    }
}
