// Stand-in for the Bukkit API's EventPriority.
package org.bukkit.event;

public enum EventPriority {
    NORMAL, MONITOR;
}
