/*
 * Handles the /mstsch admin command and stores named sign templates in the plugin config. Each
 * template sits under its own top-level key with four line texts, four line colors and a code. The
 * listener reads those templates when a sign is written, and it finishes two chat-driven flows
 * using the per-player maps filled here: addt waits for the next chat message as a template line,
 * and editsign waits for a chat message and then a click on a sign. Every config writer saves
 * right away, and player messages are built by translator followed by commandcodereplace.
 */
package SolroTo.SChanger;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Plugin entry point. Pending per-player input lives in the three maps below, keyed by player
 * name, and is lost on reload. The chat handler runs off the main thread, so the maps are
 * concurrent.
 */
public class sChanger extends JavaPlugin {
	public final Logger logger = Logger.getLogger("Minecraft");
	/**
	 * Built in the field initializer, so the listener's static plugin reference is set before
	 * onEnable registers the listener.
	 */
	public signlistener eventcheck = new signlistener(this);  
	/**
	 * Maps a player name to the pending addt line number, "1" to "4"; it is paired with signname,
	 * and the chat handler removes both once it takes the text.
	 */
	public ConcurrentHashMap<String, String> signline = new ConcurrentHashMap<String, String>();
	/**
	 * Maps a player name to the template that the pending addt line belongs to.
	 */
	public ConcurrentHashMap<String, String> signname = new ConcurrentHashMap<String, String>();
	/**
	 * Holds several keys per player: the bare name marks a pending edit, and name + ".line",
	 * ".color" and ".message" hold its parts; the click handler removes all four together.
	 */
	public ConcurrentHashMap<String, String> editsign = new ConcurrentHashMap<String, String>();
	
	
	/**
	 * Prefix put before every message sent to a player.
	 */
	public final String mst = "[MST-Sign Changer]";
	
	
	@Override
	public void onEnable(){
		getServer().getPluginManager().registerEvents(this.eventcheck, this);
		// Merges default values into the loaded config, and saveConfig writes the result to disk.
		getConfig().options().copyDefaults(true);
	    saveConfig();
	}

