/*
 * Listens for Bukkit events to keep per-player aura state and to manage "[ofuda]" signs that stop
 * mobs from targeting within a radius. Joining seeds a player's entries in playerAura and
 * auraStatus before plugin.load, quitting calls plugin.save, and each move applies an aura effect
 * while the aura value is above 0. A valid new sign is handed to plugin.ofudaProtect. The
 * targeting and break handlers read the config slots sign1 through sign<lastID>: targeting scans
 * every slot, and breaking closes the gap left by the removed sign.
 */
package com.me.auras;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class AurasListener implements Listener
{

	Auras plugin;

	public AurasListener(Auras auras)
	{
		plugin = auras;
	}


	
	@SuppressWarnings("static-access")
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event){
			Player p = event.getPlayer();
			
			// The defaults go in before load so that load can overwrite them; onPlayerMove unboxes
			// both entries, so they must exist before the player's first move.
			plugin.playerAura.put(p, 0);
			plugin.auraStatus.put(p, 1);
			
			plugin.load(p);
		}
	
	@SuppressWarnings("static-access")
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) 
	{
		Player p = event.getPlayer();
		
		plugin.save(p);
	}
	
	@SuppressWarnings("static-access")
	@EventHandler 
	public void onPlayerMove(PlayerMoveEvent event){
		Player p = event.getPlayer();
		
		// An aura value of 0 means no effect, and a status of 2 picks auraExOv over auraEx.
		if(plugin.playerAura.get(p)>0){
			if(plugin.auraStatus.get(p)==2){
				plugin.auraExOv(p);
			}
			else{
				plugin.auraEx(p);
			}
		}
	}
	
	@SuppressWarnings("static-access")
	@EventHandler
	public void onSignCreate(SignChangeEvent event){
		Player p = event.getPlayer();
		if(event.getLine(0).equalsIgnoreCase("[ofuda]")){
			
			if(!p.hasPermission("auras.special") && !p.isOp()){
				event.setCancelled(true);
				p.sendMessage(ChatColor.RED+"You do not have permission to create a ofuda!");
			}
			
			else{
				if(plugin.signLimitpass(p)){
				
				String target = event.getLine(1);
				String area = event.getLine(2);
				String type = event.getLine(3);
				// A type other than flames, blank or blind keeps this value, and it only shows up
				// in the confirmation message.
				String tp = "invalid, default blind";
				
				
				// Only 1 to 50 is accepted; a non-numeric line 2 counts as 0 and is refused.
				int dist;
				try {dist = Integer.parseInt(area);} catch (NumberFormatException e) {dist = 0;}
				if(dist>50){
					event.setCancelled(true);
					p.sendMessage(ChatColor.RED+"Max distance is 50!");
				}
				else if(dist<=0){
					event.setCancelled(true);
					p.sendMessage(ChatColor.RED+"Min distance is 1!");
				}
	
				else{
					Location loc;
					loc = event.getBlock().getLocation();
								
					
					if(type.equalsIgnoreCase("flames")){
						tp = "flames";
					}
					
					else if(type.equalsIgnoreCase("") || type.equalsIgnoreCase("blind")){
						tp = "blind";
					}
					
					event.setLine(0, ChatColor.DARK_GRAY+"[ofuda]");
					p.sendMessage(ChatColor.DARK_GRAY+"target: "+target+" distance: "+dist+" type: "+tp);
					
					plugin.ofudaProtect(p, target, dist, loc);
				}
				}
				else{
					event.setCancelled(true);
					p.sendMessage(ChatColor.RED+"The limit of ofudas per player is 2!");
				}
				
			}
		}
		
	}
	
	@SuppressWarnings("static-access")
	@EventHandler
	public void onEntityTarget(EntityTargetEvent event){
		Location loc = event.getEntity().getLocation();
		
		
		// With lastID 0 or missing, the loop never runs and no sign is checked.
		for(int ind = 1; ind <= Auras.Config.getInt("sign.lastID"); ind++){
		Location sloc = plugin.StringToLoc(Auras.Config.getString("sign"+ind));
		
		Block b =  sloc.getBlock(); 
		if(b.getType() == Material.SIGN_POST || b.getType() == Material.WALL_SIGN){
			Sign s = (Sign) b.getState();
			String[] lines = s.getLines();
			
			if(lines[0].contains("[ofuda]")){
				Entity entity = event.getEntity();
				// The sign's target is matched as a lowercase substring of the entity's runtime
				// class name, so a blank target line matches every entity.
				String identity = entity.getClass().getName().toLowerCase();
				String target = lines[1].toLowerCase();

				if(identity.contains(target)){
					int dist = Integer.parseInt(lines[2]);
				
					// The same-world test comes first because Location.distance throws for
					// locations in different worlds.
					if(loc.getWorld() == sloc.getWorld() && loc.distance(sloc)<=dist){
						// The sign only acts when plugin.ofReAE maps the target reason to 1.
						if(plugin.ofReAE(event.getReason())==1){
							// Any type but flames acts as blind, as the sign's creation message says.
							if(!lines[3].equalsIgnoreCase("flames")){
								event.setCancelled(true);
							}
							else{
								// At 20 ticks per second, this is 400 ticks, or 20 seconds of
								// burning.
								entity.setFireTicks(20*20);
							}
						}
						
					}
					
				}
			}
		}
		}
	}
	
	@SuppressWarnings("static-access")
	@EventHandler
	public void onBreak(BlockBreakEvent event){
		Block block = event.getBlock();
		
		if(block.getType() == Material.SIGN_POST || block.getType() == Material.WALL_SIGN){
			Sign s = (Sign) block.getState();
			String[] lines = s.getLines();
			
			if(lines[0].contains("[ofuda]")){
				int lastId = Auras.Config.getInt("sign.lastID");
				
				// From the broken sign's slot on, each slot takes the value of the slot after it.
				// With lastID 3 and sign2 broken: sign2 gets sign3, then sign3 is marked
				// "Deleted" and lastID becomes 2.
				int first = 1;
				while(first<lastId && !plugin.locToString(block.getLocation()).equals(Auras.Config.getString("sign"+first))) first++;
				for(int ind=first; ind<lastId;ind++){
					
					String temp = Auras.Config.getString("sign"+(ind+1));
					String temp2 = Auras.Config.getString("checkLimit.Ofuda"+(ind+1));
					
					Auras.Config.set("sign"+ind, temp);
					Auras.Config.set("checkLimit.Ofuda"+ind, temp2);
					
				}
				
				Auras.Config.set("sign"+lastId, "Deleted");
				Auras.Config.set("checkLimit.Ofuda"+lastId, "Deleted");
				
				
				// The guard keeps lastID from going below 0.
				if(lastId>0){
				lastId--;
				}
				
				Auras.Config.set("sign.lastID", lastId);
				

				// Saving writes the shifted slots and the new count at once, so a later targeting
				// scan sees the compacted list.
				plugin.saveConfig();
				
			}
		}
	}
}
