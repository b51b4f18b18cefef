// Stand-in for the Bukkit API (the real one is not served here): only what the plug-in and the stand-in server use.
package org.bukkit;

public enum Effect {
	ENDER_SIGNAL, MOBSPAWNER_FLAMES, POTION_BREAK, SMOKE, CLICK1, BOW_FIRE, EXTINGUISH
}
