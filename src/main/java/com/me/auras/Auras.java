/*
 * Runs a Bukkit plugin that gives each player a repeating particle or entity effect, chosen by a
 * number from 1 to 7 and drawn in either a normal or an overload pattern. onEnable loads the
 * config, registers the listener and the command executors, and fills the number-to-Effect table
 * for auras 1 to 4. Commands store a number in playerAura and call auraEffect, which reschedules
 * itself every 40 ticks and calls auraEx or auraExOv depending on auraStatus; setting the aura to
 * 0 ends the chain at its next pass. save and load keep aura and status in the config under the
 * lowercased player name. The remaining methods handle riding, permission checks and a counter of
 * location records kept in the config.
 */
package com.me.auras;

import java.io.File;
import java.util.HashMap;
import java.util.Properties;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.EnderSignal;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Auras extends JavaPlugin {
	/**
	 * Aura number per player: 0 means none and ends the loop, 1 to 4 index EffectAura, 5 is
	 * lightning, 6 is experience orbs and 7 is ender signals.
	 */
	public HashMap<Player, Integer> playerAura = new HashMap<Player, Integer>();
	/**
	 * Maps aura numbers 1 to 4 to the effect they play; it is filled in onEnable, so lookups made
	 * before that return null.
	 */
	public HashMap<Integer, Effect> EffectAura = new HashMap<Integer, Effect>();
	/**
	 * Draw mode per player: 2 selects the overload pattern in auraEffect, and any other value
	 * selects the normal one.
	 */
	public HashMap<Player, Integer> auraStatus = new HashMap<Player, Integer>();
	/**
	 * Records whom each player rides on; unride and load set it to null, and ride checks it so
	 * that a player who is riding cannot become a mount.
	 */
	public HashMap<Player, Player> playerVehicle = new HashMap<Player, Player>();
	/** The pending pulse of each player's aura loop, so that a new cast replaces the loop. */
	public HashMap<Player, Integer> auraTask = new HashMap<Player, Integer>();
	
	static String mainDirectory = "plugins/auras";
	
	//setting file
	static Properties properties = new Properties();
	
	//config file
	protected static FileConfiguration Config;
	
	//function to load the config
	public void loadConfig() {
		try {
			// The path is built only to create the plugin folder; the configuration itself comes
			// from getConfig.
			File cfg = new File("plugins" + File.separator + "auras" + File.separator + "config.yml");
			cfg.getParentFile().mkdir();
			
			Config = getConfig();
			// Seeds the counter that ofudaProtect and signLimitpass use, so the first record gets
			// id 1.
			if (!Config.contains("sign.lastID")){Config.set("sign.lastID", 0);}
		  //SAVE AND LOAD CONFIG
		  }catch(Exception e1){ System.out.println("error."); }
	// Runs even when the try block fails, so whatever getConfig loaded is written back.
	saveConfig();
	}
	
	public void onEnable() {
		//Load the config
		 loadConfig();
		//listeners
		PluginManager pm = getServer().getPluginManager();
		// One listener instance is shared with every command executor.
		AurasListener listener = new AurasListener(this);
		pm.registerEvents(listener, this);
		
		
		//commands
		try {
			// getCommand returns null for a command that the plugin description does not declare,
			// so the catch covers a missing entry; once one registration fails, the ones after it
			// are skipped.
			getCommand("auras").setExecutor(new AurasCommand(this,listener));
			getCommand("ars").setExecutor(new AurasCommand(this,listener));
			getCommand("aurasto").setExecutor(new AurasCommandTo(this,listener));
			getCommand("arsto").setExecutor(new AurasCommandTo(this,listener));
			} catch (Exception e) {
				System.out.println("Error registering the /ars command.");
				}
		//effects
		EffectAura.put(1, Effect.ENDER_SIGNAL); //ENDER
		EffectAura.put(2, Effect.MOBSPAWNER_FLAMES); //FLAME
		EffectAura.put(3, Effect.POTION_BREAK); //SPLASH
		EffectAura.put(4, Effect.SMOKE); //SMOKE
	}

	//******* AURA EFFECT ********
	
	public void auraEffect(final Player p) {
		// Cancelling the pending pulse first keeps a single loop per player, even when a command
		// calls this while a loop is running.
		if (auraTask.containsKey(p)) {getServer().getScheduler().cancelTask(auraTask.get(p));}
		// Each pulse ends by calling this method again, so the chain continues until the aura
		// becomes 0. The status is read anew on each pass, so a change made by sz shows from the
		// next pulse on.
		if (playerAura.get(p)>0) {
			if (auraStatus.get(p)==2) {
				// 40 ticks is two seconds at the normal rate of 20 ticks per second.
				auraTask.put(p, getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					@Override
					public void run() {auraExOv(p); auraEffect(p);}
				},40L));
			} else {
					auraTask.put(p, getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
					@Override
					public void run() {auraEx(p); auraEffect(p);}
				},40L));		
				}
		}
	}
	
	//******* AURA EXECUTION NORMAL ********
	
	public void auraEx(Player p) {
		if (playerAura.get(p)>0) {
			World world = p.getWorld();
			Location loc = p.getLocation();
		
			// Smoke is moved to the corner of the next block: a player at x 10.3 and z -5.8 is in
			// block 10, -6, so the effect plays at 11, -5.
			if (playerAura.get(p)==4) {
				int x_start = loc.getBlockX();
				int z_start = loc.getBlockZ();
				loc.setX(x_start+1);
				loc.setZ(z_start+1);
			}
			// Values 1 to 4 play the effect from the table; higher values spawn lightning or
			// entities instead.
			if (playerAura.get(p)<5) {world.playEffect(loc, EffectAura.get(playerAura.get(p)), 0);}
			else if (playerAura.get(p)==5) {
				// This is only the visual strike, with no damage or fire.
				p.getWorld().strikeLightningEffect(loc);} 
			else if (playerAura.get(p)==6) {loc.setY(loc.getY()+3); world.spawn(loc, ExperienceOrb.class);}
			else if (playerAura.get(p)==7) {world.spawn(p.getEyeLocation().add(0, -1, 0), EnderSignal.class);}
		}
	}
	
	//******* AURA EXECUTION OVERLOAD ********
	
			public void auraExOv(Player p) {
				// Plays one effect at the feet for auras 1 to 4, one at a raised point, and then a
				// 3x3 block grid at foot level.
				if (playerAura.get(p)>0) {
					World world = p.getWorld();
					
					if (playerAura.get(p)<5) {world.playEffect(p.getLocation(), EffectAura.get(playerAura.get(p)), 0);}
					
					Location loc = p.getLocation();
					
					int x_start = loc.getBlockX();
					int y_start = loc.getBlockY();
					int z_start = loc.getBlockZ();
					int x_operate;
					int z_operate;
					

					// Aura 2 starts its grid one block lower on every axis. Auras 1, 5 and 6 move
					// only x and z back by one, which centres the grid on the player. Auras 3 and
					// 4 start the grid at the player's own block, so it extends toward +x and +z.
					if (playerAura.get(p)==2) {x_start=x_start-1; y_start=y_start-1; z_start=z_start-1;} 
					else if (playerAura.get(p)==4) {loc.setX(x_start+1); loc.setZ(z_start+1);} 
					else if (playerAura.get(p)==1) {x_start=x_start-1; z_start=z_start-1; loc.setY(y_start+1);}
					else if (playerAura.get(p)==3) {loc.setY(y_start+1); loc.setX(x_start+1); loc.setZ(z_start+1);}
					else if (playerAura.get(p)==5) {x_start=x_start-1; z_start=z_start-1;} 
					else if (playerAura.get(p)==6) {x_start=x_start-1; z_start=z_start-1;}
					else if (playerAura.get(p)==7) {world.spawn(p.getEyeLocation().add(0, -1, 0), EnderSignal.class); world.playEffect(loc, EffectAura.get(1), 0);}
					// The raised point is at block y + 1; for aura 2, whose y_start was lowered,
					// this is the player's own block level.
					loc.setY(y_start+1);
					// Aura 7 draws nothing here or in the grid; its ender signal and ender effect
					// come from the branch above.
					if (playerAura.get(p)<5) {world.playEffect(loc, EffectAura.get(playerAura.get(p)), 0);} 
					else if (playerAura.get(p)==5) {world.strikeLightningEffect(loc);} 
					else if (playerAura.get(p)==6) {world.spawn(loc, ExperienceOrb.class);}
					
					// 3x3 grid around the player
					loc.setY(y_start);
					// Covers nine points, with x and z each running from the start to start + 2,
					// so aura 5 strikes lightning nine times and aura 6 spawns nine orbs on every
					// pulse.
					for (x_operate=x_start; x_operate<=x_start+2; x_operate++){
						for (z_operate=z_start; z_operate<=z_start+2; z_operate++){
							// Whole block coordinates put each point on a block corner rather than
							// at its centre.
							loc.setX(x_operate); loc.setZ(z_operate);
							if (playerAura.get(p)<5) {world.playEffect(loc, EffectAura.get(playerAura.get(p)), 0);} 
							else if (playerAura.get(p)==5) {world.strikeLightningEffect(loc);} 
							else if (playerAura.get(p)==6) {world.spawn(loc, ExperienceOrb.class);}
						}
					}
				} else {
					return ;
				}
			}
	
	//******* SAVE PLAYER DATA ********
	
	public void save(Player p) {		
		// Keys use the lowercased name, matching load. The aura is stored before it is zeroed
		// below, which ends the loop at its next run.
		Config.set(p.getName().toLowerCase()+".Aura", playerAura.get(p));
		Config.set(p.getName().toLowerCase()+".Status", auraStatus.get(p));
		saveConfig();
		// Dismounts any rider or mount and clears the matching playerVehicle entry.
		unride(p);
		playerAura.put(p, 0);
	}
	
	//******* UNRIDE ********
	
	public void unride(Player p){
		// A player with a passenger is a mount, so the passenger is dismounted and its entry
		// cleared; otherwise a player recorded as riding dismounts itself. Each call handles only
		// one of these two cases.
		if (p.getPassenger() != null) {
			Player other = (Player) p.getPassenger();
			other.leaveVehicle();
			playerVehicle.put(other, null);
		} else if (playerVehicle.get(p) != null) {
			p.leaveVehicle();
			playerVehicle.put(p, null);
		}
	}
	
	//******* LOAD PLAYER DATA ********
	
	public void load(Player p) {
		// Players with no section under their lowercased name are added to no map, so no loop is
		// started for them.
		if (Config.contains(p.getName().toLowerCase())) {		
			
			int ar = Config.getInt(p.getName().toLowerCase()+".Aura"); //it´ll return 0 if it´s empty
			int st = Config.getInt(p.getName().toLowerCase()+".Status");
	
			playerAura.put(p, ar);
			// A player who has just logged in starts unmounted, so the vehicle record is cleared.
			playerVehicle.put(p, null);
	
			// With no aura, the status is reset to normal and the stored status is ignored.
			if (ar==0) {
				auraStatus.put(p, 1);
				p.sendMessage(ChatColor.GRAY+"You have no aura casted.");
			} else {
			
			auraStatus.put(p, st);
			msglogin(p, ar, st);
	
			}
	
			// Starts the loop; when the aura is 0, auraEffect schedules nothing.
			auraEffect(p);
		}
	}
	
	//******* LOGIN MSG ********
	
	public void msglogin(Player p, int ar, int st) {
		// Values outside the known ones keep the word undefined: status 0 with aura 2 gives "You
		// have undefined Flames aura".
		String status = "undefined";
		String namea = "undefined";
		
		if (st==1) {status = "normal";} 
		else if (st==2) {status = "overload";}
		
		if (ar==1) {namea = "Ender";} 
		else if (ar==2) {namea = "Flames";} 
		else if (ar==3) {namea = "Breaking";} 
		else if (ar==4) {namea = "Smoke";} 
		else if (ar==5) {namea = "Thunder";} 
		else if (ar==6) {namea = "Hansel";} 
		else if (ar==7) {namea = "Snakender";}
		
		p.sendMessage(ChatColor.DARK_PURPLE+"You have "+status+" "+namea+" aura");
	}
	
	//******* RIDE ********
	
	public void ride(Player p){
		p.sendMessage(ChatColor.GRAY+"You feel that you want to ride above the first person you see...");
		// Mounts this player on the first other player within 2 blocks who has no passenger and is
		// not riding anyone; the loop stops at the first success.
		final double maxDist = 2;
		for (Player other : Bukkit.getOnlinePlayers()) {
			// Only players in the same world are measured; Location.distance throws across worlds.
			if (other.getWorld() == p.getWorld() && other.getLocation().distance(p.getLocation()) <= maxDist && other != p) {
				// If either player already has a passenger, a refusal is sent and the search goes
				// on, so one call can send several refusals.
				if (p.getPassenger() == null && other.getPassenger() == null) {
					if (playerVehicle.get(other) == null) {
						// p becomes the passenger, and the pair is recorded only under the rider.
						other.setPassenger(p);
						playerVehicle.put(p, other);
						p.sendMessage(ChatColor.BLACK+"Yiiiihaa!");
						break;
					}
				} else {
					p.sendMessage("You can not mount on "+other.getDisplayName());
				}
			}
		}
	}
	
	//******* PERMISSIONS SECURITY ********
	
		public Boolean usePerm(Player p) {
			// The gate for /ars accepts basic, admin, spell or op; the per-aura checks in the
			// command classes still apply after it.
			if((p.hasPermission("auras.basic") || p.hasPermission("auras.admin")) || (p.isOp()) || (p.hasPermission("auras.spell"))) return true;
			else return false;
		}
		
		/**
		 * Accepts op, admin or basic; the command classes use it to grant the enderman, flames,
		 * smoke and snakender auras.
		 */
		public Boolean basicPerm(Player p) {
			if((p.isOp()) || (p.hasPermission("auras.admin")) || (p.hasPermission("auras.basic"))) return true;
			else return false;
		}
		
		/**
		 * Accepts admin or op only; the command classes require it, or the aura's own node, for
		 * splash, thunder and hansel.
		 */
		public Boolean adminPerm(Player p) {
			if((p.hasPermission("auras.admin")) || (p.isOp())) return true;
			else return false;
		}
		
		/**
		 * Accepts special, admin or op; the command classes use it for ride.
		 */
		public Boolean specialPerm(Player p) {
			if((p.hasPermission("auras.special")) || (p.hasPermission("auras.admin")) || (p.isOp())) return true;
			else return false;
		}
		
		/**
		 * Accepts sendto, admin or op; it is the gate for /arsto.
		 */
		public Boolean sendTo(Player p) {
			if((p.hasPermission("auras.sendto")) || (p.hasPermission("auras.admin")) || (p.isOp())) return true;
			else return false;
		}
		
		public void noPerm(Player p) {
			p.sendMessage(ChatColor.RED+"You don't have permission to do this");
		}
	
	//******* ENTRY VALIDATION ********
		
		//To string	
		public String locToString(Location loc) {
			// Keeps block coordinates only: world "world" at 10.7, 64.0, -3.2 becomes
			// "world,10,64,-4".
			String locStr = loc.getWorld().getName() + "," + loc.getBlockX() + "," + loc.getBlockY() + "," + loc.getBlockZ();
			return(locStr);
		}
		//To location
		public Location StringToLoc(String locStr) {		
			String[] split = locStr.split(",");
			World world = Bukkit.getWorld(split[0]);
			// Returns null when the named world is not loaded.
			if(world == null) return(null);
			// Integer.valueOf throws NumberFormatException if one of the fields is not a number.
			Location location = new Location(world, Integer.valueOf(split[1]), Integer.valueOf(split[2]), Integer.valueOf(split[3]));		
			return(location);
		}
		//onTarget
		public int ofReAE(EntityTargetEvent.TargetReason reason) {
			// Returns 0 only when the reason is TARGET_ATTACKED_ENTITY, and 1 for every other
			// reason.
			if(!reason.equals(EntityTargetEvent.TargetReason.TARGET_ATTACKED_ENTITY)){
				return 1;
			} else {
				return 0;
			}
		}
		//onFlame
		public void ofFla() {
			
		}
		//on Craft CONFIG
		public void ofudaProtect(Player p,String entity,int dist, Location loc) {
			// Takes the next id from sign.lastID: with lastID 3, this record gets 4 and the
			// counter becomes 4.
			Integer id = Config.getInt("sign.lastID");
			id++;
			String pStr;

			//location on a string
			String location = locToString(loc);
			//set the last point to the current ID
			Config.set("sign.lastID", id);
			//set data on the file
			Config.set("sign"+id, location);
			
			//sign limit check
			pStr = p.getName();
			// The owner name is stored under the same id, for example checkLimit.Ofuda4, so
			// signLimitpass can count records per player.
			Config.set("checkLimit.Ofuda"+id, pStr);
			
			saveConfig();
		}
		//Limit check
		public boolean signLimitpass(Player p) {
			String name = p.getName();
			String temp = "";
			int ind, contalimit = 0;
			// Counts each record from 1 to lastID whose owner exactly matches this player's name,
			// case included.
			for(ind=1; ind<=Config.getInt("sign.lastID"); ind++){
				temp = Config.getString("checkLimit.Ofuda"+ind);
				if (name.contentEquals(temp)){
					contalimit++;
				}
			}
			// Passes with at most one record, so a player who owns records 2 and 5 fails.
			if(contalimit<=1) {
				return true;
			} else {
				return false;
			}
		}
		
}
