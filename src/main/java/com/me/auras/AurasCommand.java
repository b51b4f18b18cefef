/*
 * Handles /auras and /ars for the player who types them; the console is refused. After the usePerm
 * gate, a single argument picks an aura, ride, unride or stop, and two arguments starting with
 * "sz" set normal or overload status. Choosing an aura stores its number in playerAura and
 * restarts the loop through auraEffect. Each aura also needs either the broader basic or admin
 * check or its own permission node.
 */
package com.me.auras;

import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AurasCommand implements CommandExecutor {
	
	public AurasListener lst;
	public Auras sts;
	
	public AurasCommand(Auras plugin, AurasListener listener) {
		this.sts = plugin;
		this.lst = listener;
	}
	
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel,String[] args) {
		
		if (sender instanceof Player) {
			Player p = (Player) sender;
			Location loc = p.getLocation();
			
			// usePerm also admits players who hold only auras.spell, and they still need the
			// per-aura nodes below.
			if(sts.usePerm(p)) {
			
				if (args.length == 1) {
					
					//Enderman Aura
					if (args[0].equalsIgnoreCase("enderman")) {
						// Enderman accepts the basic check or auras.enderman; splash, thunder and
						// hansel need admin or their own node instead.
						if(sts.basicPerm(p) || p.hasPermission("auras.enderman")) {
							p.playEffect(loc, Effect.CLICK1, 0);
							// The number must be stored before auraEffect runs, because it cancels
							// the old pulse and starts a new one only while the number is above 0.
							sts.playerAura.put(p, 1);
							sts.auraEffect(p);
						} else {
							sts.noPerm(p);
							}
						return true;
					//Flames Aura
					} else if (args[0].equalsIgnoreCase("flames")) {
						if(sts.basicPerm(p) || p.hasPermission("auras.flames")) {
							p.playEffect(loc, Effect.BOW_FIRE, 0);
							sts.playerAura.put(p, 2);
							sts.auraEffect(p);
						} else {
							sts.noPerm(p);
							}
					//Splash Aura
					} else if (args[0].equalsIgnoreCase("splash")) {
						if(sts.adminPerm(p) || p.hasPermission("auras.splash")) {
							sts.playerAura.put(p, 3);
							sts.auraEffect(p);
						} else {
							sts.noPerm(p);
							}
					//Smoke Aura
					} else if (args[0].equalsIgnoreCase("smoke")) {
						if(sts.basicPerm(p) || p.hasPermission("auras.smoke")) {
							p.playEffect(loc, Effect.EXTINGUISH, 0);
							sts.playerAura.put(p, 4);
							sts.auraEffect(p);
						} else {
							sts.noPerm(p);
							}
					//Thunder Aura
					} else if (args[0].equalsIgnoreCase("thunder")) {
						if(sts.adminPerm(p) || p.hasPermission("auras.thunder")) {
							sts.playerAura.put(p, 5);
							sts.auraEffect(p);
						} else {
							sts.noPerm(p);
							}
					//Hansel Aura
					} else if (args[0].equalsIgnoreCase("hansel")) {
						if(sts.adminPerm(p) || p.hasPermission("auras.hansel")) {
							sts.playerAura.put(p, 6);
							sts.auraEffect(p);
						} else {
							sts.noPerm(p);
							}
					//Snakender Aura
					} else if (args[0].equalsIgnoreCase("snakender")) {
						if(sts.basicPerm(p) || p.hasPermission("auras.snakender")) {
							sts.playerAura.put(p, 7);
							sts.auraEffect(p);
						} else {
							sts.noPerm(p);
							}
					//Ride!
					} else if (args[0].equalsIgnoreCase("ride")) {
						if(sts.specialPerm(p) || p.hasPermission("auras.ride")) {
							sts.ride(p);
						} else {
							sts.noPerm(p);
							}
					//UnRide!
					} else if (args[0].equalsIgnoreCase("unride")) {
						sts.unride(p);
					//Stop ALL
					} else if (args[0].equalsIgnoreCase("stop")) {
						// Only sets the number to zero; the pulse already scheduled still runs
						// once, finds 0 and does not schedule another.
						sts.playerAura.put(p, 0);
					} else {
							p.sendMessage("use: ars <auraName> (enderman, flames, splash, smoke, thunder, snakender, ride, unride or stop)");
						}
						return true;
					
					} else if (args.length == 2) {
					// With two arguments only "sz" has an effect; any other first word returns
					// true with no message.
					if (args[0].equalsIgnoreCase("sz")) {
						//tambien necesitas perm de "sz" ademas de los del auric
						//perm para poner tamano alto
						if(p.hasPermission("auras.size") || p.isOp()) {
							if (args[1].equalsIgnoreCase("normal")) { //normal status
								p.sendMessage(ChatColor.DARK_GRAY+"normal status");
								// The new status is used from the next pulse on, because
								// auraEffect reads it each time.
								sts.auraStatus.put(p,1);
							} else if (args[1].equalsIgnoreCase("overload")) { //overload status
								p.sendMessage(ChatColor.DARK_RED+"overload status");
								sts.auraStatus.put(p,2);
							} else {
								p.sendMessage("use: ars  sz <auraSize> (normal, overload)");
							}	
						} else {
							p.sendMessage(ChatColor.RED+"You don't have permission to do this");
							return true;
						}
					}
				} else {
					p.sendMessage("use: ars <auraName> (enderman, flames, splash, smoke, thunder, snakender, ride, unride or stop)");
					return true;
					}					
				} else {
					p.sendMessage(ChatColor.RED+"You don't have permission to do this");
				}
			} else {
				sender.sendMessage("Only players can execute this cmd");
				}
		// Returns true on every path, so Bukkit never prints the command's usage text.
		return true;
		}
}
