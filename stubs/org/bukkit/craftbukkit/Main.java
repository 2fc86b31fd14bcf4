// The console start: it plays the server's part in the folder it is run in, loads the plug-in and
// reads commands from standard input, one a line.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.List;

import org.bukkit.craftbukkit.v1_5_R2.CraftServer;
import org.bukkit.craftbukkit.v1_5_R2.entity.CraftPlayer;

public final class Main {

    private Main() {
    }

    /**
     * Ignores its arguments and always uses the current folder, unlike CraftBukkit's Main, which
     * parses command-line options before starting the server.
     */
    public static void main(String[] args) throws Exception {
        run(new BufferedReader(new InputStreamReader(System.in)), System.out, new File("."));
    }

    public static void run(BufferedReader in, PrintStream out, File folder) throws Exception {
        CraftServer server = new CraftServer(folder);
        server.loadPlugin();
        String line;
        while ((line = in.readLine()) != null) {
            String[] args = line.trim().split("\\s+");
            if (args[0].isEmpty()) {
                continue;
            }
            if (line.trim().equals("stop")) {
                break;
            }
            if (!execute(server, args, out)) {
                out.println("Unknown command: " + line.trim());
            }
        }
        server.stop();
    }

    /**
     * Runs one command; false for a command that is not known in that form.
     */
    private static boolean execute(CraftServer server, String[] args, PrintStream out) {
        CraftPlayer player;
        switch (args[0] + " " + args.length) {
        case "join 2":
            if (server.getPlayer(args[1]) != null) {
                out.println(args[1] + " is already online");
            } else {
                server.join(args[1]);
            }
            return true;
        case "quit 2":
            player = online(server, args[1], out);
            if (player != null) {
                server.quit(player);
            }
            return true;
        case "death 2":
        case "death 3":
            player = online(server, args[1], out);
            CraftPlayer killer = args.length == 3 ? online(server, args[2], out) : null;
            if (player != null && (killer != null || args.length == 2)) {
                server.death(player, killer);
            }
            return true;
        case "wait 2":
            if (!args[1].matches("\\d{1,6}")) {
                return false;
            }
            server.advance(Integer.parseInt(args[1]));
            return true;
        case "show 2":
            player = online(server, args[1], out);
            if (player != null) {
                List<String> sidebar = server.getSidebar(player);
                if (sidebar.isEmpty()) {
                    out.println(args[1] + "'s sidebar is empty");
                }
                sidebar.forEach(out::println);
            }
            return true;
        default:
            return false;
        }
    }

    private static CraftPlayer online(CraftServer server, String name, PrintStream out) {
        CraftPlayer player = server.getPlayer(name);
        if (player == null) {
            out.println(name + " is not online");
        }
        return player;
    }
}
