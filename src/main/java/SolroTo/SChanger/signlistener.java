/*
 * Listens for three Bukkit events that finish what /mstsch started. When a sign is written with a
 * stored template name on its first line and that template's code on its fourth, the listener
 * replaces all four lines with the stored texts and colors. Chat from a player with a pending addt
 * or editsign is cancelled and taken as input. For addt, the text is saved to the template on the
 * main thread. For editsign, the text is kept until the player clicks a sign, which writes the
 * line through editsignt and clears the pending keys.
 */
package SolroTo.SChanger;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;

public class signlistener implements Listener {
	
	/**
	 * Static and set by the constructor, so every handler reads the instance passed to the most
	 * recently built listener.
	 */
	public static sChanger plugin;

	public signlistener(sChanger instance) {
		plugin = instance;
	}
	
	@EventHandler
	public void onSignCreate(SignChangeEvent e){
		Player player = e.getPlayer();
		if(!e.getLine(0).equals("")){
			
			// Example: the lines "shop", "", "", "1234" match when shop exists, shop.code is
			// "1234" and the player has MSTSCH-Create.
			if(plugin.getConfig().contains(e.getLine(0)) & plugin.getConfig().get(e.getLine(0)) != "" 
				&& e.getLine(3).equals(plugin.getConfig().get(e.getLine(0) + ".code")) & !"".equals(plugin.getConfig().get(e.getLine(0) + ".code"))
				&& e.getPlayer().hasPermission("MSTSCH-Create")) {
	            String gline1 = plugin.getConfig().getString(e.getLine(0) + ".line1text");
	            String gline2 = plugin.getConfig().getString(e.getLine(0) + ".line2text");
	            String gline3 = plugin.getConfig().getString(e.getLine(0) + ".line3text");
	            String gline4 = plugin.getConfig().getString(e.getLine(0) + ".line4text");
	            String t1c = plugin.getConfig().getString(e.getLine(0) + ".line1color");
	            String t2c = plugin.getConfig().getString(e.getLine(0) + ".line2color");
	            String t3c = plugin.getConfig().getString(e.getLine(0) + ".line3color");
	            String t4c = plugin.getConfig().getString(e.getLine(0) + ".line4color");
	            
	            // inline color codes that are replaced in the stored texts
	            List<String> list = Arrays.asList("(!blue)", "(!gray)", "(!white)");
	            // Each pass replaces one token in all four texts and rewrites every line, so after
	            // the last pass each line holds all three replacements behind its color prefix.
	            for (String word : list)
	            {
	                gline1 = gline1.replace(word, plugin.CodeReplace(word));
	                e.setLine(0, plugin.ColorSelect(t1c) + gline1);
	                gline2 = gline2.replace(word, plugin.CodeReplace(word));
	                e.setLine(1, plugin.ColorSelect(t2c) + gline2);
	                gline3 = gline3.replace(word, plugin.CodeReplace(word));
	                e.setLine(2, plugin.ColorSelect(t3c) + gline3);
	                gline4 = gline4.replace(word, plugin.CodeReplace(word));
	                e.setLine(3, plugin.ColorSelect(t4c) + gline4);
	            }
				player.sendMessage(ChatColor.GREEN + plugin.mst + plugin.commandcodereplace(plugin.translator("signeditdone"), "", "", -1));
			}
		}else{
			try {
	            Thread.sleep(20);
	        } catch (InterruptedException ie) {
	        }
		}
	}
	
	@EventHandler(priority = EventPriority.MONITOR)
	public void PlayerChat(AsyncPlayerChatEvent e){
		// The addt check comes first, so when a player has both flows pending, addt takes the
		// message.
		if(plugin.signline.containsKey(e.getPlayer().getName())){
			// Cancelling keeps the captured input out of public chat.
			e.setCancelled(true);
			String text;
			// "%^%" stands for a slash in chat input
			if(e.getMessage().contains("%^%")){
				text = e.getMessage().replace("%^%", "/");
			}else{
				text = e.getMessage();
			}
			// "addt" only stores lines 1 to 4.
			int line = Integer.parseInt(plugin.signline.get(e.getPlayer().getName()));
			String signname = plugin.signname.get(e.getPlayer().getName());
			// The config is only changed and saved on the main thread.
		    Bukkit.getScheduler().runTask(plugin, () -> plugin.SetSignTexts(signname, text, line));
			e.getPlayer().sendMessage(ChatColor.GREEN + plugin.mst + ChatColor.GOLD + "Text added successfully!");
			plugin.signname.remove(e.getPlayer().getName());
			plugin.signline.remove(e.getPlayer().getName());
			
		}else if(plugin.editsign.containsKey(e.getPlayer().getName())){
			e.setCancelled(true);
			String text;
			if(e.getMessage().contains("%^%")){
				text = e.getMessage().replace("%^%", "/");
			}else{
				if(e.getMessage().contains("%null%")){
					text = "";
				}else{
					text = e.getMessage();
				}
			}
			
			// A second message before the click overwrites this one; "%null%" clears the line, but
			// only when the message has no "%^%".
			plugin.editsign.put(e.getPlayer().getName() + ".message", text);
			e.getPlayer().sendMessage(ChatColor.GREEN + plugin.mst + ChatColor.GOLD + "Text added to the memory, please click the sign u want to edit it!");
		}
	}
	@EventHandler
	public void OnPlayerClickSign(PlayerInteractEvent e){
		if(e.getAction().equals(Action.RIGHT_CLICK_BLOCK) || e.getAction().equals(Action.LEFT_CLICK_BLOCK)){
			// Runs only once a message is stored. From then on, clicks on any block are cancelled
			// until a sign is hit.
			if(plugin.editsign.containsKey(e.getPlayer().getName() + ".message")){
				e.setCancelled(true);
				// 63 and 68 are the sign post and wall sign block ids
				if(e.getClickedBlock().getTypeId() == 63 || e.getClickedBlock().getTypeId() == 68){
					Sign sign = (Sign) e.getClickedBlock().getState();
					Location signloc = sign.getLocation();
					String text = plugin.editsign.get(e.getPlayer().getName() + ".message");
					// The command accepted only "1" to "4" for this key, so parseInt succeeds.
					int line = Integer.parseInt(plugin.editsign.get(e.getPlayer().getName() + ".line"));
					plugin.editsignt(line, signloc.getWorld(), signloc.getX(), signloc.getY(), signloc.getZ(), plugin.editsign.get(e.getPlayer().getName() + ".color"), text);
					// Removing all four keys ends the flow, so the next click acts normally again.
					plugin.editsign.remove(e.getPlayer().getName());
					plugin.editsign.remove(e.getPlayer().getName() + ".line");
					plugin.editsign.remove(e.getPlayer().getName() + ".color");
					plugin.editsign.remove(e.getPlayer().getName() + ".message");
				}else{
					e.getPlayer().sendMessage("Please Click a sign");
				}
			}
		}
	}
}
