/*
 * Runs a login and registration plugin. On enable it registers two listeners and creates or loads
 * config.yml, messages.yml, players.yml, notRead.yml, scoreboard.yml and holograms.yml. notRead
 * holds each player's encoded password under "players.<name>", and players holds a session marker
 * under the same key. onCommand picks a branch by command name (login, register, registerother,
 * unregister, changepass, LogReg), reads through the lazy getters and persists through the save
 * methods. Per-player scheduled task IDs kept in tareas are cancelled when a player logs in or
 * registers.
 */
package raldario.main;

import raldario.events.onplaychat;
import raldario.events.onplayerjoin;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Effect;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;

/**
 * JavaPlugin is also a CommandExecutor, so Bukkit sends this plugin's declared commands to
 * onCommand without any explicit executor registration.
 */
public class mainclass extends JavaPlugin implements Listener, CommandExecutor {
	
	/**
	 * Each FileConfiguration and File pair stays null until its register, get or reload method
	 * runs. The save methods use the field directly, so a configuration must be loaded before it
	 * is saved.
	 */
	private FileConfiguration messages = null;
	private File messagesFile = null;
	
	/**
	 * A missing "players.<name>" key here means that player has no password.
	 */
	private FileConfiguration notRead = null;
	private File notReadFile = null;
	
	/**
	 * The value "is logged now." under "players.<name>" is what login and register treat as an
	 * active session.
	 */
	private FileConfiguration players = null;
	private File playersFile = null;
	
	private FileConfiguration scoreboard = null;
	private File scoreboardFile = null;
	
	/**
	 * Backed by holograms.yml, whose keys Hologram.1 to Hologram.4 give the four text rows.
	 */
	private FileConfiguration hologram = null;
	private File hologramFile = null;
	
    /**
     * Paths recorded by the register methods, even when the file already exists. No path is
     * recorded for players.yml or notRead.yml.
     */
    public String rutaMessages;
    public String rutaConfig;
    public String rutaScoreboard;
    public String rutaHologram;
	
	//IDs de las tareas programadas para cada jugador al entrar
	public final Map<String, List<Integer>> tareas = new HashMap<>();
	
	
	
	/**
	 * Listeners are registered before the files are created. Because every getter loads on demand,
	 * a listener that reads a file early still gets its contents, but the default file is only
	 * written to disk by the register call.
	 */
	public void onEnable()
	{
		//YAMLS
		registerEvents();
		registerConfig();
		registerMessages();
		registerPlayers();
		registerNotRead();
		registerScoreboard();
		registerHologram();
	    
	}
	
	public void onDisable()
	{
		
	}
	
	
	public void registerEvents()
	{
		PluginManager pm = getServer().getPluginManager();
		// Both listeners get this instance so they can reach the shared configurations and the
		// tareas map.
		pm.registerEvents(new onplayerjoin(this), this);
		pm.registerEvents(new onplaychat(this), this);
			
	}
	
	/**
	 * The default config.yml is written only when none exists, so an existing file on disk never
	 * gains newly added default keys here.
	 */
	public void registerConfig()
	{
		
		File config = new File(this.getDataFolder(), "config.yml");
		
		this.rutaConfig = config.getPath();
			
		 //validacion para que genere el config.yml
	    if(!config.exists())
	    {
	    	 // copyDefaults(true) makes saveConfig write the bundled default values rather than an
	    	 // empty file.
	    	 this.getConfig().options().copyDefaults(true);
	         this.saveConfig();
	    }
	}
	    
	 public void registerMessages()
	 {
		 
		 // If the file is absent, getMessages loads an empty file plus the jar defaults, and
		 // copyDefaults makes saveMessages write those defaults out.
		 messagesFile = new File(this.getDataFolder(), "messages.yml");
			
		    this.rutaMessages = messagesFile.getPath();
		    
		    //validacion para que genere el messages.yml
		    if(!messagesFile.exists())
		    {
		    	this.getMessages().options().copyDefaults(true);
		    	saveMessages();
		    }
	    
		}
	