    @Override
    public void onDisable(){
        saveConfig();
    }
	
	
	/**
	 * Always returns true, so Bukkit never prints the command's usage text; every error goes to
	 * the player as a message instead.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args){
		if(!(sender instanceof Player)){
			sender.sendMessage(ChatColor.RED + mst + " Only players can use this command.");
			return true;
		}
		Player player = (Player) sender;
		// A missing argument counts as empty, so each subcommand answers with its own error message.
		if(args.length > 0 && args.length < 4){
			int given = args.length;
			// Example: /mstsch addt shop gives given = 2; copyOf grows the array to four with
			// nulls at 2 and 3, and fill sets them to "", so args[2].matches("[1-4]") simply
			// fails. Calls with no arguments, or with four or more, are left as they are.
			args = Arrays.copyOf(args, 4);
			Arrays.fill(args, given, 4, "");
		}
		if(cmd.getName().equalsIgnoreCase("MSTSCH")){
			// Every subcommand needs this permission; the help list shows only when no argument is
			// given.
			if(player.hasPermission("MSTSCH-Admin")){
				if(args.length == 0){
					player.sendMessage(ChatColor.GOLD + "/mstsch create " + ChatColor.WHITE + "<Sign-Code>");
					player.sendMessage(ChatColor.GOLD + "/mstsch delete " + ChatColor.WHITE + "<Sign-Code>");
					player.sendMessage(ChatColor.GOLD + "/mstsch addt " + ChatColor.WHITE + "<Sign-Code> <Text-Line>");
					player.sendMessage(ChatColor.GOLD + "/mstsch addtc" + ChatColor.WHITE + "<Sign-Name> <Text-Line> <Text-Color>");
					player.sendMessage(ChatColor.GOLD + "/mstsch editsign" + ChatColor.WHITE + "<Text-Line> <Text-Color>");
				}else if(args[0].equalsIgnoreCase("create")){
	                if(!args[1].equalsIgnoreCase("")){			
	            		String signn = args[1];	            	
	        			if(!CheckSign(signn)){
	        				CreateSignText(signn);
	        				// The name argument fills *signn% in the message, and -1 is passed as
	        				// the line when the message has no line number.
	        				player.sendMessage(ChatColor.GREEN + mst + ChatColor.GOLD + commandcodereplace(translator("signcreated"), signn, "", -1));
	        			}else{
	        				player.sendMessage(ChatColor.RED + mst + commandcodereplace(translator("signnamealreadyexist"), signn, "none", -1));
	        			}
	                }else{
	                	player.sendMessage(ChatColor.RED + mst + commandcodereplace(translator("entersignname"), args[1], "", -1));
	                }
				}else if(args[0].equalsIgnoreCase("delete")){
					 if(!args[1].equalsIgnoreCase("")){
		            		
			            		String signn = args[1];
			        			if(CheckSign(signn)){
			        				DeleteSignText(signn);
			        				player.sendMessage(ChatColor.GREEN + mst + ChatColor.GOLD + commandcodereplace(translator("signdeleted"), signn, "", -1));
			        			}else{
			        				player.sendMessage(ChatColor.RED + mst + commandcodereplace(translator("signdoesnotexist"), signn, "", -1));
			        			}	
		                }else{
		                	player.sendMessage(ChatColor.RED + mst + commandcodereplace(translator("entersignname"), args[1], "", -1));
		                }
				}else if(args[0].equalsIgnoreCase("addcode")){
					 if(!args[1].equalsIgnoreCase("")){
		            		
			            		String signn = args[1];
			        			if(CheckSign(signn)){
			        				// An empty args[2] stores an empty code, which the sign
			        				// listener then refuses to match.
			        				addsigncode(signn, args[2]);
			        				player.sendMessage(ChatColor.GREEN + mst + ChatColor.GOLD + commandcodereplace(translator("signcodeadd"), signn, "", -1));
			        			}else{
			        				player.sendMessage(ChatColor.RED + mst + commandcodereplace(translator("signdoesnotexist"), args[1], "", -1));
			        			}	
		                }else{
		                	player.sendMessage(ChatColor.RED + mst + commandcodereplace(translator("entersignname"), args[1], "", -1));
		                }
				}else if(args[0].equalsIgnoreCase("addt")){
					// The regex takes exactly one digit from 1 to 4, so "0", "5" and "12" fall
					// through to the line error.
					if(CheckSign(args[1]) && args[2].matches("[1-4]")){
						// args[2], a line from 1 to 4, is stored as the line number. The chat handler
						// later runs Integer.parseInt on it.
						signline.put(player.getName(), args[2]);
						signname.put(player.getName(), args[1]);
						player.sendMessage(ChatColor.GREEN + mst + ChatColor.GOLD + commandcodereplace(translator("entertext"), args[1], "", -1));
				     }else if(CheckSign(args[1])){
				    	 player.sendMessage(ChatColor.RED + mst + commandcodereplace(translator("linenumbererror"), args[1], "", -1));
				     }else{
				    	 player.sendMessage(ChatColor.RED + mst + commandcodereplace(translator("signdoesnotexist"), args[1], "", -1));
					 }
				}else if(args[0].equalsIgnoreCase("editsign")){
					// Only the literal strings 1 to 4 pass, so lineindex receives a real sign line
					// from this path.
					if(args[1].equalsIgnoreCase("1") || args[1].equalsIgnoreCase("2") || args[1].equalsIgnoreCase("3") || args[1].equalsIgnoreCase("4")){
						if(SignColorCheck(args[2])){
							editsign.put(player.getName(), "clicked");
							editsign.put(player.getName() + ".line", args[1]);
							editsign.put(player.getName() + ".color", args[2]);
							// Nothing is written yet; the next chat message becomes the text, and
							// a later sign click applies it.
							player.sendMessage(ChatColor.GREEN + mst + ChatColor.GOLD + commandcodereplace(translator("entertext"), "", args[2], -1));
						}else{
							player.sendMessage(ChatColor.RED + mst + commandcodereplace(translator("signcdoesnotexist"), "", args[2], -1));
						}
		    		}else{
						player.sendMessage(ChatColor.GREEN + mst + ChatColor.GOLD + commandcodereplace(translator("linenumbererror"), "", args[2], -1));
					}
					
				}else if(args[0].equalsIgnoreCase("addtc")){
					if(CheckSign(args[1])){
						// The line is checked before the color, so a bad line wins when both are
						// wrong.
						if(!args[2].matches("[1-4]")){
							player.sendMessage(ChatColor.RED + mst + commandcodereplace(translator("linenumbererror"), args[1], args[3], -1));
						}else if(SignColorCheck(args[3])){
							AddSignColor(args[1], args[2], args[3]);
						    // parseInt cannot throw here because args[2] already matched [1-4].
						    player.sendMessage(ChatColor.GREEN + mst + ChatColor.GOLD + commandcodereplace(translator("textcolorset"), args[1],  args[3], linestringtoint(args[2])));
						}else{
							player.sendMessage(ChatColor.RED + mst + commandcodereplace(translator("signcdoesnotexist"), args[1],  args[3], -1));
						}
					}else{
						player.sendMessage(ChatColor.RED + mst + commandcodereplace(translator("signdoesnotexist"), args[1], args[3], -1));
					}
				}
			}else{
				player.sendMessage(ChatColor.DARK_RED + mst + commandcodereplace(translator("nopermission"), "", "", -1));
			}
		}
		return true;
	}
	
	/**
	 * Writes a fresh template: texts "0", colors "none" (which ColorSelect turns into no code) and
	 * code "0", then saves. Until addcode changes it, a sign with "0" on its fourth line matches
	 * this template.
	 */
	public boolean CreateSignText(String signname){
		getConfig().set(signname + ".line1text", "0");
		getConfig().set(signname + ".line2text", "0");
		getConfig().set(signname + ".line3text", "0");
		getConfig().set(signname + ".line4text", "0");
		
		getConfig().set(signname + ".line1color", "none");
		getConfig().set(signname + ".line2color", "none");
		getConfig().set(signname + ".line3color", "none");
		getConfig().set(signname + ".line4color", "none");
		
		getConfig().set(signname + ".code", "0");
		
		saveConfig();
		return true;
	}
	public boolean DeleteSignText(String signname){
		// Setting the top-level key to null drops the whole section, so texts, colors and code go
		// together.
		getConfig().set(signname, null);
		saveConfig();
		return true;
	}
	
