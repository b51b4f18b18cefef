/*
 * Handles /aurasto and /arsto, applying the same aura, ride, unride, stop and sz choices as /ars
 * to a named online player. The sender must pass sendTo, and the per-aura permissions are checked
 * against the sender, not the target. The first argument is matched against online player names,
 * exactly and case-sensitively. Two arguments choose the action, and three set the status with
 * "sz".
 */
package com.me.auras;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AurasCommandTo implements CommandExecutor {
	
	public AurasListener lst;
	public Auras sts;
	
	public AurasCommandTo(Auras plugin, AurasListener listener) {
		this.sts = plugin;
		this.lst = listener;
	}
	
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel,String[] args) {
		
		if (sender instanceof Player) {
			Player p = (Player) sender;
			// Both stay null unless the name scan finds a match; locT holds the target's position
			// at that moment.
			Player targeted = null;
			Location locT = null;
			
			if(sts.sendTo(p)) {
			
				if (args.length == 2 || args.length == 3) {
					String target = args[0];
					// Scans every online player; if no name matches exactly, targeted stays null
					// and the sender is told that the player is not online.
					for (Player player : Bukkit.getOnlinePlayers()) {
						String playername = player.getName();
						if (target.contentEquals(playername)) {
							targeted = player;
							locT = targeted.getLocation();
						}
					}
					if(targeted!=null) {
					
					if (args.length == 2) {
						//Enderman Aura
						if (args[1].equalsIgnoreCase("enderman")) {
							// The sender's permissions decide, so a sender with auras.enderman can
							// give that aura to any online player.
							if(sts.basicPerm(p) || p.hasPermission("auras.enderman")) {
								// The cast sound plays for the target, at the target's own
								// location.
								targeted.playEffect(locT, Effect.CLICK1, 0);
								sts.playerAura.put(targeted, 1);
								sts.auraEffect(targeted);
							} else {
								sts.noPerm(p);
								}
							return true;
						//Flames Aura
						} else if (args[1].equalsIgnoreCase("flames")) {
							if(sts.basicPerm(p) || p.hasPermission("auras.flames")) {
								targeted.playEffect(locT, Effect.BOW_FIRE, 0);
								sts.playerAura.put(targeted, 2);
								sts.auraEffect(targeted);
							} else {
								sts.noPerm(p);
								}
						//Splash Aura
						} else if (args[1].equalsIgnoreCase("splash")) {
							if(sts.adminPerm(p) || p.hasPermission("auras.splash")) {
								sts.playerAura.put(targeted, 3);
								sts.auraEffect(targeted);
							} else {
								sts.noPerm(p);
								}
						//Smoke Aura
						} else if (args[1].equalsIgnoreCase("smoke")) {
							if(sts.basicPerm(p) || p.hasPermission("auras.smoke")) {
								targeted.playEffect(locT, Effect.EXTINGUISH, 0);
								sts.playerAura.put(targeted, 4);
								sts.auraEffect(targeted);
							} else {
								sts.noPerm(p);
								}
						//Thunder Aura
						} else if (args[1].equalsIgnoreCase("thunder")) {
							if(sts.adminPerm(p) || p.hasPermission("auras.thunder")) {
								sts.playerAura.put(targeted, 5);
								sts.auraEffect(targeted);
							} else {
								sts.noPerm(p);
								}
						//Hansel Aura
						} else if (args[1].equalsIgnoreCase("hansel")) {
							if(sts.adminPerm(p) || p.hasPermission("auras.hansel")) {
								sts.playerAura.put(targeted, 6);
								sts.auraEffect(targeted);
							} else {
								sts.noPerm(p);
								}
						//Snakender Aura
						} else if (args[1].equalsIgnoreCase("snakender")) {
							if(sts.basicPerm(p) || p.hasPermission("auras.snakender")) {
								sts.playerAura.put(targeted, 7);
								sts.auraEffect(targeted);
							} else {
								sts.noPerm(p);
								}
						//Ride!
						} else if (args[1].equalsIgnoreCase("ride")) {
							if(sts.specialPerm(p) || p.hasPermission("auras.ride")) {
								// Mounts the target on whoever is within 2 blocks of it, and the
								// messages from ride go to the target.
								sts.ride(targeted);
							} else {
								sts.noPerm(p);
								}
						//UnRide!
						} else if (args[1].equalsIgnoreCase("unride")) {
							sts.unride(targeted);
						//Stop ALL
						} else if (args[1].equalsIgnoreCase("stop")) {
							// As with /ars, the target's loop ends at its next pulse.
							sts.playerAura.put(targeted, 0);
						} else {
								p.sendMessage("use: arsto <Player> <auraName> (enderman, flames, splash, smoke, thunder, snakender, ride, unride or stop)");
							}
						return true;
					
					} else if (args.length == 3) {
						// With three arguments, any second word other than "sz" returns without a
						// message.
						if (args[1].equalsIgnoreCase("sz")) {
							if(p.hasPermission("auras.size") || p.isOp()) {
								if (args[2].equalsIgnoreCase("normal")) {
									p.sendMessage(ChatColor.DARK_GRAY+"normal status");
									// The status is stored for the target, while the confirmation
									// goes to the sender.
									sts.auraStatus.put(targeted,1);
								} else if (args[2].equalsIgnoreCase("overload")) {
									p.sendMessage(ChatColor.DARK_RED+"overload status");
									sts.auraStatus.put(targeted,2);
								} else {
									p.sendMessage("use: arsto <Player>  sz <auraSize> (normal, overload)");
								}	
							} else {
								p.sendMessage(ChatColor.RED+"You don't have permission to do this");
								return true;
							}
						}
						return true;
					} else {
						p.sendMessage("use: arsto <Player> <auraName> (enderman, flames, splash, smoke, thunder, snakender, ride, unride or stop)");
						return true;
						}					
					}else {
					p.sendMessage(ChatColor.RED+"This players is not online!");
					return true;
					}
				} else {
					p.sendMessage("use: arsto <Player> <auraName> (enderman, flames, splash, smoke, thunder, snakender, ride, unride or stop)");
					return true;
				}
			} else {
				p.sendMessage(ChatColor.RED+"You don't have permission to do this");
			}
		} else {
			sender.sendMessage("Only players can execute this cmd");
		}
		// Reached only by the console and by senders who fail sendTo; returning true stops Bukkit
		// from printing usage text.
		return true;
		}
}