		/**
		 * I/O errors are printed and swallowed, so callers carry on with the in-memory values.
		 */
		public void saveMessages() {
		    try {
		        messages.save(messagesFile);
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
		}

		
		public FileConfiguration getMessages() {
		    if (messages == null) {
		        reloadMessages();
		    }
		    return messages;
		}
	
		/**
		 * The File is rebuilt only on the first load. A reload re-reads the same path and replaces
		 * the whole object, so any unsaved in-memory change is lost.
		 */
		public void reloadMessages() {
		    if(messages == null){
		        messagesFile = new File(this.getDataFolder(),"messages.yml");
		    }
		    // A missing file loads as an empty configuration, so every lookup then falls back to
		    // the defaults attached below.
		    messages = YamlConfiguration.loadConfiguration(messagesFile);

		    // Look for defaults in the jar
		    try (final InputStreamReader inputStreamReader = new InputStreamReader(getResource("messages.yml"), "UTF8")) {
		        if (inputStreamReader != null) {
		            final YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(inputStreamReader);
		            messages.setDefaults(yamlConfiguration);
		        }
		    } catch (final IOException e) {
		        e.printStackTrace();
		    }
		}
		
		
		/**
		 * Same create-if-absent pattern as messages.yml, for scoreboard.yml.
		 */
		public void registerScoreboard()
		{
			scoreboardFile = new File(this.getDataFolder(), "scoreboard.yml");
				
			this.rutaScoreboard = scoreboardFile.getPath();
			    
		    //validacion para que genere el scoreboard.yml
		    if(!scoreboardFile.exists())
		    {
		    	this.getScoreboard().options().copyDefaults(true);
		    	saveScoreboard();
		    }
		}
		
		public void saveScoreboard() {
		    try {
		        scoreboard.save(scoreboardFile);
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
		}
		
		/**
		 * Lazy loader. The first call reads the file and the jar defaults, and later calls return
		 * the cached object.
		 */
		public FileConfiguration getScoreboard() {
		    if (scoreboard == null) {
		        reloadScoreboard();
		    }
		    return scoreboard;
		}
		
		/**
		 * Same load-then-attach-defaults sequence as reloadMessages, using scoreboard.yml.
		 */
		public void reloadScoreboard() {
		    if(scoreboard == null) {
		        scoreboardFile = new File(this.getDataFolder(), "scoreboard.yml");
		    }
		    scoreboard = YamlConfiguration.loadConfiguration(scoreboardFile);
		    
		 
		    try (final InputStreamReader inputStreamReader = new InputStreamReader(getResource("scoreboard.yml"), "UTF8")) {
		        if (inputStreamReader != null) {
		            final YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(inputStreamReader);
		            scoreboard.setDefaults(yamlConfiguration);
		        }
		    } catch (final IOException e) {
		        e.printStackTrace();
		    }
		}
		
		
		/**
		 * Same pattern, but the file on disk and the jar resource are both named holograms.yml.
		 */
		public void registerHologram()
		{
			hologramFile = new File(this.getDataFolder(), "holograms.yml");
				
			this.rutaHologram = hologramFile.getPath();
			    
		    if(!hologramFile.exists())
		    {
		    	this.getHologram().options().copyDefaults(true);
		    	saveHologram();
		    }
		}
		
		public void saveHologram() {
		    try {
		        hologram.save(hologramFile);
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
		}
		
		public FileConfiguration getHologram() {
		    if (hologram == null) {
		        reloadHologram();
		    }
		    return hologram;
		}
		
		/**
		 * Replaces the hologram object. A caller holding an earlier reference keeps the old
		 * contents.
		 */
		public void reloadHologram() {
		    if(hologram == null) {
		        hologramFile = new File(this.getDataFolder(), "holograms.yml");
		    }
		    hologram = YamlConfiguration.loadConfiguration(hologramFile);
		    
		 
		    try (final InputStreamReader inputStreamReader = new InputStreamReader(getResource("holograms.yml"), "UTF8")) {
		        if (inputStreamReader != null) {
		            final YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(inputStreamReader);
		            hologram.setDefaults(yamlConfiguration);
		        }
		    } catch (final IOException e) {
		        e.printStackTrace();
		    }
		}
		
		
		/**
		 * Creates players.yml from its defaults when absent. Unlike the other register methods, it
		 * records no path.
		 */
		public void registerPlayers() {
		    playersFile = new File(getDataFolder(), "players.yml");
		    if(!playersFile.exists()) {
		        getPlayers().options().copyDefaults(true);
		        playersFile.canRead();
		        savePlayers();
		    }
		}
		
		public void savePlayers() {
		    try {
		        players.save(playersFile);
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
		}
		/**
		 * Lazy loader for the session markers. Login and register read and write this shared
		 * object.
		 */
		public FileConfiguration getPlayers() {
		    if (players == null) {
		        reloadPlayers();
		    }
		    return players;
		}
		
		public void reloadPlayers() {
		    if(players == null) {
		        playersFile = new File(this.getDataFolder(), "players.yml");
		    }
		    players = YamlConfiguration.loadConfiguration(playersFile);
		    
		 
		    try (final InputStreamReader inputStreamReader = new InputStreamReader(getResource("players.yml"), "UTF8")) {
		        if (inputStreamReader != null) {
		            final YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(inputStreamReader);
		            players.setDefaults(yamlConfiguration);
		        }
		    } catch (final IOException e) {
		        e.printStackTrace();
		    }
		}
		
		
		/**
		 * Creates notRead.yml, the password store, from its bundled defaults when absent.
		 */
		public void registerNotRead() {
		    notReadFile = new File(getDataFolder(), "notRead.yml");
		    if(!notReadFile.exists()) {
		        getNotRead().options().copyDefaults(true);
		        notReadFile.canRead();
		        saveNotRead();
		    }
		}
		
		public void saveNotRead() {
		    try {
		        notRead.save(notReadFile);
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
		}
		/**
		 * Lazy loader for the password store, shared by every command branch.
		 */
		public FileConfiguration getNotRead() {
		    if (notRead == null) {
		        reloadNotRead();
		    }
		    return notRead;
		}
		
		public void reloadNotRead() {
		    if(notRead == null) {
		        notReadFile = new File(this.getDataFolder(), "notRead.yml");
		    }
		    notRead = YamlConfiguration.loadConfiguration(notReadFile);
		    
		 
		    try (final InputStreamReader inputStreamReader = new InputStreamReader(getResource("notRead.yml"), "UTF8")) {
		        if (inputStreamReader != null) {
		            final YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(inputStreamReader);
		            notRead.setDefaults(yamlConfiguration);
		        }
		    } catch (final IOException e) {
		        e.printStackTrace();
		    }
		}
	
	
	/**
	 * The entry is removed before cancelling, so a second call for the same name finds null and
	 * does nothing. The key must match the name string used when the IDs were stored.
	 */
	public void cancelarTareas(String jugador) {
		List<Integer> ids = tareas.remove(jugador);
		if(ids != null) {
			for(int id : ids) {
				Bukkit.getScheduler().cancelTask(id);
			}
		}
	}
	
	/**
	 * The result depends only on pass. Each char code is multiplied by 57 and cast back to char,
	 * which keeps the low 16 bits. For example, 'a' (97) becomes char 5529, and 1150 becomes 65550
	 * − 65536 = 14. The output has the same length as the input, and an empty pass gives an empty
	 * string. Login compares this output with the stored string, so the transformation must stay
	 * the same for existing entries to match.
	 */
	public String encode(final String playerName, final String pass) {
	    String password = "";

	    for(int i = 0; i < pass.length(); i++) {
	        password = (password + ((char)(pass.charAt(i) * 57)));
	    }

	    return password;
	}
	/**
	 * Returns false only for a console sender, which makes Bukkit also print the command's usage.
	 * Every player path returns true, whatever the outcome.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
	    
	    
	    if (!(sender instanceof Player))
	    {
	    	// The console gets a fixed English text after the configured prefix instead of a
	    	// messages.yml entry.
	    	String prefix = getMessages().getString("messages.Prefix");
	    	Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&',prefix + "&7You can't execute commands from console, Sorry!"));
	    	return false;
        }
	    final Player jugador = (Player) sender;
	    // Every configuration is fetched up front, so the lazily loaded files are ready for
	    // whichever branch runs. These locals keep pointing at these objects for the rest of the
	    // call.
	    final FileConfiguration messages = getMessages();
	    final FileConfiguration notRead = getNotRead();
	    final FileConfiguration players = getPlayers();
	    final FileConfiguration hologram = getHologram();
	    final FileConfiguration config = getConfig();
	    String prefix = messages.getString("messages.Prefix");
	    
	    // With no arguments, no branch runs and the command ends silently with true.
	    if(args.length > 0)
	    {
	    
	    // pass and usuario are the same first argument. The login and register branches treat it
	    // as a password, and the admin branches treat it as the target player's name.
	    final String pass = args[0];
	    final String usuario = args[0];
	    
	    
	    //COMANDO LOGIN
	    if (cmd.getName().equalsIgnoreCase("login")) {
	    	
	    	//Comprobar si ya ha iniciado sesion
	    	if(!(players.contains("players" + "." + jugador.getName())))
	    	{
	    	
	    // Possible outcomes: if a session marker exists, sesionIsOn is sent. With no stored
	    // password, YouMustRegister is sent. If the encoded argument differs from the stored
	    // string, WrongPass is sent. Otherwise the login succeeds.
	    if(args[0].equalsIgnoreCase(pass))
	    {
	    	
	    	//comprobamos si existe en la seccion player
	    	if(notRead.contains("players" + "." + jugador.getName()))
	    	{
	    	//Comprobamos si la contraseña es correcta
	    	if(encode(jugador.getName(), args[0]).equals(this.notRead.getString("players" + "." + jugador.getName())))
	    	{
	    		//Envia el mensaje de que ha ingresado correctamente
	    		jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + messages.getString("messages.LoginCorrect")));
	    		
	    		//Cancela las tareas programadas para este jugador
	    		cancelarTareas(jugador.getName());
	    		
	    		//Le quita el efecto de ceguera
	    		jugador.removePotionEffect(PotionEffectType.BLINDNESS);
	    		//Pone la ID de session de el jugador para saber que ha iniciado sesion
	    		
	    		players.set("players" + "." + jugador.getName(), "is logged now.");
	    		// Writes the session marker to players.yml, so later register or login attempts by
	    		// this name are refused with sesionIsOn.
	    		savePlayers();
	    		
	    		//Le pone un scoreboard vacio
	    	  Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable()
	    			  { 
	    			// Runs 20 ticks later (one second at the normal 20 ticks per second). It gives
	    			// the player a fresh empty scoreboard only when config key "scoreboard" holds
	    			// the string "true".
	    			public void run() 
	    			{
			    		if(config.getString("scoreboard").equals("true"))
			    		{
			    			
			    			jugador.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
			    		}
	    			}
	    		}, 20L);
	    		
			
	    		
	    		
	    		
	    		//BOOLEANO PARA EL EFFECT DE PARTICULAS
	    		if("true".equals(config.getString("effect.Effect")))
	    		{
	    			
		    			
		    	    // Player.playEffect shows the ENDER_SIGNAL effect (data 5) only to this
		    	    // player, at their current position.
		    	    jugador.playEffect(jugador.getLocation(), Effect.ENDER_SIGNAL, 5);
	    			
	    			
	    		}
	    		//BOOLEANO PARA EL FIREWORK
	    		
	    		if("true".equals(config.getString("firework.Firework")))
	    		{
	    	    
	    	    
	    	    // Spawns two rockets at the player. The first gets power 2 and a flickering lime
	    	    // effect and bursts immediately through detonate. The second reuses the same meta
	    	    // and flies before bursting.
	    	    Location loc = jugador.getLocation();
	    	    
	    	    Firework fw = (Firework) loc.getWorld().spawnEntity(loc, EntityType.FIREWORK);
	    	    FireworkMeta fwm = fw.getFireworkMeta();
	    	    fwm.setPower(2);
	    	    fwm.addEffect(FireworkEffect.builder().withColor(Color.LIME).flicker(true).build());
	    	    fw.setFireworkMeta(fwm);
	    	    fw.detonate();
	    	    Firework fw2 = (Firework) loc.getWorld().spawnEntity(loc, EntityType.FIREWORK);
	    	    fw2.setFireworkMeta(fwm);
	    	    
	    		}	
	    	}else
	    	{
	    		jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + messages.getString("messages.WrongPass")));
	    	}
	    	}else
	    	{
	    		jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + messages.getString("messages.YouMustRegister")));
	    	}
	    }else
	    {
	    	jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + messages.getString("messages.Login")));
	    }
	}else
	{
		jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + messages.getString("messages.sesionIsOn")));
	}
	    }
	    

	    //COMANDO REGISTER
	    if (cmd.getName().equalsIgnoreCase("register")) {
	    	
	    	// An existing session marker blocks registering, and the player gets sesionIsOn.
	    	if(!(players.contains("players" + "." + jugador.getName())))
	    	{
	    	// The two arguments must match ignoring case. For "/register Abc abc", the check
	    	// passes and the stored value is encode("Abc"), because pass is the first argument.
	    	if (args.length > 1 && args[0].equalsIgnoreCase(pass) && args[1].equalsIgnoreCase(pass))
	    	{
	    		// A name that already has a password gets YouAlreadyRegister, and nothing is
	    		// changed.
	    		if(notRead.contains("players" + "." + jugador.getName()))
	    		{
	    			jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + messages.getString("messages.YouAlreadyRegister")));
	    		}else
	    		{
	    			// Registering also counts as logging in, so the pending tasks are cancelled
	    			// and a session marker is set, just as in login.
	    			cancelarTareas(jugador.getName());
	    			//tira el mensaje de registrado correctamente
	    			jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + messages.getString("messages.RegisterCorrect")));
		    		//Le quita el efecto de ceguera
		    		jugador.removePotionEffect(PotionEffectType.BLINDNESS);
		    		//codifica la contraseña y la guarda en el .yml
		    		notRead.set("players" + "." + jugador.getName(), encode(jugador.getName(), pass));
		    		//le pone el ID de sesion
		    		players.set("players" + "." + jugador.getName(), "is logged now.");
		    		
		    		//Guarda los archivos con los cambios
		    		savePlayers();
		    		// Both files are written because this path changes the password store and the
		    		// session marker.
		    		saveNotRead();
		    		
		    		
		    		// A delay of 0 ticks runs the scoreboard reset on the next server tick rather
		    		// than inside this call.
		    		Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable()
		    		{ 
		    			public void run() 
		    			 {
		    		if(config.getString("scoreboard").equals("true"))
		    		{
		    			
		    			jugador.setScoreboard(Bukkit.getScoreboardManager().getNewScoreboard());
		    		}
		    		}
		    		}, 0L);
		    		
		    		//BOOLEANO PARA EL EFFECT DE PARTICULAS
		    		if("true".equals(config.getString("effect.Effect")))
		    		{
		    			
			    			
			    	    jugador.playEffect(jugador.getLocation(), Effect.ENDER_SIGNAL, 5);
		    			
		    			
		    		}
		    		
		    		//BOOLEANO PARA EL FIREWORK
		    		
		    		if("true".equals(config.getString("firework.Firework")))
		    		{
		    	    
		    	    
		    	    Location loc = jugador.getLocation();
		    	    
		    	    Firework fw = (Firework) loc.getWorld().spawnEntity(loc, EntityType.FIREWORK);
		    	    FireworkMeta fwm = fw.getFireworkMeta();
		    	    fwm.setPower(2);
		    	    fwm.addEffect(FireworkEffect.builder().withColor(Color.LIME).flicker(true).build());
		    	    fw.setFireworkMeta(fwm);
		    	    fw.detonate();
		    	    Firework fw2 = (Firework) loc.getWorld().spawnEntity(loc, EntityType.FIREWORK);
		    	    fw2.setFireworkMeta(fwm);
		    	    
		    		}
		    		
		    		
	    		}
	    	}
	    	
	    	// Checked separately from the block above: a missing or mismatched confirmation sends
	    	// the Register usage text. Matching arguments send nothing more here.
	    	if(args.length < 2 || !args[1].equalsIgnoreCase(pass))
	    	{
	    		jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + messages.getString("messages.Register")));
	    		
	    	}
	    	}else
	    	{
	    		
	    		jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + messages.getString("messages.sesionIsOn")));
	    	}
	    }
	    
	    
	    
	    //COMANDO REGISTER OTHER
	    if (cmd.getName().equalsIgnoreCase("registerother")) {
	    	// Requires LogReg.register or operator status.
	    	if(!jugador.hasPermission("LogReg.register")&&!jugador.isOp())
	    	{
	    		jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + messages.getString("messages.NoPerm")));
	    	}else
	    	{
	    		// cont is null when the password argument is missing, and the length check below
	    		// stops it from being used then.
	    		final String cont = args.length > 1 ? args[1] : null;
	    	    if (args.length > 1 && args[0].equalsIgnoreCase(usuario) && args[1].equalsIgnoreCase(cont))
	    	    {
	    	    	// YAML keys are exact strings, so "Steve" and "steve" are separate entries.
	    	    	// The target name must be typed with the same case used elsewhere.
	    	    	if(notRead.contains("players" + "." + usuario))
	    	    	{
	    	    		jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + messages.getString("messages.AIsRegister")));
	    	    	}else
	    	    	{
	    	    		// Only the password entry is created. No session marker is set, so the
	    	    		// target still has to use /login.
	    	    		notRead.set("players" + "." + usuario, encode(usuario, cont));
		    		    jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + messages.getString("messages.ARegisterComplete")));
		    		    savePlayers();
		    		    saveNotRead();
	    	    	}
	    		    
	    		    
	    	    }else
	    	    {
	    	    	jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + messages.getString("messages.ARegister")));
	    	    }
	    	

	    	}
	    }    
	    
	    //COMANDO UNREGISTER
	    if(cmd.getName().equalsIgnoreCase("unregister"))
	    {
	    	// Requires LogReg.unregister or operator status.
	    	if(!jugador.hasPermission("LogReg.unregister")&&!jugador.isOp())
	    	{
	    		
	    		jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + messages.getString("messages.NoPerm")));
	    	}else
	    	{
	    		if(args[0].equalsIgnoreCase(usuario))
	    		{
	    			if(notRead.contains("players" + "." + usuario))
	    			{
	    			// Setting the key to null deletes it from the password store. The target's
	    			// session marker in players is left as it is.
	    			notRead.set("players" + "." + usuario, null);
	    			savePlayers();
	    			saveNotRead();
	    			jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + messages.getString("messages.AUnregister")));
	    			}else
	    			{
	    			jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + messages.getString("messages.AIsNotRegister")));
	    			}
	    		}else
	    		{
	    			// Usage text for unregister.
	    			jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + messages.getString("messages.UnRegister")));
	    		}
	    	}
	    }
	    
	    
	    //COMANDO CHANGE PASSWORD
	    if(cmd.getName().equalsIgnoreCase("changepass"))
	    {
	    // newpass is null when only the target name is given.
	    final String newpass = args.length > 1 ? args[1] : null;	
	    	
	    if(!jugador.hasPermission("LogReg.changepass")&&!jugador.isOp())
	    {
	    	jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + messages.getString("messages.NoPerm")));
	    }else
	    {
	    	
	    	// The target must already have a password entry. Otherwise AIsNotRegister is sent,
	    	// even when the new password is missing.
	    	if(args[0].equalsIgnoreCase(usuario) && notRead.contains("players" + "." + usuario))
	    	{
	    		
	    		// A missing second argument sends AAChangePass, and the stored password stays
	    		// unchanged.
	    		if(args.length > 1 && args[1].equalsIgnoreCase(newpass))
	    		{
	    			notRead.set("players" + "." + usuario, encode(usuario, newpass));
	    			saveNotRead();
	    			// The {USER} placeholder in AChangePass is replaced with the target name.
	    			jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + messages.getString("messages.AChangePass").replace("{USER}", usuario)));
	    			
	    		}else
	    		{
	    			jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + messages.getString("messages.AAChangePass")));
	    			
	    		}
	    	}else
	    	{
	    		jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + messages.getString("messages.AIsNotRegister")));
	    	}
	    }
	    }
	    
	    
	    
	    
	    
	    	//COMANDO CENTRAL
	    	if(cmd.getName().equalsIgnoreCase("LogReg"))
	    	{
	    		//RELOAD
	    		if(jugador.hasPermission("LogReg.Reload") || jugador.isOp())
	    		{
	    			// Every configuration is re-read from disk and unsaved changes are discarded.
	    			// The messages local still points at the object fetched before the reload, so
	    			// the AReload text comes from the previous messages.
	    			if (args[0].equalsIgnoreCase("reload"))
	    			{
		    			reloadConfig();
		    			reloadMessages();
		    		    reloadPlayers();
		    		    reloadNotRead();
		    		    reloadScoreboard();
		    		    reloadHologram();
		    			String recarga = messages.getString("messages.AReload");
		    			jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + recarga));
	    			}
	    		}
	    		
	    		// Each subcommand has its own if, so an unrecognised word matches none and sends
	    		// nothing.
	    		if(args[0].equalsIgnoreCase("setspawn"))
	    		{
	    			if (!jugador.hasPermission("logreg.setspawn")&&!jugador.isOp()) 
	    			{
		    			String noperm = messages.getString("messages.NoPerm");
		    			jugador.sendMessage(ChatColor.translateAlternateColorCodes(
		    					'&', prefix + noperm));
		    		}else
		    		{
	    			Location loc = jugador.getLocation();
	    			// getBlockX and its siblings floor the position, so x = -3.7 is saved as -4.
	    			// Yaw and pitch are saved exactly.
	    			int x = loc.getBlockX();
	   	    	    int y = loc.getBlockY();
	   	    	    int z = loc.getBlockZ();
	   	    	    Float yaw = loc.getYaw();
	   	    	    Float pitch = loc.getPitch();
	   	    	    
	   	    	    config.set("spawns.Spawn.X", x);
	   	    	    config.set("spawns.Spawn.Y", y);
	   	    	    config.set("spawns.Spawn.Z", z);
	   	    	    config.set("spawns.Spawn.YAW", yaw);
	   	    	    config.set("spawns.Spawn.PITCH", pitch);
	   	    	    config.set("spawns.Spawn.World", loc.getWorld().getName());
	   	    	    
	   	    	    // The spawn is persisted to config.yml immediately, so it survives a reload or
	   	    	    // a restart.
	   	    	    this.saveConfig();
	   	    	    
	   	    	    String seteo = messages.getString("messages.SetSpawn");
	   	    	    
	   	    	    jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + seteo));
		    		}
	    		}
	    		if(args[0].equalsIgnoreCase("spawn"))
	    		{
	    			if (!jugador.hasPermission("logreg.spawn")&&!jugador.isOp()) 
	    			{
		    			String noperm = messages.getString("messages.NoPerm");
		    			jugador.sendMessage(ChatColor.translateAlternateColorCodes(
		    					'&', prefix + noperm));
		    		}else if(config.contains("spawns.Spawn.X"))
		    		{
		    		
		    		// Read back as doubles from the saved block integers, so the player lands at
		    		// the block's corner. A saved 10 gives x = 10.0, not the block centre.
		    		double x = config.getDouble("spawns.Spawn.X");
		    		double y = config.getDouble("spawns.Spawn.Y");
		    		double z = config.getDouble("spawns.Spawn.Z");
		    		Float yaw = (float) config.getDouble("spawns.Spawn.YAW");
		    		Float pitch = (float) config.getDouble("spawns.Spawn.PITCH");
		    		
		    		// The world is found by the name saved with setspawn.
		    		World world = Bukkit.getServer().getWorld(getConfig().getString("spawns.Spawn.World"));
		    		
		    		Location loc = new Location(world, x, y, z, yaw, pitch);
		    		
		    		jugador.teleport(loc);
		    		
		    	}else
		    	{
		    		//ENVIA EL MENSAJE DE QUE NO HA SIDO SETEADO EL SPAWN
		    		String nospawn = messages.getString("messages.NotSpawn");
		    		
		    		jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + nospawn));
		    	}
	    		}
	    		
	    		// Fixed help text for players, built from literal strings rather than
	    		// messages.yml.
	    		if(args[0].equalsIgnoreCase("info"))
	    		{
	    			jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a&m"+"                      "+"&2"+"LogReg"+"&a&m"+"                      "));
	    			jugador.sendMessage("");
	    			
	    			jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7/Register (pass) (pass) &8- &eRegister in the server"));
	    			jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7/Login (pass) &8- &eLogin in the server"));
	    			jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7/LogReg admincommands &8- &eCommands for admins."));
	    			
	    			jugador.sendMessage("");
	    			jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a&m"+"                      "+"&2"+"LogReg"+"&a&m"+"                      "));
	    		}
	    		// Fixed help listing for the admin commands, framed like the info output.
	    		if(args[0].equalsIgnoreCase("admincommands"))
	    		{
	    			jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a&m"+"                      "+"&2"+"LogReg"+"&a&m"+"                      "));
	    			jugador.sendMessage("");
	    			
	    			jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7/Registerother (user) (pass) &8- &eRegister in the server"));
	    			jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7/Unregister (user) &8- &eLogin in the server"));
	    			jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7/ChangePass (user) (pass) &8- &eChange the pass of a user."));
	    			jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7/LogReg hologram &8- &eSet the hologram."));
	    			jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7/LogReg setspawn &8- &eSet the spawn."));
	    			jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7/LogReg spawn &8- &eGo to spawn."));
	    			
	    			jugador.sendMessage("");
	    			jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', "&a&m"+"                      "+"&2"+"LogReg"+"&a&m"+"                      "));
	    		}
	    		
	    		if(args[0].equalsIgnoreCase("hologram"))
	    		{
	    			// Only the logreg.hologram permission is checked here. Without it, NoPerm is
	    			// sent.
	    			if (jugador.hasPermission("logreg.hologram")) 
	    			{
	    				
	    			//Creacion del Hologram
	    			
	    			ArmorStand hologram1 = (ArmorStand) jugador.getWorld().spawnEntity(jugador.getLocation(),EntityType.ARMOR_STAND);
						// Each stand is invisible, has no gravity and always shows its name, so
						// only the text floats in place. The four stands sit at the player's
						// position and then 0.3, 0.6 and 0.9 blocks lower, one row each.
						hologram1.setVisible(false);
						hologram1.setGravity(false);
						hologram1.setCustomNameVisible(true);
						// Row text comes from holograms.yml key Hologram.1, with & colour codes
						// translated. The spawned stands are not tracked anywhere in this code.
						hologram1.setCustomName(ChatColor.translateAlternateColorCodes('&', hologram.getString("Hologram.1")));
	    						
	    			ArmorStand hologram2 = (ArmorStand) jugador.getWorld().spawnEntity(jugador.getLocation().add(0, -0.3, 0),EntityType.ARMOR_STAND);
						hologram2.setVisible(false);
						hologram2.setGravity(false);
						hologram2.setCustomNameVisible(true);
						hologram2.setCustomName(ChatColor.translateAlternateColorCodes('&', hologram.getString("Hologram.2")));
						
					ArmorStand hologram3 = (ArmorStand) jugador.getWorld().spawnEntity(jugador.getLocation().add(0, -0.6, 0),EntityType.ARMOR_STAND);
						hologram3.setVisible(false);
						hologram3.setGravity(false);
						hologram3.setCustomNameVisible(true);
						hologram3.setCustomName(ChatColor.translateAlternateColorCodes('&', hologram.getString("Hologram.3")));
				    			
					ArmorStand hologram4 = (ArmorStand) jugador.getWorld().spawnEntity(jugador.getLocation().add(0, -0.9, 0),EntityType.ARMOR_STAND);
						hologram4.setVisible(false);
						hologram4.setGravity(false);
						hologram4.setCustomNameVisible(true);
						hologram4.setCustomName(ChatColor.translateAlternateColorCodes('&', hologram.getString("Hologram.4")));
						
						//Fin de la Creacion del Hologram
	    				
	    			}else
	    			{
	    				String noperm = messages.getString("messages.NoPerm");
		    			jugador.sendMessage(ChatColor.translateAlternateColorCodes('&', prefix + noperm));
	    			}
	    			
	    		}
	    		
	    	}
	    	
	    }
	    
	    // Every player command path ends here with true, so Bukkit never shows usage text to
	    // players.
	    return true;
}
	    
       
}