	public boolean SetSignTexts(String signname, String text, int line){
		getConfig().set(signname + ".line" + line + "text", text);  
		saveConfig();
		return true;
	}
	
	
	public boolean CheckSign(String signname){
		// Any top-level config key counts, so this checks only for presence, not for a full set of
		// template keys.
		if(getConfig().contains(signname)){
			return true;
		}
		return false;
	}
	
	/**
	 * The line is the raw argument string, so "3" gives the key <sign>.line3color.
	 */
	public boolean AddSignColor(String signname, String line, String color){
		getConfig().set(signname + ".line" + line + "color", color);
		saveConfig();
		return true;
	}
	
	/**
	 * A case-insensitive whitelist of the names ColorSelect maps; a name added here needs a
	 * matching branch there, or it renders with no code.
	 */
	public boolean SignColorCheck(String color){
		if(color.equalsIgnoreCase("red")){
			return true;
		}else if(color.equalsIgnoreCase("green")){
			return true;
		}else if(color.equalsIgnoreCase("reset")){
			return true;
		}else if(color.equalsIgnoreCase("blue")){
			return true;
		}else if(color.equalsIgnoreCase("black")){
			return true;
		}else if(color.equalsIgnoreCase("gold")){
			return true;
		}else if(color.equalsIgnoreCase("aqua")){
			return true;
		}else if(color.equalsIgnoreCase("dark_aqua")){
			return true;
		}else if(color.equalsIgnoreCase("dark_gray")){
			return true;
		}else if(color.equalsIgnoreCase("dark_green")){
			return true;
		}else if(color.equalsIgnoreCase("dark_red")){
			return true;
		}else if(color.equalsIgnoreCase("dark_purple")){
			return true;
		}else if(color.equalsIgnoreCase("yellow")){
			return true;
		}else if(color.equalsIgnoreCase("white")){
			return true;
		}else if(color.equalsIgnoreCase("gray")){
			return true;
		}else if(color.equalsIgnoreCase("underline")){
			return true;
		}else if(color.equalsIgnoreCase("light_purple")){
			return true;
		}else if(color.equalsIgnoreCase("italic")){
			return true;
		}else if(color.equalsIgnoreCase("Obfuscated")){
			return true;
		}else if(color.equalsIgnoreCase("bold")){
			return true;
		}else if(color.equalsIgnoreCase("strikethrough")){
			return true;
		}else if(color.equalsIgnoreCase("none")){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Stores the value that the fourth sign line must equal for the template to apply.
	 */
	public boolean addsigncode(String signname, String code){
		getConfig().set(signname + ".code", code);
		saveConfig();
		return true;
	}
	
	/**
	 * Turns a checked color or style name into the section-sign formatting code placed before a
	 * line. "none" and unknown names give an empty prefix, so the text keeps the sign's default
	 * look.
	 */
	public String ColorSelect(String color){
		if(color.equalsIgnoreCase("red")){
			return "§c";
		}else if(color.equalsIgnoreCase("green")){
			
			return "§a";
		}else if(color.equalsIgnoreCase("reset")){
			return "§r";
		}else if(color.equalsIgnoreCase("blue")){
			return "§9";
		}else if(color.equalsIgnoreCase("black")){
			return "§0";
		}else if(color.equalsIgnoreCase("gold")){
			return "§6";
		}else if(color.equalsIgnoreCase("aqua")){
			return "§b";
		}else if(color.equalsIgnoreCase("dark_aqua")){
			return "§3";
		}else if(color.equalsIgnoreCase("dark_gray")){
			return "§8";
		}else if(color.equalsIgnoreCase("dark_green")){
			return "§2";
		}else if(color.equalsIgnoreCase("dark_red")){
			return "§4";
		}else if(color.equalsIgnoreCase("dark_purple")){
			return "§5";
		}else if(color.equalsIgnoreCase("yellow")){
			return "§e";
		}else if(color.equalsIgnoreCase("white")){
			return "§f";
		}else if(color.equalsIgnoreCase("gray")){
			return "§7";
		}else if(color.equalsIgnoreCase("underline")){
			return "§n";
		}else if(color.equalsIgnoreCase("light_purple")){
			return "§d";
		}else if(color.equalsIgnoreCase("italic")){
			return "§o";
		}else if(color.equalsIgnoreCase("Obfuscated")){
			return "§k";
		}else if(color.equalsIgnoreCase("bold")){
			return "§l";
		}else if(color.equalsIgnoreCase("strikethrough")){
			return "§m";
		}else if(color.equalsIgnoreCase("none")){
			return "";
		}else{
			return "";
		}
	}
	
	/**
	 * Maps one of the three inline tokens the listener scans for to its formatting code; any other
	 * input gives "".
	 */
	public String CodeReplace(String code){
		if(code.equalsIgnoreCase("(!blue)")){
			return "§9";
		}else if(code.equalsIgnoreCase("(!gray)")){
			return "§7";
		}else if(code.equalsIgnoreCase("(!white)")){
			return "§f";
		}else return "";
	}
	
	
	/**
	 * Looks up x, y, z in the given world. The block there must hold sign state, or the cast
	 * throws.
	 */
	public boolean editsignt(int line, World world, double x, double y, double z, String color, String text){
		// The double coordinates come from the clicked sign's own location, so they resolve back
		// to that block.
		Location loc = new Location(world, x, y ,z);
		
		Block block = world.getBlockAt(loc);
		Sign gsign = (Sign) block.getState();
		gsign.setLine(lineindex(line), ColorSelect(color) + text);
		gsign.update();
		
		return true;
	}
	
	// converts a 1-based line number to the sign's 0-based index
	public int lineindex(int line){
		int linefix;
		
		// Example: 3 gives 2. Any value outside 1 to 4 gives 4.
		if(line == 1){
		   linefix = 0;
		}else if(line == 2){
		   linefix = 1;
		}else if(line == 3){
		   linefix = 2;
		}else if(line == 4){
		   linefix = 3;
		}else{
		   linefix = 4;
		}
		
		return linefix;
	}
	
	/**
	 * Reads language.<settings.Main-Language>.<messagekey>. The leading space separates the message
	 * from the prefix. A missing entry gives " null", because concatenation prints null.
	 */
	public String translator(String messagekey){
		String mainlang = getConfig().getString("settings.Main-Language");
		
		return " " + getConfig().getString("language." + mainlang + "." + messagekey);
	}
	public String commandcodereplace(String message, String signname, String signcolor, int line){
		String msgafterreplace = message.replace("*signn%", signname);
		msgafterreplace = msgafterreplace.replace("*signc%", signcolor);
		msgafterreplace = msgafterreplace.replace("*textl%", lineinttostring(line));
		return msgafterreplace;
	}
	public int linestringtoint(String line){
		// Throws NumberFormatException on non-digits; the only caller passes a value already
		// matched against [1-4].
		return Integer.parseInt(line);
	}
	public String lineinttostring(int line){
		return Integer.toString(line);
	}
}
