package seltania.naturaldisasters.rewritten;

import com.dscalzi.skychanger.bukkit.api.SkyAPI;
import com.dscalzi.skychanger.bukkit.api.SkyChanger;
import com.github.shynixn.structureblocklib.bukkit.api.StructureBlockApi;
import com.github.shynixn.structureblocklib.bukkit.api.business.service.PersistenceStructureService;
import com.github.shynixn.structureblocklib.bukkit.api.persistence.entity.StructureSaveConfiguration;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Difficulty;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FallingBlock;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.util.Vector;

public class main extends JavaPlugin {
  /**
   * Set to this instance at the start of onEnable and used by the static repeatCommand as the
   * owner of its scheduled tasks; it stays null until then.
   */
  static Plugin plugin = null;

  /**
   * Removes every non-player entity whose x is at least 70, whatever its y and z. The entity list
   * is fetched once per online player, so a world holding several players is scanned once for each
   * of them, and nothing at all is removed while no player is online.
   */
  void killAllEntitiesBesidesPlayers() {
    for (Player p : Bukkit.getOnlinePlayers()) {
      for (Entity en : p.getWorld().getEntities()) {
        if (!(en instanceof Player)) {
          Location loc = en.getLocation();
          double x = loc.getX();
          // Only x is tested; entities west of x 70 are kept, which includes the shop point at x
          // 44 that sendToShop teleports players to.
          if (x >= 70.0D) {
            en.remove();
          }
        }
      }
    }
  }

  /**
   * Clears only diamond swords carrying the deleteaftergame:1b tag, which is the tag put on the
   * sword handed out by the murderer disaster; other items stay in inventories.
   */
  void clearItemsAfterDisaster() {
    sendCommand("clear @a minecraft:diamond_sword{deleteaftergame:1b}");
  }

  /**
   * A null player means every online player gets the new sky value. resetGame passes 0.0, the map
   * loading step in startGame passes 6.0 and the sandstorm passes 2.0.
   */
  void changeSkyColor(float color, Player p) {
    SkyAPI api = SkyChanger.getAPI();
    if (p == null) {
      for (Player p2 : Bukkit.getOnlinePlayers()) {
        api.changeSky(p2, color);
      }
    } else {
      api.changeSky(p, color);
    }
  }

  void mapsToGlobalVariable() {
    // getString returns the default written in onEnable when the key is unset; splitting on single
    // spaces means two spaces in a row produce an empty map name in the list.
    String maps = getConfig().getString("maps");
    gameFunction.maplist = maps.split(" ");
  }

  /**
   * Picks uniformly among players in adventure mode only, since adventure marks a living
   * contestant; spectators and shop visitors in survival are never chosen. Returns null when no
   * one is in adventure mode, so callers must check.
   */
  public Player getRandomPlayer() {
    List<Player> advplayers = new ArrayList<>();
    for (Player p : Bukkit.getOnlinePlayers()) {
      if (p.getGameMode() == GameMode.ADVENTURE) {
        advplayers.add(p);
      }
    }

    if (advplayers.isEmpty()) {
      return null;
    }

    // A fresh Random per call is enough here, since the result only needs to be uniform over the
    // current list.
    Random rand = new Random();
    Player random = advplayers.get(rand.nextInt(advplayers.size()));

    return random;
  }

  /**
   * Schedules the command once per repetition at delayinticks times the repetition number, so
   * calls run at delayinticks, 2 * delayinticks and so on. Example: times 10 and delay 10 give
   * runs at ticks 10, 20, ... 100; times 1 with delay 0 runs on the next tick; times 0 schedules
   * nothing. It relies on the static plugin field, so it must not be called before onEnable.
   */
  static void repeatCommand(String CMD, int times, int delayinticks) {
    for (int x = 1; x <= times; x++) {
      Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
            public void run() {
              main.sendCommand(CMD);
            }
          }, delayinticks * x);
    }
  }

  /**
   * Prefixing "minecraft:" picks the vanilla command from the minecraft namespace even when
   * another plugin registers a command with the same name. The command runs as the console, and
   * its success or failure is not reported back to the caller.
   */
  public static void sendCommand(String CMD) {
    Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "minecraft:" + CMD);
  }

  void giveplayershats() {}

  /**
   * Turns the player into a spectator and moves them to the same viewing point, 450 22 -19, that
   * onPlayerJoin and the death handler use.
   */
  public static void spectate(Player p) {
    p.setGameMode(GameMode.SPECTATOR);
    p.teleport(new Location(Bukkit.getWorld("world"), 450.0D, 22.0D, -19.0D));
    // The display name is placed into the command as an entity selector, so this targets the
    // player only while their display name equals their account name.
    sendCommand("execute as " + p.getDisplayName() + " at " + p.getDisplayName() + " run playsound minecraft:entity.enderman.teleport master @s ~ ~ ~ 0.3 0.7");
  }

  /**
   * Non-static inner listener, so its handlers can reach the plugin through main.this; onEnable
   * registers one instance of it.
   */
  public class MyListener
    implements Listener {
    /**
     * On quit, keeps the player's name to UUID pair in oldUUIDS and then saves their inventory
     * through another plugin's invsave command.
     */
    @EventHandler
    void onPlayerQuit(PlayerQuitEvent e) {
      Player p = e.getPlayer();
      String pname = p.getName();
      UUID uuid = p.getUniqueId();
      playerDataStorage.oldUUIDS.put(pname, uuid);
      // Sent without the "minecraft:" prefix, unlike sendCommand, because invsave is not a vanilla
      // command and must reach whichever plugin registered it.
      Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), "invsave " + pname + " 1");
    }

    /**
     * Handles three things in order: any interaction by a spectator opens the spectator menu,
     * right-clicking an oak sign buys from the sign shop, and right-clicking an ender chest is
     * blocked while disableEnderchests is set.
     */
    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
      Player p = e.getPlayer();
      if (p.getGameMode() == GameMode.SPECTATOR) {
        // The menu is opened first and then filled by makeInventory for this player; this runs for
        // every interaction type, including left clicks and clicks on air.
        p.openInventory(spectatorMenu.myInventory);
        spectatorMenu.makeInventory(e.getPlayer());
      }

      // For RIGHT_CLICK_BLOCK the clicked block is present, so the getType calls below have a
      // block to read.
      if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
        Block b = e.getClickedBlock();

        // Only oak standing and oak wall signs count as shop signs; signs made of other woods are
        // ignored. The sign state is updated before and after buyItem reads it.
        if (b.getType() == Material.OAK_WALL_SIGN || b.getType() == Material.OAK_SIGN) {
          Sign sign = (Sign)b.getState();
          sign.update();
          signshop.buyItem(p, sign);
          sign.update();
        }

        // Checked separately from the sign test, so it applies to every right-clicked ender chest
        // while the flag is on; the murderer disaster sets it and roundEnd and resetGame clear it.
        if (b.getType() == Material.ENDER_CHEST &&
          gameFunction.disableEnderchests) {
          e.setCancelled(true);
          main.sendCommand("title " + p.getDisplayName() + " actionbar [\"\",{\"text\":\"Enderchests are disabled on this disaster!\",\"color\":\"red\",\"bold\":true}]");
        }
      }
    }

    /**
     * Block breaking is refused only for players in survival mode, the mode sendToShop gives, so
     * the shop area cannot be broken; creative players are not affected.
     */
    @EventHandler
    public void onBreak(BlockBreakEvent e) {
      Player p = e.getPlayer();
      if (p.getGameMode() == GameMode.SURVIVAL) {
        e.setCancelled(true);
      }
    }

    /**
     * Handler with an empty body; it is registered but takes no action on entity interactions.
     */
    @EventHandler
    public void PlayerRightClick(PlayerInteractEntityEvent event) {
    }

    /**
     * Block placing follows the same rule as breaking: refused for survival-mode players only.
     */
    @EventHandler
    public void onPlace(BlockPlaceEvent e) {
      Player p = e.getPlayer();
      if (p.getGameMode() == GameMode.SURVIVAL) {
        e.setCancelled(true);
      }
    }

    /**
     * The iron hoe is the item give_hats puts in the head slot as a hat, so cancelling clicks on
     * it keeps players from pulling hats out of their armor slot or moving them around.
     */
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
      ItemStack clicked = event.getCurrentItem();
      if (clicked != null && clicked.getType() == Material.IRON_HOE) {
        event.setCancelled(true);
      }
    }

    /**
     * Two separate rules. While deathDetect is false, which startGame sets and chooseDisaster
     * clears, fall damage to players is cancelled. While ndsgodmode is true, every damage event is
     * cancelled for any entity, not only players.
     */
    @EventHandler
    public void onEntityDamage(EntityDamageEvent event) {
      if (!gameFunction.deathDetect && event
        .getEntity() instanceof Player && event
        .getCause() == EntityDamageEvent.DamageCause.FALL) {
        event.setCancelled(true);
      }

      if (gameFunction.ndsgodmode) {
        event.setCancelled(true);
      }
    }

    /**
     * During a sandstorm, a falling block that is about to become a solid block clears the block
     * one below its position instead and never places itself. Example: sand landing with its
     * entity at y 20.3 clears the block at y 19.3, that is block y 19, so sand erodes the ground
     * rather than building it up.
     */
    @EventHandler
    public void onForm(EntityChangeBlockEvent event) {
      if (event.getEntity().getType() == EntityType.FALLING_BLOCK) {
        if (gameFunction.sandstormDisasterHappening) {
          Entity e = event.getEntity();
          Location loc = e.getLocation();
          double newy = loc.getY() - 1.0D;
          loc.setY(newy);
          Block b = loc.getBlock();
          b.setType(Material.AIR);
          event.setCancelled(true);
        }
      }
    }

    /**
     * A joining player is healed, given the resource pack, made a spectator at the viewing point
     * and, if no round is running, a new game is started.
     */
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
      Player p = event.getPlayer();

      // Only when newScoreboardUUID is on is the player's UUID and current name stored in
      // UUIDdatabase.
      if (gameFunction.newScoreboardUUID) {
        playerDataStorage.UUIDdatabase.put(p.getUniqueId(), p.getName());
      }

      // The count includes the joining player, so this branch runs when they are alone on the
      // server. If the named plugin is this one, all its pending round tasks and the tick timer
      // are cancelled, so startTickEvent starts the timer again and commandCheck is cleared to let
      // startGame below begin a fresh round.
      int arraySize = main.this.getServer().getOnlinePlayers().size();
      if (arraySize <= 1) {
        Bukkit.getServer().getScheduler().cancelTasks(main.this.getServer().getPluginManager().getPlugin("naturaldisastersurvival"));
        gameFunction.commandCheck = false;
        main.this.startTickEvent();
      }

      // A player who rejoins with 19 health or less has their inventory emptied; one who comes
      // back at full 20 health keeps it.
      if (p.getHealth() <= 19.0D) {
        p.getInventory().clear();
      }

      p.setHealth(20.0D);
      p.setFoodLevel(20);
      // The resource pack is sent 20 ticks later by applyResourcePack.
      main.this.applyResourcePack(p);

      // Every joiner waits as a spectator at 450 22 -19; resetGame later switches all online
      // players to adventure when the next round starts.
      p.setGameMode(GameMode.SPECTATOR);
      p.teleport(new Location(Bukkit.getWorld("world"), 450.0D, 22.0D, -19.0D));

      // commandCheck is true while a round runs, so joining mid-round does not restart the game.
      if (!gameFunction.commandCheck) {
        main.this.startGame();
      }
    }

    // Lethal damage is cancelled; the player is moved to spectator instead of dying.
    @EventHandler
    public void onDeath(EntityDamageEvent event) {
      // This handler and onEntityDamage both receive the same EntityDamageEvent type; this one
      // only acts when the hit would bring a player to zero health or below.
      Entity player = event.getEntity();
      if (player instanceof Player) {
        Player p = (Player)player;
        double damage = event.getDamage();
        double pHealth = p.getHealth();
        // getDamage is the raw damage before armor and other modifiers. Example: 6 health and a 6
        // damage hit gives 0, which counts as lethal; 6 health and 5 damage gives 1, so the hit
        // goes through normally.
        if (pHealth - damage <= 0.0D) {

          // Fire and potion effects are removed so the player does not keep burning or suffering
          // effects while spectating.
          p.setFireTicks(0);

          for (PotionEffect effect : p.getActivePotionEffects()) {
            p.removePotionEffect(effect.getType());
          }

          main.sendCommand("execute as " + p.getDisplayName() + " at " + p.getDisplayName() + " run playsound minecraft:item.totem.use master @a ~ ~ ~ 0.3 1");
          main.sendCommand("execute as " + p.getDisplayName() + " at " + p.getDisplayName() + " run particle minecraft:totem_of_undying ~ ~ ~ 0 0 0 0.2 100");
          main.sendCommand("execute as " + p.getDisplayName() + " at " + p.getDisplayName() + " run particle minecraft:dust 255 0 0 1 ~ ~ ~ 0.2 0.2 0.2 0.2 50");

          // Cancelling the event means the vanilla death, drops and respawn screen never happen;
          // the player is instead reset and moved below.
          event.setCancelled(true);

          p.getInventory().clear();
          p.setHealth(20.0D);
          p.setFoodLevel(20);

          p.setGameMode(GameMode.SPECTATOR);
          p.teleport(new Location(Bukkit.getWorld("world"), 450.0D, 22.0D, -19.0D));

          // The section sign followed by "a" is the legacy color code for green chat text.
          String message = "§a" + p.getDisplayName() + " has died.";

          chat.world(message);

          // Only in the murderer disaster, and only when the damager itself is a player, does the
          // killer earn a coin; a kill by a projectile has the projectile as damager and earns
          // nothing.
          if (gameFunction.murdererDisaster && event instanceof EntityDamageByEntityEvent) {
            EntityDamageByEntityEvent dmgEvent = (EntityDamageByEntityEvent)event;
            if (dmgEvent.getDamager() instanceof Player) {
              Player killer = (Player)dmgEvent.getDamager();
              killer.sendMessage("§a+1 coin earned");

              main.sendCommand("execute as " + killer.getName() + " at " + killer.getName() + " run playsound minecraft:entity.experience_orb.pickup master " + killer.getName() + " ~ ~ ~ 0.5 1");
              main.sendCommand("execute as " + killer.getName() + " at " + killer.getName() + " run particle minecraft:flame ~ ~ ~ 0 0 0 0.5 100");
              main.sendCommand("execute as " + p.getName() + " at " + p.getName() + " run particle minecraft:cloud ~ ~ ~ 0 0 0 0.5 100");

              // addMoney declares both FileNotFoundException and IOException; either is printed
              // and the kill effects above have already been sent.
              try {
                playerDataStorage.addMoney(killer, 1);
              } catch (FileNotFoundException e) {
                e.printStackTrace();
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
          }
        }
      }
    }

    /**
     * Any respawn puts the player straight into spectator mode, matching the state the death
     * handler uses.
     */
    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent e) {
      Player p = e.getPlayer();
      p.setGameMode(GameMode.SPECTATOR);
    }

    /**
     * The first move by any player after startup loads the stored statistics and player hash maps;
     * every move then checks the play area boundaries for that player.
     */
    @EventHandler
    public void onMove(PlayerMoveEvent e) {
      // The loaded flag is set only after both loads finish; a NumberFormatException leaves it
      // false, so loading is tried again on the next move event.
      if (!gameFunction.ndsdataLoaded) {

        chat.world("§3[NDS]§f Parsing NDSDATA.txt");

        try {
          ndstats.readArray();
          chat.world("§3[NDS]§f Loading hashmaps");
          playerDataStorage.loadHashMaps();
          gameFunction.ndsdataLoaded = true;
        } catch (NumberFormatException e2) {
          e2.printStackTrace();
        }
      }

      Player player = e.getPlayer();

      // Runs on every move event, whether or not the data was just loaded.
      playBoundaries.barrierChecks(player);
    }
  }

  /**
   * Timer task that damages every online player standing in a water block while waterHurts is set,
   * which the flood and wave disasters turn on.
   */
  public class MyTask
    extends BukkitRunnable
  {
    public void run() {
      for (Player p : Bukkit.getOnlinePlayers()) {
        Location loc = p.getLocation();
        // The block at the player's feet location is tested, so only a player whose feet are
        // inside water is hurt.
        Block b = loc.getBlock();
        if (b.getType() == Material.WATER &&
          gameFunction.waterHurts) {
          // 5.0 damage is two and a half hearts each time the task runs.
          p.damage(5.0D);
        }
      }
    }
  }

  /**
   * Startup order matters: plugin is set before anything can call repeatCommand, listeners are
   * registered before players act, and the config defaults are saved before mapsToGlobalVariable
   * and auto-start read them.
   */
  public void onEnable() {
    plugin = this;

    startTickEvent();
    // PvP starts off; only the murderer disaster turns it on, and resetGame turns it off again.
    Bukkit.getWorld("world").setPVP(false);
    sendCommand("scoreboard objectives setdisplay list money");
    sendCommand("difficulty hard");
    getServer().getPluginManager().registerEvents(new MyListener(), this);
    getServer().getPluginManager().registerEvents(new spectatorMenu.MyListenerSpectator(), this);
    getServer().getPluginManager().registerEvents(new customitems.MyListenerCustomItems(), this);

    FileConfiguration config = getConfig();

    // maps is a space-separated list of structure file names, maps-names a dash-separated list of
    // display names in the same order, and blacklisted-disasters a space-separated list of
    // disaster names chooseDisaster skips.
    config.addDefault("maps", "put maps here");
    config.addDefault("maps-names", "put maps here");
    config.addDefault("blacklisted-disasters", "blacklist disasters here");
    config.addDefault("testing.locked-disasters", "none");
    // When testing.lock-disaster is true, chooseDisaster always runs thunderstorm after passing
    // the blacklist check.
    config.addDefault("testing.lock-disaster", false);
    config.addDefault("auto-start", false);
    // results-to-file and blank-results control what roundEnd appends to nds_log.txt.
    config.addDefault("results-to-file", false);
    config.addDefault("blank-results", false);

    // The lobby coordinates are read by roundEnd to teleport every player after a round;
    // game.auto-mode sets gameFunction.gameLoop there, which decides whether the next round starts
    // by itself.
    config.addDefault("lobby-x", 0);
    config.addDefault("lobby-y", 0);
    config.addDefault("lobby-z", 0);
    config.addDefault("game.auto-mode", true);

    // copyDefaults writes any missing keys into the config, and saveConfig stores them on disk, so
    // an existing value is never overwritten by these defaults.
    config.options().copyDefaults(true);
    saveConfig();
    mapsToGlobalVariable();

    boolean autostart = getConfig().getBoolean("auto-start");

    // With auto-start on, a round begins at enable time; startGame schedules its map setup after
    // 10 ticks and returns early when no one is online.
    if (autostart)
      startGame();
  }

  /**
   * Copies the URL's content to dest joined with the URL's path part, creating parent directories
   * first. Example: a URL path of /a/b.zip with dest plugins gives plugins//a/b.zip, which File
   * resolves to plugins/a/b.zip. getFile also keeps any query string in the file name.
   */
  public void download(URL file, File dest) {
    try {
      InputStream is = file.openStream();
      File finaldest = new File(dest + "/" + file.getFile());
      finaldest.getParentFile().mkdirs();
      finaldest.createNewFile();
      OutputStream os = new FileOutputStream(finaldest);

      // Copies in 1024-byte chunks; read returns -1 only at the end of the stream, and a short
      // read writes just the bytes it got.
      byte[] data = new byte[1024];
      int count;
      while ((count = is.read(data, 0, 1024)) != -1) {
        os.write(data, 0, count);
      }
      os.flush();
      is.close();
      os.close();
    }
    catch (Exception ec) {
      ec.printStackTrace();
    }
  }

  public void onDisable() {}

  public void hurtPlayer(Player p) {}

  /**
   * The pack is sent one second, 20 ticks, after the call; the player reference is captured for
   * that later run.
   */
  public void applyResourcePack(Player p) {
    Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
          public void run() {
            p.setResourcePack("https://files.example/nds/server4.zip");
          }
        }, 20L);
  }

  public void enableScoreboard() {
    // Shows the survivals objective in the sidebar; roundEnd creates that objective and adds one
    // point per survivor.
    sendCommand("scoreboard objectives setdisplay sidebar survivals");
  }

  public void advertisementMessage() {
    chat.world("-------------------------------------------------");
    chat.world("§6Tip: Use the §c/shop §6command to go to the shop!");
    chat.world("-------------------------------------------------");
  }

  public void disableScoreboard() {
    // setdisplay with no objective name clears whatever the sidebar was showing.
    sendCommand("scoreboard objectives setdisplay sidebar");
  }

  /**
   * Starts every2TickEvent 2 ticks from now and repeats it every 2 ticks. Each call starts another
   * timer, which is why onPlayerJoin cancels this plugin's tasks before calling it again.
   */
  public void startTickEvent() {
    new every2TickEvent(this).runTaskTimer(this, 2L, 2L);
  }

  /**
   * Extracts every entry of the archive to destDir joined with the entry name, creating destDir
   * and each entry's parent folders first. Files already there are overwritten.
   */
  private static void unzip(String zipFilePath, String destDir) {
    File dir = new File(destDir);

    if (!dir.exists()) dir.mkdirs();
    byte[] buffer = new byte[1024];
    try {
      FileInputStream fis = new FileInputStream(zipFilePath);
      ZipInputStream zis = new ZipInputStream(fis);
      ZipEntry ze = zis.getNextEntry();
      while (ze != null) {
        String fileName = ze.getName();
        File newFile = new File(destDir + File.separator + fileName);
        System.out.println("Unzipping to " + newFile.getAbsolutePath());
        (new File(newFile.getParent())).mkdirs();
        FileOutputStream fos = new FileOutputStream(newFile);
        int len;
        // read returns -1 at the end of the current entry, so the loop stops when nothing more is
        // read for it.
        while ((len = zis.read(buffer)) > 0) {
          fos.write(buffer, 0, len);
        }
        fos.close();
        zis.closeEntry();
        ze = zis.getNextEntry();
      }
      zis.closeEntry();
      zis.close();
      fis.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Prints the name of every file below the folder, descending into subfolders depth first.
   */
  private static void getAllFiles(File curDir) {
    File[] filesList = curDir.listFiles();
    for (File f : filesList) {
      if (f.isDirectory())
        getAllFiles(f);
      if (f.isFile()) {
        System.out.println(f.getName());
      }
    }
  }

  /**
   * Puts the worn hat, state 2, on the head of every online player as an iron hoe with custom
   * model data. Hat states, as used by the hat commands, are 0 not owned, 1 owned and 2 worn.
   */
  void give_hats() {
    // The loop runs to hats.amount inclusive, so hats.amount is the last valid index and hatname
    // needs amount + 1 entries.
    for (int x = 0; x <= hats.amount; x++) {
      for (Player p : Bukkit.getOnlinePlayers()) {
        UUID uuid = p.getUniqueId();
        // initHatData runs first so the player's map has an entry for this hat before get reads
        // it.
        playerDataStorage.initHatData(p, hats.hatname[x]);
        int hatState = playerDataStorage.playerdatahats.get(uuid).get(hats.hatname[x]);
        if (hatState == 2) {
          // Model data is the hat index plus one, except two hats whose value is redrawn each
          // call. Example: index 1 gives 2, which becomes a random value from 690 to 705; index 3
          // gives 4, which becomes 800 to 816; index 0 stays 1.
          int modelData = x + 1;
          if (modelData == 2) {
            modelData = randInt(690, 705);
          }
          if (modelData == 4) {
            modelData = randInt(800, 816);
          }
          // Replaces whatever is in the head slot; the hat's name is written into the lore and
          // HideFlags:63 hides the item's tooltip sections.
          sendCommand("replaceitem entity " + p.getName() + " armor.head minecraft:iron_hoe{display:{Name:\"{\\\"text\\\":\\\"Hat\\\",\\\"color\\\":\\\"light_purple\\\",\\\"italic\\\":false}\",Lore:[\"{\\\"text\\\":\\\"" + hats.hatname[x] + "\\\",\\\"color\\\":\\\"gold\\\",\\\"italic\\\":false}\"]},CustomModelData:" + modelData + ",HideFlags:63} 1");
        }
      }
    }
  }

  /**
   * The shop is allowed while ndsgodmode is set, which covers the time between rounds and the map
   * loading phase, or for spectators; a living contestant during a disaster is refused.
   */
  static void sendToShop(Player p) {
    if (gameFunction.ndsgodmode || p.getGameMode() == GameMode.SPECTATOR) {
      p.setGameMode(GameMode.SURVIVAL);
      // The shop point is at x 44, west of the x 70 line below which killAllEntitiesBesidesPlayers
      // keeps entities.
      p.teleport(new Location(Bukkit.getWorld("world"), 44.0D, 4.0D, -10.5D));
      sendCommand("execute as " + p.getDisplayName() + " at " + p.getDisplayName() + " run playsound minecraft:entity.enderman.teleport master @s ~ ~ ~ 0.3 0.7");
    } else {
      p.sendMessage("§cYou may not use the shop while a disaster is happening!");
    }
  }

  /**
   * Handles every command of the plugin by name; several blocks can match in one call only for the
   * duplicated info subcommand. Every path returns false, and Bukkit reacts to false by sending
   * the command's usage text if one is set.
   */
  @SuppressWarnings("unlikely-arg-type")
  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    if (command.getName().equalsIgnoreCase("shop")) {
      // The cast means only a player can use this command.
      Player p = (Player)sender;
      sendToShop(p);
    }

    if (command.getName().equalsIgnoreCase("bal")) {
      Player p = (Player)sender;
      // getMoney is read fresh for the message.
      p.sendMessage("§6Balance: §b" + playerDataStorage.getMoney(p));
    }

    if (command.getName().equalsIgnoreCase("ndhats")) {
      if (args.length == 0) {
        sender.spigot().sendMessage(new TextComponent("§6Type §c\"/ndhats help\" §6for help"));
      } else {
        // 127 is a sentinel meaning no catalogue hat matched yet; any value from the lookup loops
        // below replaces it.
        int currenthat = 127;
        String[] hatname = hats.hatname;
        String[] price = hats.price;
        int amount = hats.amount;
        // hats are kept under the catalogue's name, whatever case the player types
        for (int x = 0; x <= amount; x++) {
          if (args.length > 1 && args[1].equalsIgnoreCase(hatname[x])) {
            args[1] = hatname[x];
          }
        }

        // Help is printed as plain text components; the § codes set colors.
        if (args[0].equalsIgnoreCase("help")) {
          sender.spigot().sendMessage(new TextComponent("§aCommand Usage: \n§6/ndhats list §f- show owned hats\n§6/ndhats wear §c<hat name> §f- wear a hat!"));
          sender.spigot().sendMessage(new TextComponent("§6/ndhats buy list §f- show hats in shop with prices"));
          sender.spigot().sendMessage(new TextComponent("§6/ndhats buy §c<hat name> §f- purchase hat"));
          sender.spigot().sendMessage(new TextComponent("§6/ndhats remove§f- remove hat"));
        }

        // Buying resolves the name to a catalogue index, then either wears an already owned hat or
        // charges the price and marks it owned. Example: a price of "50" with a balance of 60 sets
        // state 1 and leaves 10 coins.
        if (args[0].equalsIgnoreCase("buy")) {
          Player player = (Player)sender;
          if (args.length == 1) {
            sender.spigot().sendMessage(new TextComponent("§cPlease specify a hat name!"));
          }
          else if (args[1].equalsIgnoreCase("list")) {
            for (int x = 0; x <= amount; x++) {
              sender.spigot().sendMessage(new TextComponent(
                    "§c" + price[x] + "§f- §6" + hatname[x]));
            }
          } else {
            for (int x = 0; x <= amount; x++) {
              if (args[1].equalsIgnoreCase(hatname[x])) {
                currenthat = x;
              }
            }
            if (currenthat == 127) {
              sender.spigot().sendMessage(new TextComponent("§cInvalid hat name!"));
            } else {
              // The hat state is looked up by the name the player typed, which the earlier loop
              // has already replaced with the catalogue spelling when it matched.
              playerDataStorage.initHatData(player, args[1]);
              UUID uuid = player.getUniqueId();
              int hatState = playerDataStorage.playerdatahats.get(uuid).get(args[1]);
              if (hatState >= 1) {
                // An owned or worn hat is not bought again; the player is made to run the wear
                // command instead.
                player.performCommand("ndhats wear " + args[1]);
              } else {
                // Prices are stored as strings and parsed here, so each price entry must be a
                // whole number.
                int priceHat = Integer.parseInt(price[currenthat]);
                if (playerDataStorage.getMoney(player) >= priceHat) {
                  sender.spigot().sendMessage(new TextComponent("§aHat purchased!"));
                  try {
                    playerDataStorage.changeHatState(player, args[1], 1);
                  } catch (IOException e1) {
                    e1.printStackTrace();
                  }
                  try {
                    // The price is taken off by adding its negative, after the hat state has
                    // already been set to owned.
                    playerDataStorage.addMoney(player, -priceHat);
                  } catch (IOException e) {
                    e.printStackTrace();
                  }
                  // Resets the justboughthat score to 0 only for the sender if their score is
                  // exactly 1.
                  sendCommand("execute as " + sender.getName() + " run scoreboard players set @s[scores={justboughthat=1}] justboughthat 0");
                } else {
                  sender.spigot().sendMessage(new TextComponent("§cNot enough money!\nYour balance: " + playerDataStorage.getMoney(player)));
                }
              }
            }
          }
        }

        // Lists every hat with state 1 or 2, that is owned or worn.
        if (args[0].equalsIgnoreCase("list")) {
          Player player = (Player)sender;
          UUID uuid = player.getUniqueId();
          sender.spigot().sendMessage(new TextComponent("§aYour hats:"));
          for (int x = 0; x <= amount; x++) {
            playerDataStorage.initHatData(player, hatname[x]);
            int hatState = playerDataStorage.playerdatahats.get(uuid).get(hatname[x]);
            if (hatState >= 1) {
              sender.spigot().sendMessage(new TextComponent("§6" + hatname[x]));
            }
          }
        }

        // Every worn hat goes back to owned, and the head slot is emptied.
        if (args[0].equalsIgnoreCase("remove")) {
          for (int x = 0; x <= hats.amount; x++) {
            Player p = (Player)sender;
            UUID uuid = p.getUniqueId();
            playerDataStorage.initHatData(p, hats.hatname[x]);
            int hatState = playerDataStorage.playerdatahats.get(uuid).get(hats.hatname[x]);
            if (hatState == 2) {
              try {
                playerDataStorage.changeHatState(p, hatname[x], 1);
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
            // This sits inside the hat loop, so the head slot is set to air once per hat, amount +
            // 1 times in all.
            sendCommand("replaceitem entity " + sender.getName() + " armor.head air");
          }
        }

        // Wearing needs an owned hat with a catalogue name; any currently worn hat goes back to
        // owned, the chosen one becomes worn, and give_hats refreshes hats for all online players.
        if (args[0].equalsIgnoreCase("wear")) {
          Player player = (Player)sender;
          UUID uuid = player.getUniqueId();

          if (args.length == 1) {
            sender.spigot().sendMessage(new TextComponent("§cPlease specify a hat name!"));
          } else {
            playerDataStorage.initHatData(player, args[1]);
            int hatState = playerDataStorage.playerdatahats.get(uuid).get(args[1]);
            // State 0 means not owned; both 1 and 2 pass, so wearing an already worn hat runs the
            // full swap again.
            if (hatState == 0) {
              sender.spigot().sendMessage(new TextComponent("§cHat not owned!"));
            } else {
              String hat = args[1];
              for (int x = 0; x <= amount; x++) {
                if (hat.equalsIgnoreCase(hatname[x])) {
                  currenthat = x;
                }
              }
              if (currenthat == 127) {
                sender.spigot().sendMessage(new TextComponent("§cInvalid hat name!"));
              }
              else {
                // Take off any hat currently worn before applying the new one.
                for (int x = 0; x <= amount; x++) {
                  playerDataStorage.initHatData(player, hatname[x]);
                  hatState = playerDataStorage.playerdatahats.get(uuid).get(hatname[x]);
                  if (hatState == 2) {
                    try {
                      playerDataStorage.changeHatState(player, hatname[x], 1);
                    } catch (IOException e) {
                      e.printStackTrace();
                    }
                  }
                }

                try {
                  playerDataStorage.changeHatState(player, args[1], 2);
                } catch (IOException e) {
                  e.printStackTrace();
                }

                sendCommand("tellraw " + sender.getName() + " [\"\",{\"text\":\"Hat applied!\",\"color\":\"gold\",\"bold\":true,\"underlined\":true}]");
                sendCommand("execute as " + sender.getName() + " at " + sender.getName() + " run playsound minecraft:entity.player.levelup master " + sender.getName() + " ~ ~ ~ 0.5 1");
                sendCommand("execute as " + sender.getName() + " at " + sender.getName() + " run particle minecraft:totem_of_undying ~ ~ ~ 0 0 0 0.5 100");
                // give_hats reapplies hats for every online player, not just the sender.
                give_hats();
              }
            }
          }
        }
      }
    }

    // Admin subcommands of the main command; each block tests args[0] on its own, and blocks that
    // read args[1] or args[2] need those words present.
    if (command.getName().equalsIgnoreCase("naturaldisasters")) {
      if (args.length == 0) {
        return false;
      }
      // A new game is started only when commandCheck shows no round in progress.
      if (args[0].equalsIgnoreCase("startgame"))
        if (!gameFunction.commandCheck) {
          sender.spigot().sendMessage(new TextComponent("§aStarting game!"));
          startGame();
        } else {
          sender.spigot().sendMessage(new TextComponent("§4Game is already in progress!"));
        }
      if (args[0].equalsIgnoreCase("info")) {
        String message = "Current game version is " + gameFunction.gameVersion;
        Bukkit.broadcastMessage(message);
      }
      if (args[0].equalsIgnoreCase("addscore")) {
        // The amount comes first; an optional third word names the scoreboard entry passed to
        // addScore, otherwise the entry is null.
        int change = Integer.parseInt(args[1]);
        Player p = (Player)sender;
        String entry = null;

        if (args.length == 3) {
          entry = args[2];
        }

        // makeSb runs before addScore so the scoreboard exists when the score is changed.
        scoreboard.makeSb();
        scoreboard.addScore(p, change, entry);
      }

      // Copies every entry's score on the sender's survivals objective into scoreboardSurvivals,
      // keyed by the UUID Bukkit gives for that entry as a player name.
      if (args[0].equalsIgnoreCase("sbtohashmap")) {
        Player p = (Player)sender;
        Scoreboard board = p.getScoreboard();
        Objective objective = board.getObjective("survivals");

        for (String entries : board.getEntries()) {

          if (objective.getScore(entries) != null) {

            Score UsersScore = objective.getScore(entries);
            p.sendMessage(entries + ", " + UsersScore.getScore());
            // getOfflinePlayer by name maps each scoreboard entry to a UUID, so an entry that is
            // not a player name still gets a UUID key.
            OfflinePlayer op = Bukkit.getOfflinePlayer(entries);
            UUID uuid = op.getUniqueId();
            playerDataStorage.scoreboardSurvivals.put(uuid, UsersScore.getScore());
          }
        }
      }
      if (args[0].equalsIgnoreCase("playercannon")) {
        Player p = (Player)sender;
        customitems.playerCannon(p);
      }

      // Prints the MD5 digest of the sender's name as text encoded in UTF-8.
      if (args[0].equalsIgnoreCase("getmd5hash")) {
        Player p = (Player)sender;
        String pname = p.getName();
        try {
          byte[] bytesOfMessage = pname.getBytes("UTF-8");
          MessageDigest md = MessageDigest.getInstance("MD5");
          byte[] thedigest = md.digest(bytesOfMessage);
          // BigInteger with signum 1 treats the digest as a positive number, and %032x pads to 32
          // hex digits, so a digest starting with byte 0x0a prints as "0a..." rather than losing
          // the leading zero.
          chat.world(String.format("%032x", new java.math.BigInteger(1, thedigest)));
        } catch (NoSuchAlgorithmException e) {
          e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
          e.printStackTrace();
        }
      }

      // Reads a UUID from args[1] and shows the stored coin count; for an online player it also
      // shows the value getMoney returns, so the two sources can be compared.
      if (args[0].equalsIgnoreCase("getmoney")) {
        Player p = (Player)sender;
        // UUID.fromString throws for text not in UUID form, which ends the command there.
        UUID uuid = UUID.fromString(args[1]);
        String uuidstr = uuid.toString();
        Player target = Bukkit.getPlayer(uuid);
        if (target != null) {
          p.sendMessage("player is online");
          int moneyFromFunction = playerDataStorage.getMoney(target);
          int moneyFromHashMap = playerDataStorage.money.get(uuid);

          p.sendMessage("UUID: " + uuidstr);
          p.sendMessage("Player: " + target.getName());
          p.sendMessage("Coins from func: " + moneyFromFunction);
          p.sendMessage("Coins from hashmap: " + moneyFromHashMap);
        } else {

          p.sendMessage("player is offline, can't get latest playername");
          int moneyFromHashMap = playerDataStorage.money.get(uuid);

          p.sendMessage("UUID: " + uuidstr);
          p.sendMessage("Coins from hashmap: " + moneyFromHashMap);
        }
      }

      if (args[0].equalsIgnoreCase("info")) {
        String message = "Current game version is " + gameFunction.gameVersion;
        Bukkit.broadcastMessage(message);
      }
      // Clears gameLoop so the running round's end does not chain into a new game by itself, and
      // clears commandCheck; tasks already scheduled for the current round still run.
      if (args[0].equalsIgnoreCase("stop")) {
        gameFunction.gameLoop = false;
        gameFunction.commandCheck = false;
      }

      // Prints each name to UUID pair kept by onPlayerQuit and the total count.
      if (args[0].equalsIgnoreCase("debugolduuids")) {
        Player p = (Player)sender;
        int amount = 0;
        for (Map.Entry me : playerDataStorage.oldUUIDS.entrySet()) {
          p.sendMessage("Key: " + me.getKey() + " & Value: " + me.getValue().toString());
          amount++;
        }
        p.sendMessage("Old uuids saved: " + amount);
      }

      // Puts every online player, in any mode, into creative mode.
      if (args[0].equalsIgnoreCase("creative")) {
        for (Player p : Bukkit.getOnlinePlayers()) {
          p.setGameMode(GameMode.CREATIVE);
        }
      }

      if (args[0].equalsIgnoreCase("lastdisaster")) {
        // gameFunction.disaster holds the last name given to disasterMSG, or the map file name set
        // by chooseMap if no disaster has been announced since.
        sender.spigot().sendMessage(new TextComponent(gameFunction.disaster));
      }

      if (args[0].equalsIgnoreCase("playercount")) {
        int pc = Bukkit.getOnlinePlayers().size();
        sender.spigot().sendMessage(new TextComponent("§aPlayer count: " + pc));
        sender.spigot().sendMessage(new TextComponent("§aCommand check: " + gameFunction.commandCheck));
      }

      // args[1] chooses which map to print; for playerdatahats an optional third word "clear"
      // empties the whole map after printing.
      if (args[0].equalsIgnoreCase("debughashmaps")) {
        if (args[1].equals("playerdatahats")) {
          for (UUID key : playerDataStorage.playerdatahats.keySet()) {
            String message = "";
            String uuidstr = key.toString();
            sender.spigot().sendMessage(new TextComponent(uuidstr));
            for (String key2 : playerDataStorage.playerdatahats.get(key).keySet()) {
              // Builds one line per UUID in the form "hat, state| ".
              message = message + key2 + ", " + playerDataStorage.playerdatahats.get(key).get(key2) + "| ";
            }
            sender.spigot().sendMessage(new TextComponent(message));
          }
          if (args.length > 2 && args[2].equalsIgnoreCase("clear")) {
            playerDataStorage.playerdatahats.clear();
            sender.spigot().sendMessage(new TextComponent("playerdatahats hashmap cleared"));
          }
        }
        if (args[1].equals("scoreboardSurvivals")) {
          Player p = (Player)sender;
          for (Map.Entry me : playerDataStorage.scoreboardSurvivals.entrySet()) {
            p.sendMessage("Key: " + me.getKey() + " & Value: " + me.getValue().toString());
          }
        }
      }

      // Adds the given amount to the sender's own balance; a negative number takes coins away.
      if (args[0].equalsIgnoreCase("addmoney")) {
        Player player = (Player)sender;
        int change = Integer.parseInt(args[1]);
        try {
          playerDataStorage.addMoney(player, change);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      // Sets the hat cake_hat to worn for the sender without calling give_hats, so the head slot
      // is not changed until the next refresh.
      if (args[0].equalsIgnoreCase("wearhatdebug")) {
        Player player = (Player)sender;
        String hat = "cake_hat";
        int state = 2;
        try {
          playerDataStorage.changeHatState(player, hat, state);
        } catch (IOException e) {
          e.printStackTrace();
        }
      }

      // Downloads the map archive into the working folder, extracts it into the structures folder
      // that chooseMap and loadMap read .nbt files from, and lists what that folder holds.
      if (args[0].equalsIgnoreCase("maps")) {
        String url = "https://files.example/nds/mappack.zip";
        String filename = "mappack.zip";
        try (ReadableByteChannel rbc = Channels.newChannel(new URL(url).openStream());
            FileOutputStream fileOut = new FileOutputStream(filename)) {
          // transferFrom copies at most 16777216 bytes, 16 MiB, so a longer download is cut off at
          // that size.
          fileOut.getChannel().transferFrom(rbc, 0L, 16777216L);
          fileOut.flush();
        } catch (Exception e) {
          e.printStackTrace();
          return false;
        }

        unzip("mappack.zip", "world" + File.separator + "generated" + File.separator + "minecraft" + File.separator + "structures");

        // "Done" is broadcast to all players once extraction has returned.
        Bukkit.broadcastMessage("Done");

        File folder = new File("world" + File.separator + "generated" + File.separator + "minecraft" + File.separator + "structures");
        File[] listOfFiles = folder.listFiles();

        for (int i = 0; i < listOfFiles.length; i++) {
          if (listOfFiles[i].isFile()) {
            // continue skips the directory test for entries that are files.
            chat.world("File " + listOfFiles[i].getName()); continue;
          }  if (listOfFiles[i].isDirectory()) {
            chat.world("Directory " + listOfFiles[i].getName());
          }
        }
      }

      // Overwrites the plugin's config.yml on disk with the downloaded one; the configuration
      // already loaded in memory keeps its old values until it is reloaded, and a later saveConfig
      // writes those values back.
      if (args[0].equalsIgnoreCase("config")) {
        String url = "https://files.example/nds/config.yml";
        String filename = "plugins" + File.separator + "naturaldisastersurvival" + File.separator + "config.yml";
        try (ReadableByteChannel rbc = Channels.newChannel(new URL(url).openStream());
            FileOutputStream fileOut = new FileOutputStream(filename)) {
          fileOut.getChannel().transferFrom(rbc, 0L, 16777216L);
          fileOut.flush();
        } catch (Exception e) {
          e.printStackTrace();
          return false;
        }
        chat.world("Config updated");
      }

      // Writes the loot table file that roundEnd's survival bonus draws from; FileOutputStream
      // does not create missing folders, so that datapack path must already exist.
      if (args[0].equalsIgnoreCase("loottables")) {
        String url = "https://files.example/nds/aaa.json";
        String filename = System.getProperty("user.dir") + File.separator + "world" + File.separator + "datapacks" +
          File.separator + "exampledevdisasters" + File.separator + "data" + File.separator + "exampledev" + File.separator + "loot_tables" +
          File.separator + "chests" + File.separator + "aaa.json";
        try (ReadableByteChannel rbc = Channels.newChannel(new URL(url).openStream());
            FileOutputStream fileOut = new FileOutputStream(filename)) {
          fileOut.getChannel().transferFrom(rbc, 0L, 16777216L);
          fileOut.flush();
        } catch (Exception e) {
          e.printStackTrace();
          return false;
        }
        chat.world("Loot tables updated");
      }

      // Builds the same four barrier walls startGame places: the z -3 and z -60 faces and the x
      // 410 and x 490 faces, up to height 255.
      if (args[0].equalsIgnoreCase("makebarriers")) {
        sendCommand("fill 410 15 -3 490 255 -3 minecraft:barrier");
        sendCommand("fill 490 14 -2 490 255 -60 barrier");
        sendCommand("fill 490 14 -60 410 255 -60 minecraft:barrier");
        sendCommand("fill 410 14 -60 410 255 -2 barrier");
        sender.spigot().sendMessage(new TextComponent("§aGame barriers created!!"));
      }

      // Runs the sandstorm directly, skipping chooseDisaster, so there is no announcement, no
      // blacklist check and no statistics update.
      if (args[0].equalsIgnoreCase("forceDisaster")) {
        disaster("sandstorm");
      }

      // Sets any config path to a whole number and saves at once; a value that is not an integer
      // throws and nothing is saved.
      if (args[0].equalsIgnoreCase("config-int")) {
        String option = args[1];
        String value = args[2];
        int configInt = Integer.parseInt(value);
        getConfig().set(option, configInt);
        saveConfig();
        sender.spigot().sendMessage(new TextComponent("§aUpdated " + option + " to " + value + " in the config.yml"));
      }
      if (args[0].equalsIgnoreCase("maplist")) {
        String maps = getConfig().getString("maps");
        sender.spigot().sendMessage(new TextComponent(maps));
        sender.spigot().sendMessage(new TextComponent("Working Directory = " + System.getProperty("user.dir")));
      }
      // Boolean.parseBoolean gives true only for "true" in any case, so "yes" or "1" is stored as
      // false.
      if (args[0].equalsIgnoreCase("config-boolean")) {
        String option = args[1];
        String value = args[2];
        boolean configBool = Boolean.parseBoolean(value);
        getConfig().set(option, configBool);
        saveConfig();
        sender.spigot().sendMessage(new TextComponent("§aUpdated " + option + " to " + value + " in the config.yml"));
      }
      // The value is stored as a string, one word only, since only args[2] is read.
      if (args[0].equalsIgnoreCase("config-string")) {
        String option = args[1];
        String value = args[2];
        getConfig().set(option, value);
        saveConfig();
        sender.spigot().sendMessage(new TextComponent("§aUpdated " + option + " to " + value + " in the config.yml"));
      }
      // Downloads a text file with the latest version number and compares it with
      // gameFunction.gameVersion; when they differ, the latest plugin jar is downloaded into the
      // plugins folder and the old jar file is deleted.
      if (args[0].equalsIgnoreCase("update")) {
        String url = "https://files.example/nds/latest.txt";
        String filename = "latest.txt";
        try (ReadableByteChannel rbc = Channels.newChannel(new URL(url).openStream());
            FileOutputStream fileOut = new FileOutputStream(filename)) {
          fileOut.getChannel().transferFrom(rbc, 0L, 16777216L);
          fileOut.flush();
        } catch (Exception e) {
          e.printStackTrace();
          return false;
        }
        try {
          List<String> lines = Files.readAllLines(Paths.get("latest.txt"), StandardCharsets.UTF_8);
          // Lines are joined with commas before parsing, so the file must hold the number on a
          // single line, such as "2.1", for parseDouble to read it.
          String version = String.join(",", lines);
          sender.spigot().sendMessage(new TextComponent("Latest version is " + version));
          double versionNum = Double.parseDouble(version);
          // Exact double equality is used, so the file must hold the same decimal that gameVersion
          // stores.
          if (versionNum == gameFunction.gameVersion) {
            sender.spigot().sendMessage(new TextComponent("No update required, you are on latest version."));
          } else {
            sender.spigot().sendMessage(new TextComponent("You are out of date, updating......"));
            String jarUrl = "https://files.example/nds/latest.jar";
            String jarFilename = System.getProperty("user.dir") + File.separator + "plugins" + File.separator + "latest.jar";
            try {
              File file = new File(System.getProperty("user.dir") + File.separator + "plugins" + File.separator + "latest.jar");
              // Any earlier latest.jar is deleted first so the new download starts from an empty
              // file.
              file.delete();

              try (ReadableByteChannel rbc = Channels.newChannel(new URL(jarUrl).openStream());
                  FileOutputStream fileOut = new FileOutputStream(jarFilename)) {
                fileOut.getChannel().transferFrom(rbc, 0L, 16777216L);
                fileOut.flush();
              }
              new File(System.getProperty("user.dir") + File.separator + "plugins" + File.separator + "MyPlugin.jar").delete();
              // The new jar takes effect only after the server reloads its plugins.
              sender.spigot().sendMessage(new TextComponent("Done. Please reload now."));
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    return false;
  }

  /**
   * Reads the whole file into memory and decodes it with the given charset.
   */
  static String readFile(String path, Charset encoding) throws IOException {
    byte[] encoded = Files.readAllBytes(Paths.get(path));
    return new String(encoded, encoding);
  }

  /**
   * Records the name in gameFunction.disaster and shows every player an action bar naming the
   * disaster; a name with no branch is only recorded.
   */
  public void disasterMSG(String disaster) {
    gameFunction.disaster = disaster;

    // Branches compare with ==, which in Java tests reference identity; string literals are
    // interned, so passing one of these literals selects its branch.
    if (disaster == "blockstorm") {
      String map_msg = "title @a actionbar [\"\",{\"text\":\"The disaster is \",\"color\":\"green\",\"bold\":true},{\"text\":\"Blockstorm\",\"color\":\"white\",\"bold\":true}]";
      sendCommand(map_msg);
    }

    if (disaster == "tntrun") {
      String map_msg = "title @a actionbar [\"\",{\"text\":\"The disaster is \",\"color\":\"green\",\"bold\":true},{\"text\":\"Don't Stop Moving!\",\"color\":\"white\",\"bold\":true}]";
      sendCommand(map_msg);
    }

    if (disaster == "5050") {
      String map_msg = "title @a actionbar [\"\",{\"text\":\"The disaster is \",\"color\":\"green\",\"bold\":true},{\"text\":\"50/50\",\"color\":\"white\",\"bold\":true}]";
      sendCommand(map_msg);
    }

    if (disaster == "bomb") {
      String map_msg = "title @a actionbar [\"\",{\"text\":\"The disaster is \",\"color\":\"green\",\"bold\":true},{\"text\":\"Bomb\",\"color\":\"white\",\"bold\":true}]";
      sendCommand(map_msg);
    }

    if (disaster == "fire") {
      String map_msg = "title @a actionbar [\"\",{\"text\":\"The disaster is \",\"color\":\"green\",\"bold\":true},{\"text\":\"Fire\",\"color\":\"white\",\"bold\":true}]";
      sendCommand(map_msg);
    }

    if (disaster == "fire2") {
      String map_msg = "title @a actionbar [\"\",{\"text\":\"The disaster is \",\"color\":\"green\",\"bold\":true},{\"text\":\"Fire Rain\",\"color\":\"white\",\"bold\":true}]";
      sendCommand(map_msg);
    }

    if (disaster == "flood") {
      String map_msg = "title @a actionbar [\"\",{\"text\":\"The disaster is \",\"color\":\"green\",\"bold\":true},{\"text\":\"Flood\",\"color\":\"white\",\"bold\":true}]";
      sendCommand(map_msg);
    }

    if (disaster == "get_inside") {
      String map_msg = "title @a actionbar [\"\",{\"text\":\"The disaster is \",\"color\":\"green\",\"bold\":true},{\"text\":\"Get Inside\",\"color\":\"white\",\"bold\":true}]";
      sendCommand(map_msg);
    }

    if (disaster == "lavaFlood") {
      String map_msg = "title @a actionbar [\"\",{\"text\":\"The disaster is \",\"color\":\"green\",\"bold\":true},{\"text\":\"Lava Flood\",\"color\":\"white\",\"bold\":true}]";
      sendCommand(map_msg);
    }

    if (disaster == "lava") {
      String map_msg = "title @a actionbar [\"\",{\"text\":\"The disaster is \",\"color\":\"green\",\"bold\":true},{\"text\":\"Lava\",\"color\":\"white\",\"bold\":true}]";
      sendCommand(map_msg);
    }

    if (disaster == "water") {
      String map_msg = "title @a actionbar [\"\",{\"text\":\"The disaster is \",\"color\":\"green\",\"bold\":true},{\"text\":\"Water\",\"color\":\"white\",\"bold\":true}]";
      sendCommand(map_msg);
    }

    if (disaster == "mob_invasion") {
      String map_msg = "title @a actionbar [\"\",{\"text\":\"The disaster is \",\"color\":\"green\",\"bold\":true},{\"text\":\"Mob Invasion\",\"color\":\"white\",\"bold\":true}]";
      sendCommand(map_msg);
    }

    if (disaster == "murderer") {
      String map_msg = "title @a actionbar [\"\",{\"text\":\"The disaster is \",\"color\":\"green\",\"bold\":true},{\"text\":\"Murderer\",\"color\":\"white\",\"bold\":true}]";
      sendCommand(map_msg);
    }

    if (disaster == "realVolcano") {
      String map_msg = "title @a actionbar [\"\",{\"text\":\"The disaster is \",\"color\":\"green\",\"bold\":true},{\"text\":\"Lava Wave\",\"color\":\"white\",\"bold\":true}]";
      sendCommand(map_msg);
    }

    if (disaster == "earthquake") {
      String map_msg = "title @a actionbar [\"\",{\"text\":\"The disaster is \",\"color\":\"green\",\"bold\":true},{\"text\":\"Earth Quake\",\"color\":\"white\",\"bold\":true}]";
      sendCommand(map_msg);
    }

    if (disaster == "sandstorm") {
      String map_msg = "title @a actionbar [\"\",{\"text\":\"The disaster is \",\"color\":\"green\",\"bold\":true},{\"text\":\"Sandstorm\",\"color\":\"white\",\"bold\":true}]";
      sendCommand(map_msg);
    }

    if (disaster == "thunderstorm") {
      String map_msg = "title @a actionbar [\"\",{\"text\":\"The disaster is \",\"color\":\"green\",\"bold\":true},{\"text\":\"Thunderstorm\",\"color\":\"white\",\"bold\":true}]";
      sendCommand(map_msg);
    }

    if (disaster == "tntrain") {
      String map_msg = "title @a actionbar [\"\",{\"text\":\"The disaster is \",\"color\":\"green\",\"bold\":true},{\"text\":\"TNT Rain\",\"color\":\"white\",\"bold\":true}]";
      sendCommand(map_msg);
    }

    if (disaster == "volcano") {
      String map_msg = "title @a actionbar [\"\",{\"text\":\"The disaster is \",\"color\":\"green\",\"bold\":true},{\"text\":\"Volcano\",\"color\":\"white\",\"bold\":true}]";
      sendCommand(map_msg);
    }

    if (disaster == "wave") {
      String map_msg = "title @a actionbar [\"\",{\"text\":\"The disaster is \",\"color\":\"green\",\"bold\":true},{\"text\":\"Wave\",\"color\":\"white\",\"bold\":true}]";
      sendCommand(map_msg);
    }

    if (disaster == "meteorshower") {
      String map_msg = "title @a actionbar [\"\",{\"text\":\"The disaster is \",\"color\":\"green\",\"bold\":true},{\"text\":\"Meteor Shower\",\"color\":\"white\",\"bold\":true}]";
      sendCommand(map_msg);
    }
  }

  /**
   * Maps the survival chance stored by ndstats to a coin reward, with later checks overriding
   * earlier ones. Example: 60 gives 1, 45 gives 2, 25 gives 3, 8 gives 4, and exactly 0 gives 1.
   */
  public int calculateEarnings() {
    int returnvalue = 1;

    if (ndstats.latestChance <= 50.0F)
      returnvalue = 2;
    if (ndstats.latestChance <= 30.0F)
      returnvalue = 3;
    if (ndstats.latestChance <= 10.0F)
      returnvalue = 4;
    if (ndstats.latestChance == 0.0F)
      returnvalue = 1;
    return returnvalue;
  }

  /**
   * Ends a round: turns damage off, records statistics, pays and decorates survivors, writes the
   * optional log, sends everyone to the lobby and schedules the next startGame with a three-second
   * countdown.
   */
  public void roundEnd() throws IOException {
    // Damage is cancelled first so nothing hurts survivors while they are rewarded and moved.
    gameFunction.ndsgodmode = true;
    // saveStats counts players still in adventure mode, so it must run before the lobby teleport
    // below switches everyone to adventure.
    saveStats();

    playBoundaries.checkForIllegalPosition = false;
    gameFunction.disableEnderchests = false;
    gameFunction.multidisasteractive = false;
    // The objectives are created in case they are missing; survivals then gains one point for each
    // player still in adventure mode.
    sendCommand("scoreboard objectives add survivals dummy");
    sendCommand("scoreboard objectives add ndhats_dirt dummy");
    sendCommand("scoreboard objectives add money dummy");
    sendCommand("scoreboard players add @a[gamemode=adventure] survivals 1");
    sendCommand("execute @a[gamemode=adventure] ~ ~ ~ /summon fireworks_rocket ~0 ~0 ~0 {LifeTime:40,FireworksItem:{id:fireworks,Count:1,tag:{Fireworks:{Explosions:[{Type:1,Colors:[I;589592],FadeColors:[I;1853951]}]}}}}");

    for (Player p : Bukkit.getOnlinePlayers()) {
      if (p.getGameMode() == GameMode.ADVENTURE) {

        // Each survivor is rewarded 20 ticks later with coins from calculateEarnings, a firework
        // at their position and a one in four chance of a loot roll.
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
            {
          public void run() {
            try {
              playerDataStorage.addMoney(p, main.this.calculateEarnings());
              p.sendMessage("§a+" + main.this.calculateEarnings() + " coin earned");
            } catch (IOException e) {
              e.printStackTrace();
            }

            Location plocation = p.getLocation();
            firework.random(plocation);
            Random rand = new Random();
            // nextInt(4) + 1 gives 1 to 4, so the loot bonus fires for one value in four.
            int lootchance = rand.nextInt(4) + 1;
            if (lootchance == 1) {
              main.sendCommand("loot give " + p.getDisplayName() + " loot exampledev:chests/aaa");
              main.sendCommand("execute at " + p.getDisplayName() + " run particle minecraft:heart ~ ~1 ~ 0.3 0.3 0.3 0.1 10");
              main.sendCommand("execute as " + p.getDisplayName() + " at " + p.getDisplayName() + " run playsound minecraft:entity.player.levelup master @s ~ ~ ~ 0.7");
              main.sendCommand("title " + p.getDisplayName() + " actionbar [\"\",{\"text\":\"Survival bonus earned!\",\"color\":\"green\",\"bold\":true},{\"text\":\"\",\"color\":\"gold\",\"bold\":true}]");
            }
          }
        }, 20L);
      }
    }

    sendCommand("effect give @a saturation 20 20 true");
    boolean save_results = getConfig().getBoolean("results-to-file");
    boolean save_blank_results = getConfig().getBoolean("blank-results");
    int x = 0;
    // The log is opened in append mode even when results are not saved, so nds_log.txt is always
    // created.
    BufferedWriter fw = new BufferedWriter(new FileWriter("nds_log.txt", true));

    if (save_results) {

      DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
      Date date = new Date();
      System.out.println(dateFormat.format(date));
      fw.write("\n");
      fw.write("-----------------------------------------------------\n");
      fw.write(dateFormat.format(date) + "\n");
      String disasterMsg = "Disaster: " + gameFunction.disaster;
      String mapMsg = "Map: " + gameFunction.map + ".nbt";
      fw.write(disasterMsg + "\n");
      fw.write(mapMsg + "\n");

      // x counts every online player, whatever their mode.
      for (Player p : Bukkit.getOnlinePlayers())
        x++;
      // With no one online and blank-results on, a line saying so is written; with no one online
      // and blank-results off, only the survivors header is written.
      if (x == 0 && save_blank_results) {
        fw.write("No players were online during this round.\n");
      } else {
        fw.write("Players who survived this round:\n");
        if (x > 0) {
          for (Player p : Bukkit.getOnlinePlayers()) {
            // Only players still in adventure mode at this point are listed as survivors.
            if (p.getGameMode() == GameMode.ADVENTURE) {
              String name = p.getDisplayName();
              fw.write(name + "\n");
            }
          }
        }
      }
    }
    fw.close();

    gameFunction.ndsgodmode = true;
    gameFunction.waterHurts = false;
    // commandCheck stays true through the lobby countdown so joins and the startgame command do
    // not start a second game in the meantime.
    gameFunction.commandCheck = true;

    for (Player p : Bukkit.getOnlinePlayers()) {
      int lobbyx = getConfig().getInt("lobby-x");
      int lobbyy = getConfig().getInt("lobby-y");
      int lobbyz = getConfig().getInt("lobby-z");
      // gameLoop is reloaded from game.auto-mode here, inside the player loop, so it is refreshed
      // only when at least one player is online.
      gameFunction.gameLoop = getConfig().getBoolean("game.auto-mode");
      p.setFallDistance(0.0F);
      p.teleport(new Location(Bukkit.getWorld("world"), lobbyx, lobbyy, lobbyz));
      // The clear command targets all players, so it is dispatched once per online player, each
      // time clearing everyone.
      clearItemsAfterDisaster();
      p.setGameMode(GameMode.ADVENTURE);
      p.setHealth(20.0D);
      p.setFoodLevel(20);
      for (PotionEffect effect : p.getActivePotionEffects()) {
        p.removePotionEffect(effect.getType());
      }
    }
    // give_hats runs after the lobby teleport and item clearing, so worn hats are back on for the
    // lobby.
    give_hats();

    // Ten seconds, 200 ticks, after the round ends the game is released and, if auto mode is on
    // and someone is online, the next round starts.
    Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
        {
          public void run() {
            gameFunction.commandCheck = false;
            if (gameFunction.gameLoop) {
              int x = 0;
              for (Player p : Bukkit.getOnlinePlayers())
                x++;
              if (x >= 1) {
                main.this.startGame();
              }
            }
          }
        }, 200L);

    // The three countdown messages at 140, 160 and 180 ticks line up with the startGame call at
    // 200 ticks.
    Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
        {
          public void run() {
            main.sendCommand("execute as @a run playsound minecraft:block.note_block.hat master @a ~ ~ ~ 0.3 1 0.5");
            main.sendCommand("title @a actionbar [\"\",{\"text\":\"3 seconds\",\"color\":\"gold\",\"bold\":true},{\"text\":\" remaining!\",\"color\":\"gold\",\"bold\":true}]");
          }
        }, 140L);

    Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
        {
          public void run() {
            main.sendCommand("execute as @a run playsound minecraft:block.note_block.hat master @a ~ ~ ~ 0.3 1 0.5");
            main.sendCommand("title @a actionbar [\"\",{\"text\":\"2 seconds\",\"color\":\"gold\",\"bold\":true},{\"text\":\" remaining!\",\"color\":\"gold\",\"bold\":true}]");
          }
        }, 160L);

    Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
        {
          public void run() {
            main.sendCommand("execute as @a run playsound minecraft:block.note_block.hat master @a ~ ~ ~ 0.3 1 0.5");
            main.sendCommand("title @a actionbar [\"\",{\"text\":\"1 second\",\"color\":\"gold\",\"bold\":true},{\"text\":\" remaining!\",\"color\":\"gold\",\"bold\":true}]");
          }
        }, 180L);
  }

  /**
   * Schedules roundEnd after the given number of seconds plus countdown warnings at 25, 10, 5, 4,
   * 3, 2 and 1 seconds before it, each only when the round is at least that long. While a
   * multi-disaster is active the call does nothing, so the disasters it launches do not schedule
   * their own end.
   */
  public void roundLength(int a) {
    if (!gameFunction.multidisasteractive) {
      // Seconds become server ticks at 20 per second. Example: a is 12 gives 240 ticks; roundEnd
      // runs at 240, the 10-second warning at 40 and the 5-second warning at 140, and no 25-second
      // warning is scheduled.
      int ticks = a * 20;
      Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
          {
            public void run() {
              try {
                main.this.roundEnd();
              } catch (IOException e) {
                e.printStackTrace();
              }
            }
          }, ticks);

      if (a >= 25) {
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
            {
              public void run() {
                main.sendCommand("execute as @a run playsound minecraft:block.note_block.hat master @a ~ ~ ~ 0.3 1 0.5");
                main.sendCommand("title @a actionbar [\"\",{\"text\":\"25 seconds\",\"color\":\"gold\",\"bold\":true},{\"text\":\" remaining!\",\"color\":\"gold\",\"bold\":true}]");
              }
            }, (ticks - 500));
      }

      if (a >= 10) {
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
            {
              public void run() {
                main.sendCommand("execute as @a run playsound minecraft:block.note_block.hat master @a ~ ~ ~ 0.3 1 0.5");
                main.sendCommand("title @a actionbar [\"\",{\"text\":\"10 seconds\",\"color\":\"gold\",\"bold\":true},{\"text\":\" remaining!\",\"color\":\"gold\",\"bold\":true}]");
              }
            }, (ticks - 200));
      }

      if (a >= 5) {
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
            {
              public void run() {
                main.sendCommand("execute as @a run playsound minecraft:block.note_block.hat master @a ~ ~ ~ 0.3 1 0.5");
                main.sendCommand("title @a actionbar [\"\",{\"text\":\"5 seconds\",\"color\":\"gold\",\"bold\":true},{\"text\":\" remaining!\",\"color\":\"gold\",\"bold\":true}]");
              }
            }, (ticks - 100));
      }

      if (a >= 4) {
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
            {
              public void run() {
                main.sendCommand("execute as @a run playsound minecraft:block.note_block.hat master @a ~ ~ ~ 0.3 1 0.5");
                main.sendCommand("title @a actionbar [\"\",{\"text\":\"4 seconds\",\"color\":\"gold\",\"bold\":true},{\"text\":\" remaining!\",\"color\":\"gold\",\"bold\":true}]");
              }
            }, (ticks - 80));
      }

      if (a >= 3) {
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
            {
              public void run() {
                main.sendCommand("execute as @a run playsound minecraft:block.note_block.hat master @a ~ ~ ~ 0.3 1 0.5");
                main.sendCommand("title @a actionbar [\"\",{\"text\":\"3 seconds\",\"color\":\"gold\",\"bold\":true},{\"text\":\" remaining!\",\"color\":\"gold\",\"bold\":true}]");
              }
            }, (ticks - 60));
      }

      if (a >= 2) {
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
            {
              public void run() {
                main.sendCommand("execute as @a run playsound minecraft:block.note_block.hat master @a ~ ~ ~ 0.3 1 0.5");
                main.sendCommand("title @a actionbar [\"\",{\"text\":\"2 seconds\",\"color\":\"gold\",\"bold\":true},{\"text\":\" remaining!\",\"color\":\"gold\",\"bold\":true}]");
              }
            }, (ticks - 40));
      }

      if (a >= 1) {
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
            {
              public void run() {
                main.sendCommand("execute as @a run playsound minecraft:block.note_block.hat master @a ~ ~ ~ 0.3 1 0.5");
                main.sendCommand("title @a actionbar [\"\",{\"text\":\"1 second\",\"color\":\"gold\",\"bold\":true},{\"text\":\" remaining!\",\"color\":\"gold\",\"bold\":true}]");
              }
            }, (ticks - 20));
      }
    }
  }

  /**
   * Puts the world back to its default state for a new round and holds every online player far
   * below the arena in adventure mode until startGame moves them in.
   */
  public void resetGame() {
    Bukkit.getWorld("world").setPVP(false);
    gameFunction.disableEnderchests = false;
    gameFunction.murdererDisaster = false;
    gameFunction.sandstormDisasterHappening = false;
    gameFunction.blockstormDisaster = false;
    // A sky value of 0.0 for every player undoes the colors used during map loading and the
    // sandstorm.
    changeSkyColor(0.0F, null);
    sendCommand("weather clear");

    for (World world : getServer().getWorlds()) {
      // Every world is set to the same fixed daytime.
      world.setTime(5000L);
    }
    sendCommand("scoreboard players set @a alive 1");
    sendCommand("effect @a minecraft:resistance 10 10 true");

    for (Player p : Bukkit.getOnlinePlayers()) {
      p.setFireTicks(0);
      // Players wait at y -1000; startGame sets ndsgodmode right after this call, which cancels
      // all damage, and its delayed task later moves them to 416 31 -33.
      p.teleport(new Location(Bukkit.getWorld("world"), 416.0D, -1000.0D, -33.0D));
      p.setGameMode(GameMode.ADVENTURE);
    }
  }

  /**
   * Starts a round: resets the world and players, sets the flags for the setup phase and, after 10
   * ticks, clears and walls the arena, loads a random map and drops the players onto it.
   */
  public void startGame() {
    resetGame();

    // A one in three chance shows the shop tip.
    if (randInt(1, 3) == 1) {
      advertisementMessage();
    }

    clearItemsAfterDisaster();
    gameFunction.waterHurts = false;
    playBoundaries.checkForIllegalPosition = true;
    Bukkit.getWorld("world").setDifficulty(Difficulty.HARD);
    sendCommand("difficulty hard");
    // commandCheck marks the round as running, deathDetect false switches off fall damage and
    // ndsgodmode switches off all damage until loadMap's delayed task turns it off.
    gameFunction.commandCheck = true;
    gameFunction.deathDetect = false;
    gameFunction.ndsgodmode = true;

    killAllEntitiesBesidesPlayers();

    Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
        {
          public void run() {
            // The round quietly does not start when everyone left during the 10-tick wait.
            if (main.this.getServer().getOnlinePlayers().isEmpty()) {
              return;
            }
            int random = (new Random()).nextInt(main.this.getServer().getOnlinePlayers().size());
            // A random online player gets a barrier block placed at 416 30 -33 before the map is
            // pasted.
            Player p = (Player)main.this.getServer().getOnlinePlayers().toArray()[random];
            main.this.changeSkyColor(6.0F, null);
            p.teleport(new Location(Bukkit.getWorld("world"), 416.0D, -1000.0D, -33.0D));
            main.sendCommand("setblock 416 30 -33 barrier");
            p.setGameMode(GameMode.ADVENTURE);

            // clearMap empties the arena before the walls are rebuilt and the new map is loaded.
            main.this.clearMap();

            main.sendCommand("fill 410 15 -3 490 255 -3 minecraft:barrier");
            main.sendCommand("fill 490 14 -2 490 255 -60 barrier");
            main.sendCommand("fill 490 14 -60 410 255 -60 minecraft:barrier");
            main.sendCommand("fill 410 14 -60 410 255 -2 barrier");

            main.this.give_hats();
            main.this.killAllEntitiesBesidesPlayers();
            // chooseMap loads the structure and, through loadMap, schedules chooseDisaster 340
            // ticks later; if the map file is missing, everyone is kicked instead.
            main.this.chooseMap();
            // Each player is dropped at 416 31 -33; the barrier at y 30 is set back to air inside
            // the loop, right after the first player is moved.
            for (Player p2 : Bukkit.getOnlinePlayers()) {
              main.this.changeSkyColor(0.0F, null);
              p2.teleport(new Location(Bukkit.getWorld("world"), 416.0D, 31.0D, -33.0D));
              main.sendCommand("setblock 416 30 -33 air");
              p2.setGameMode(GameMode.ADVENTURE);
              p2.setHealth(20.0D);
            }
          }
        }, 10L);
  }

  /**
   * Picks and starts a disaster: turns damage and fall damage back on, rerolls until the pick is
   * not blacklisted, announces it, records statistics and runs it 80 ticks later.
   */
  public void chooseDisaster() {
    boolean locked = getConfig().getBoolean("testing.lock-disaster");
    gameFunction.ndsgodmode = false;
    gameFunction.deathDetect = true;

    String not_allowed_disasters = getConfig().getString("blacklisted-disasters");
    // The blacklist is split on single spaces and matched by exact String.equals through
    // List.contains, so names must match the disaster list's spelling.
    String[] blacklisted = not_allowed_disasters.split(" ");
    List<String> list = Arrays.asList(blacklisted);
    Random ran = new Random();
    gameFunction.ndsgodmode = false;
    String[] disasters = gameFunction.disasters;
    String chosen = disasters[ran.nextInt(disasters.length)];

    // The forced disaster is compared with == against the literal "none", which matches only when
    // the field holds that same interned literal.
    if (gameFunction.forceddisaster == "none") {
      boolean picked = false;

      // Re-roll until the picked disaster is not blacklisted.
      while (!picked) {
        // At least one disaster in gameFunction.disasters must be outside the blacklist, or this
        // loop never stops rerolling.
        if (list.contains(chosen)) {
          ran = new Random();
          chosen = disasters[ran.nextInt(disasters.length)];
        } else {
          picked = true;
          // The lock is applied after the blacklist check, so thunderstorm runs even when it is
          // blacklisted.
          if (locked) {
            chosen = "thunderstorm";
            chat.world("forced");
          }

          sendCommand("execute as @a run playsound minecraft:block.note_block.pling master @a ~ ~ ~ 0.2 1");

          disasterMSG(chosen);
          ndstats.disaster = chosen;
          // ndstats gets the chosen disaster before calcProb and the starting player count, so
          // calculateEarnings at round end can use the chance worked out here.
          ndstats.calcProb();
          ndstats.startingPlayers = Bukkit.getServer().getOnlinePlayers().size();
          gameFunction.publicdisaster = chosen;
          Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
              {
                public void run() {
                  // publicdisaster is read when the task runs, 80 ticks later, not when it was
                  // scheduled.
                  main.this.disaster(gameFunction.publicdisaster);
                }
              }, 80L);
        }
      }
    } else {
      // With a forced disaster set, the 50/50 disaster is always announced and run, and the forced
      // name is only printed in chat.
      chosen = gameFunction.forceddisaster;
      sendCommand("execute as @a run playsound minecraft:block.note_block.pling master @a ~ ~ ~ 0.2 1");
      disasterMSG("5050");
      disaster("5050");
      chat.world(chosen);
    }
  }

  /**
   * Counts players still in adventure mode and passes that survivor count to ndstats.calcPercent.
   */
  public void saveStats() throws IOException {
    int adv = 0;
    for (Player alive : Bukkit.getServer().getOnlinePlayers()) {
      if (alive.getGameMode().equals(GameMode.ADVENTURE)) {
        adv++;
      }
    }
    ndstats.calcPercent(adv);
  }

  /**
   * Picks a random map file from the space-separated maps list and pastes it if its .nbt file
   * exists in the structures folder; otherwise everyone online is kicked with the missing path.
   */
  public void chooseMap() {
    String maps = getConfig().getString("maps");
    String mapsnames = getConfig().getString("maps-names");

    String[] mapFiles = maps.split(" ");
    // Display names are split on dashes and matched by the same index as the file names.
    String[] mapNames = mapsnames.split("-");
    Random ran = new Random();
    int randomMap = ran.nextInt(mapFiles.length);
    String mapFile = mapFiles[randomMap];
    gameFunction.map = mapFile;
    // A missing display name falls back to the file name. Example: maps "a b c" with names
    // "Alpha-Beta" and index 2 gives the name "c".
    String mapname = randomMap < mapNames.length ? mapNames[randomMap] : mapFile;

    String path = System.getProperty("user.dir");
    String mapPath = path + File.separator + "world" + File.separator + "generated" + File.separator + "minecraft" + File.separator +
      "structures" + File.separator + mapFile + ".nbt";

    File f = new File(mapPath);
    if (f.exists() && !f.isDirectory()) {

      loadMap(mapFile);
      // gameFunction.disaster briefly holds the map file name until disasterMSG overwrites it with
      // the disaster.
      gameFunction.disaster = mapFile;
      String map_msg = "title @a actionbar [\"\",{\"text\":\"Successfully loaded \",\"color\":\"green\",\"bold\":true},{\"text\":\"" + mapname + "\",\"color\":\"white\",\"bold\":true}]";

      sendCommand(map_msg);
    } else {
      // When the file is missing, loadMap is never called, so no disaster is scheduled for this
      // round.
      for (Player p : Bukkit.getOnlinePlayers()) {
        String message = "§cThe map file: §b" + mapPath + "§c, cannot be found.\nPlease check for this file in your config and structure folder.\n§bIf you are a player, please contact the admin of the server.";
        p.kickPlayer(message);
      }
    }
  }

  // Places a structure block in load mode and powers it to paste the map.
  public void loadMap(String map) {
    // The map name is stored in ndstats before the structure is pasted.
    ndstats.map = map;
    // The structure block at 411 13 -59 is set to LOAD mode for a 32 by 19 by 32 volume starting
    // one block above it; the name minecraft:<map> is what makes the game read
    // world/generated/minecraft/structures/<map>.nbt, the path chooseMap checks.
    String mapCMD = "data merge block 411 13 -59 {metadata:\"\",mirror:\"NONE\",ignoreEntities:0b,powered:0b,seed:0L,author:\"Anonymous\",rotation:\"NONE\",posX:0,mode:\"LOAD\",posY:1,sizeX:32,posZ:0,integrity:1.0f,showair:0b,x:411,name:\"minecraft:" +
      map + "\",y:13,z:-59,id:\"minecraft:structure_block\",sizeY:19,sizeZ:32,showboundingbox:1b}";
    sendCommand("setblock 411 13 -59 minecraft:structure_block");
    sendCommand("setblock 411 13 -59 minecraft:structure_block");
    sendCommand(mapCMD);
    // Placing a redstone block right next to it powers the structure block, which pastes the map;
    // both blocks are then set back to air.
    sendCommand("setblock 410 13 -59 minecraft:redstone_block");
    sendCommand("setblock 410 13 -59 minecraft:air");
    sendCommand("setblock 411 13 -59 minecraft:air");
    // After 340 ticks, 17 seconds, damage is turned back on and chooseDisaster starts the disaster
    // phase.
    Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
        {
          public void run() {
            gameFunction.ndsgodmode = false;
            main.this.chooseDisaster();
          }
        }, 340L);
  }

  /**
   * Empties the arena interior, x 411 to 489 and z -4 to -59, one x column per fill, in two height
   * bands: y 15 to 255 and y 0 to 13. The y 14 layer is left untouched. One column of the upper
   * band is 1 by 241 by 56, 13,496 blocks, which stays under the vanilla fill limit of 32,768
   * blocks per command.
   */
  public void clearMap() {
    sendCommand("fill 489 15 -4 489 255 -59 air");
    sendCommand("fill 488 15 -4 488 255 -59 air");
    sendCommand("fill 487 15 -4 487 255 -59 air");
    sendCommand("fill 486 15 -4 486 255 -59 air");
    sendCommand("fill 485 15 -4 485 255 -59 air");
    sendCommand("fill 484 15 -4 484 255 -59 air");
    sendCommand("fill 483 15 -4 483 255 -59 air");
    sendCommand("fill 482 15 -4 482 255 -59 air");
    sendCommand("fill 481 15 -4 481 255 -59 air");
    sendCommand("fill 480 15 -4 480 255 -59 air");
    sendCommand("fill 479 15 -4 479 255 -59 air");
    sendCommand("fill 478 15 -4 478 255 -59 air");
    sendCommand("fill 477 15 -4 477 255 -59 air");
    sendCommand("fill 476 15 -4 476 255 -59 air");
    sendCommand("fill 475 15 -4 475 255 -59 air");
    sendCommand("fill 474 15 -4 474 255 -59 air");
    sendCommand("fill 473 15 -4 473 255 -59 air");
    sendCommand("fill 472 15 -4 472 255 -59 air");
    sendCommand("fill 471 15 -4 471 255 -59 air");
    sendCommand("fill 470 15 -4 470 255 -59 air");
    sendCommand("fill 469 15 -4 469 255 -59 air");
    sendCommand("fill 468 15 -4 468 255 -59 air");
    sendCommand("fill 467 15 -4 467 255 -59 air");
    sendCommand("fill 466 15 -4 466 255 -59 air");
    sendCommand("fill 465 15 -4 465 255 -59 air");
    sendCommand("fill 464 15 -4 464 255 -59 air");
    sendCommand("fill 463 15 -4 463 255 -59 air");
    sendCommand("fill 462 15 -4 462 255 -59 air");
    sendCommand("fill 461 15 -4 461 255 -59 air");
    sendCommand("fill 460 15 -4 460 255 -59 air");
    sendCommand("fill 459 15 -4 459 255 -59 air");
    sendCommand("fill 458 15 -4 458 255 -59 air");
    sendCommand("fill 457 15 -4 457 255 -59 air");
    sendCommand("fill 456 15 -4 456 255 -59 air");
    sendCommand("fill 455 15 -4 455 255 -59 air");
    sendCommand("fill 454 15 -4 454 255 -59 air");
    sendCommand("fill 453 15 -4 453 255 -59 air");
    sendCommand("fill 452 15 -4 452 255 -59 air");
    sendCommand("fill 451 15 -4 451 255 -59 air");
    sendCommand("fill 450 15 -4 450 255 -59 air");
    sendCommand("fill 449 15 -4 449 255 -59 air");
    sendCommand("fill 448 15 -4 448 255 -59 air");
    sendCommand("fill 447 15 -4 447 255 -59 air");
    sendCommand("fill 446 15 -4 446 255 -59 air");
    sendCommand("fill 445 15 -4 445 255 -59 air");
    sendCommand("fill 444 15 -4 444 255 -59 air");
    sendCommand("fill 443 15 -4 443 255 -59 air");
    sendCommand("fill 442 15 -4 442 255 -59 air");
    sendCommand("fill 441 15 -4 441 255 -59 air");
    sendCommand("fill 440 15 -4 440 255 -59 air");
    sendCommand("fill 439 15 -4 439 255 -59 air");
    sendCommand("fill 438 15 -4 438 255 -59 air");
    sendCommand("fill 437 15 -4 437 255 -59 air");
    sendCommand("fill 436 15 -4 436 255 -59 air");
    sendCommand("fill 435 15 -4 435 255 -59 air");
    sendCommand("fill 434 15 -4 434 255 -59 air");
    sendCommand("fill 433 15 -4 433 255 -59 air");
    sendCommand("fill 432 15 -4 432 255 -59 air");
    sendCommand("fill 431 15 -4 431 255 -59 air");
    sendCommand("fill 430 15 -4 430 255 -59 air");
    sendCommand("fill 429 15 -4 429 255 -59 air");
    sendCommand("fill 428 15 -4 428 255 -59 air");
    sendCommand("fill 427 15 -4 427 255 -59 air");
    sendCommand("fill 426 15 -4 426 255 -59 air");
    sendCommand("fill 425 15 -4 425 255 -59 air");
    sendCommand("fill 424 15 -4 424 255 -59 air");
    sendCommand("fill 423 15 -4 423 255 -59 air");
    sendCommand("fill 422 15 -4 422 255 -59 air");
    sendCommand("fill 421 15 -4 421 255 -59 air");
    sendCommand("fill 420 15 -4 420 255 -59 air");
    sendCommand("fill 419 15 -4 419 255 -59 air");
    sendCommand("fill 418 15 -4 418 255 -59 air");
    sendCommand("fill 417 15 -4 417 255 -59 air");
    sendCommand("fill 416 15 -4 416 255 -59 air");
    sendCommand("fill 415 15 -4 415 255 -59 air");
    sendCommand("fill 414 15 -4 414 255 -59 air");
    sendCommand("fill 413 15 -4 413 255 -59 air");
    sendCommand("fill 412 15 -4 412 255 -59 air");
    sendCommand("fill 411 15 -4 411 255 -59 air");

    // The lower band, y 0 to 13, is cleared column by column the same way.
    sendCommand("fill 489 0 -4 489 13 -59 air");
    sendCommand("fill 488 0 -4 488 13 -59 air");
    sendCommand("fill 487 0 -4 487 13 -59 air");
    sendCommand("fill 486 0 -4 486 13 -59 air");
    sendCommand("fill 485 0 -4 485 13 -59 air");
    sendCommand("fill 484 0 -4 484 13 -59 air");
    sendCommand("fill 483 0 -4 483 13 -59 air");
    sendCommand("fill 482 0 -4 482 13 -59 air");
    sendCommand("fill 481 0 -4 481 13 -59 air");
    sendCommand("fill 480 0 -4 480 13 -59 air");
    sendCommand("fill 479 0 -4 479 13 -59 air");
    sendCommand("fill 478 0 -4 478 13 -59 air");
    sendCommand("fill 477 0 -4 477 13 -59 air");
    sendCommand("fill 476 0 -4 476 13 -59 air");
    sendCommand("fill 475 0 -4 475 13 -59 air");
    sendCommand("fill 474 0 -4 474 13 -59 air");
    sendCommand("fill 473 0 -4 473 13 -59 air");
    sendCommand("fill 472 0 -4 472 13 -59 air");
    sendCommand("fill 471 0 -4 471 13 -59 air");
    sendCommand("fill 470 0 -4 470 13 -59 air");
    sendCommand("fill 469 0 -4 469 13 -59 air");
    sendCommand("fill 468 0 -4 468 13 -59 air");
    sendCommand("fill 467 0 -4 467 13 -59 air");
    sendCommand("fill 466 0 -4 466 13 -59 air");
    sendCommand("fill 465 0 -4 465 13 -59 air");
    sendCommand("fill 464 0 -4 464 13 -59 air");
    sendCommand("fill 463 0 -4 463 13 -59 air");
    sendCommand("fill 462 0 -4 462 13 -59 air");
    sendCommand("fill 461 0 -4 461 13 -59 air");
    sendCommand("fill 460 0 -4 460 13 -59 air");
    sendCommand("fill 459 0 -4 459 13 -59 air");
    sendCommand("fill 458 0 -4 458 13 -59 air");
    sendCommand("fill 457 0 -4 457 13 -59 air");
    sendCommand("fill 456 0 -4 456 13 -59 air");
    sendCommand("fill 455 0 -4 455 13 -59 air");
    sendCommand("fill 454 0 -4 454 13 -59 air");
    sendCommand("fill 453 0 -4 453 13 -59 air");
    sendCommand("fill 452 0 -4 452 13 -59 air");
    sendCommand("fill 451 0 -4 451 13 -59 air");
    sendCommand("fill 450 0 -4 450 13 -59 air");
    sendCommand("fill 449 0 -4 449 13 -59 air");
    sendCommand("fill 448 0 -4 448 13 -59 air");
    sendCommand("fill 447 0 -4 447 13 -59 air");
    sendCommand("fill 446 0 -4 446 13 -59 air");
    sendCommand("fill 445 0 -4 445 13 -59 air");
    sendCommand("fill 444 0 -4 444 13 -59 air");
    sendCommand("fill 443 0 -4 443 13 -59 air");
    sendCommand("fill 442 0 -4 442 13 -59 air");
    sendCommand("fill 441 0 -4 441 13 -59 air");
    sendCommand("fill 440 0 -4 440 13 -59 air");
    sendCommand("fill 439 0 -4 439 13 -59 air");
    sendCommand("fill 438 0 -4 438 13 -59 air");
    sendCommand("fill 437 0 -4 437 13 -59 air");
    sendCommand("fill 436 0 -4 436 13 -59 air");
    sendCommand("fill 435 0 -4 435 13 -59 air");
    sendCommand("fill 434 0 -4 434 13 -59 air");
    sendCommand("fill 433 0 -4 433 13 -59 air");
    sendCommand("fill 432 0 -4 432 13 -59 air");
    sendCommand("fill 431 0 -4 431 13 -59 air");
    sendCommand("fill 430 0 -4 430 13 -59 air");
    sendCommand("fill 429 0 -4 429 13 -59 air");
    sendCommand("fill 428 0 -4 428 13 -59 air");
    sendCommand("fill 427 0 -4 427 13 -59 air");
    sendCommand("fill 426 0 -4 426 13 -59 air");
    sendCommand("fill 425 0 -4 425 13 -59 air");
    sendCommand("fill 424 0 -4 424 13 -59 air");
    sendCommand("fill 423 0 -4 423 13 -59 air");
    sendCommand("fill 422 0 -4 422 13 -59 air");
    sendCommand("fill 421 0 -4 421 13 -59 air");
    sendCommand("fill 420 0 -4 420 13 -59 air");
    sendCommand("fill 419 0 -4 419 13 -59 air");
    sendCommand("fill 418 0 -4 418 13 -59 air");
    sendCommand("fill 417 0 -4 417 13 -59 air");
    sendCommand("fill 416 0 -4 416 13 -59 air");
    sendCommand("fill 415 0 -4 415 13 -59 air");
    sendCommand("fill 414 0 -4 414 13 -59 air");
    sendCommand("fill 413 0 -4 413 13 -59 air");
    sendCommand("fill 412 0 -4 412 13 -59 air");
    sendCommand("fill 411 0 -4 411 13 -59 air");
  }

  /**
   * Runs the named disaster. Most branches call roundLength to schedule the round's end and then
   * schedule their own effect tasks; branches test the name with ==, except lava and water, which
   * use equals.
   */
  public void disaster(String disaster) {
    if (disaster == "multi-disaster") {
      // roundLength runs before multidisasteractive is set, so this 50-second end is the one that
      // counts; the flag then makes roundLength ignore the calls of the disasters launched below.
      roundLength(50);
      sendCommand("title @a times 20 60 20");
      sendCommand("title @a title {\"text\":\"Multi Disaster\",\"color\":\"dark_red\"}");
      sendCommand("execute as @a at @a run playsound minecraft:entity.ender_dragon.ambient master @s ~ ~ ~ 0.7");
      gameFunction.multidisasteractive = true;

      // Two to five sub-disasters are launched one second, 20 ticks, apart, each picked when its
      // task runs.
      int amountofdisasters = randInt(2, 5);

      for (int x = 0; x < amountofdisasters; x++) {
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
            {
              public void run() {
                Random ran = new Random();
                String[] disasters = gameFunction.disasters;
                String chosen = disasters[ran.nextInt(disasters.length)];
                // A pick of multi-disaster itself is skipped rather than redrawn, so fewer
                // disasters than scheduled may run.
                if (chosen != "multi-disaster") {
                  main.sendCommand("execute as @a run playsound minecraft:block.note_block.pling master @a ~ ~ ~ 1 1 1");
                  main.this.disasterMSG(chosen);
                  main.this.disaster(chosen);
                }
              }
            }, (20 * x));
      }
    }

    // lava and water are umbrella names: each picks one of two concrete disasters with even odds
    // and runs it.
    if (disaster.equals("lava")) {
      int random = randInt(1, 2);
      if (random == 1)
        disaster("realVolcano");
      if (random == 2)
        disaster("lavaFlood");
    }
    if (disaster.equals("water")) {
      int random = randInt(1, 2);
      if (random == 1)
        disaster("wave");
      if (random == 2) {
        disaster("flood");
      }
    }
    if (disaster == "blockstorm") {
      roundLength(40);
      gameFunction.blockstormDisaster = true;

      // 650 tasks, one per tick from tick 0 to 649, each dropping a random block 10 above every
      // adventure player inside the arena bounds.
      for (int x = 0; x < 650; x++) {
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
            {
              public void run() {
                for (Player p : Bukkit.getOnlinePlayers()) {
                  Location loctest = p.getLocation();

                  if (p.getGameMode() == GameMode.ADVENTURE && loctest.getX() >= 410.0D && loctest.getX() <= 490.0D && loctest
                    .getZ() >= -60.0D && loctest.getZ() <= -3.0D) {

                    Location loc = p.getLocation();
                    loc.setY(loc.getY() + 10.0D);

                    List<Material> blocks = new ArrayList<>();

                    // The list of block materials is rebuilt on every run of every task.
                    for (Material block : Material.values()) {
                      if (block.isBlock()) {
                        blocks.add(block);
                      }
                    }

                    Material randomBlock = blocks.get((new Random()).nextInt(blocks.size()));
                    byte blockData = 0;
                    // Portal materials are left out of the drop.
                    if (randomBlock != Material.END_PORTAL && randomBlock != Material.NETHER_PORTAL) {
                      // The block data byte 0 is passed to the deprecated spawnFallingBlock
                      // overload that takes a material and data value.
                      FallingBlock fb = loc.getWorld().spawnFallingBlock(loc, randomBlock, blockData);
                      fb.setHurtEntities(true);
                      fb.setFallDistance(99999.0F);
                    }
                  }
                }
              }
            }, x);
      }
    }

    // Blows sand across the arena from the east edge: players are pushed west, sand is thrown
    // west, surface blocks turn to sand or fly off, and onForm makes landing sand erode the
    // ground.
    if (disaster == "sandstorm") {

      for (Player p : Bukkit.getOnlinePlayers()) {
        // The loop runs once per online player, and each pass changes the sky for all players.
        changeSkyColor(2.0F, null);
      }

      // nextInt of the online count throws when no one is online, so this needs at least one
      // player; the chosen player's world is used for the entity scans below.
      int random = (new Random()).nextInt(getServer().getOnlinePlayers().size());
      Player p = (Player)getServer().getOnlinePlayers().toArray()[random];

      gameFunction.sandstormDisasterHappening = true;

      // Water is removed from every layer from y 0 to 100 across the arena before the storm
      // starts.
      for (int x = 0; x <= 100; x++) {
        sendCommand("fill 489 " + x + " -59 411 " + x + " -5 air replace water");
      }
      roundLength(50);

      // 500 wind tasks, one every 2 ticks for 1000 ticks, each adding -0.1 to the x velocity of
      // every adventure player.
      for (int x = 0; x < 500; x++) {
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
            {
              public void run() {
                for (Player p1 : Bukkit.getOnlinePlayers()) {
                  if (p1.getGameMode() == GameMode.ADVENTURE) {
                    p1.setVelocity(p1.getVelocity().add(new Vector(-0.1D, 0.0D, 0.0D)));
                  }
                }
                for (Entity en : p.getWorld().getEntities()) {
                  if (en instanceof FallingBlock) {
                    Location loc = en.getLocation();
                    double x = loc.getX();
                    // Falling blocks with x between 65 and 412 are removed, which catches sand
                    // blown past the west wall at x 410.
                    if (x <= 412.0D && x >= 65.0D) {
                      en.remove();
                    }
                  }
                }
              }
            }, (x * 2));
      }
      // 1001 tasks, one per tick, each dropping one sand block at x 489, since randInt(489, 489)
      // always gives 489, with random z from -59 to -4 and y from 20 to 100.
      for (int x = 0; x <= 1000; x++) {
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
            {
              public void run() {
                byte blockData = 0;
                int randx = main.randInt(489, 489);
                int randz = main.randInt(-59, -4);
                int randy = main.randInt(20, 100);
                Location loc = new Location(p.getWorld(), randx, randy, randz);
                FallingBlock fallingblock = loc.getWorld().spawnFallingBlock(loc, Material.SAND, blockData);
                fallingblock.setHurtEntities(true);
                fallingblock.setFallDistance(99999.0F);
                Random r = new Random();
                // nextDouble is in [0, 1), so the x velocity lies in [-2.5, -1.0), always
                // westward. Example: 0.5 gives -1.75.
                double random = -2.5D + 1.5D * r.nextDouble();
                fallingblock.setVelocity(new Vector(random, 0.0D, 0.0D));
              }
            }, x);
      }

      // For each tick from 0 to 1000 a one in five roll decides whether to schedule both a block
      // removal and a sand placement, both offset 20 ticks by the helpers.
      for (int x = 0; x <= 1000; x++) {
        int randomchance = randInt(1, 5);
        if (randomchance == 1) {
          deleterandomblock(x);
          setrandomblocktosand(x);
        }
      }

      // For each tick a one in two roll schedules ripoffrandomblockandfly.
      for (int x = 0; x <= 1000; x++) {
        int randomchance = randInt(1, 2);
        if (randomchance == 1) {
          ripoffrandomblockandfly(x);
        }
      }
    }

    if (disaster == "earthquake") {
      roundLength(50);
      for (int x = 0; x <= 1000; x++) {
        // randInt(1, 1) always gives 1, so a quake is scheduled for every tick from 0 to 1000.
        int randomchance = randInt(1, 1);
        if (randomchance == 1) {
          quake(x);
        }
      }
    }

    if (disaster == "bomb") {
      // The loop runs to count inclusive, so there are count + 1 bombs. Example: count 1 gives
      // bombs for x 0 and 1, so two bombs; the range is two to four.
      int count = randInt(1, 3);
      roundLength(15);

      for (int x = 0; x <= count; x++) {
        int randx = randInt(411, 485);
        int tntx = randx + 3;
        int randz = randInt(-59, -8);
        int tntz = randz + 3;
        // The tnt_bomb structure is placed at y 15 with its corner at the random x and z.
        Location target = new Location(Bukkit.getWorld("world"), randx, 15.0D, randz);

        structureblock.load("nds", "tnt_bomb", target);
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
            {
              public void run() {
                // tntx and tntz are the corner plus 3 in each direction; the TNT is summoned there
                // at y 19 four seconds after scheduling.
                main.sendCommand("summon minecraft:tnt " + tntx + " 19 " + tntz);
              }
            }, 80L);
      }
    }

    // Three invulnerable, silent zombies named fire are summoned at 417 30 -30, at 40, 60 and 80
    // ticks.
    if (disaster == "fire") {
      roundLength(35);
      Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
          {
            public void run() {
              main.sendCommand("summon zombie 417 30 -30 {CustomName:\"fire\",Attributes:[{Name:generic.movementSpeed,Base:1},{Name:generic.attackDamage,Base:0},{Name:generic.followRange,Base:100}],Invulnerable:1,Silent:1,ActiveEffects:[{Id:12,Amplifier:1,Duration:199980,ShowParticles:0b},{Id:14,Amplifier:1,Duration:199980,ShowParticles:0b}]}");
            }
          }, 40L);

      Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
          {
            public void run() {
              main.sendCommand("summon zombie 417 30 -30 {CustomName:\"fire\",Attributes:[{Name:generic.movementSpeed,Base:1},{Name:generic.attackDamage,Base:0},{Name:generic.followRange,Base:100}],Invulnerable:1,Silent:1,ActiveEffects:[{Id:12,Amplifier:1,Duration:199980,ShowParticles:0b},{Id:14,Amplifier:1,Duration:199980,ShowParticles:0b}]}");
            }
          }, 60L);
      Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
          {
            public void run() {
              main.sendCommand("summon zombie 417 30 -30 {CustomName:\"fire\",Attributes:[{Name:generic.movementSpeed,Base:1},{Name:generic.attackDamage,Base:0},{Name:generic.followRange,Base:100}],Invulnerable:1,Silent:1,ActiveEffects:[{Id:12,Amplifier:1,Duration:199980,ShowParticles:0b},{Id:14,Amplifier:1,Duration:199980,ShowParticles:0b}]}");
            }
          }, 80L);
    }

    if (disaster == "fire2") {
      roundLength(30);
      // 350 tasks, one per tick, each dropping fire ten blocks above a random adventure player.
      for (int x = 0; x < 350; x++) {
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
            {
              public void run() {
                main.sendCommand("execute at @r[gamemode=adventure] run summon falling_block ~ ~10 ~ {BlockState:{Name:\"minecraft:fire\"},Time:1,FallHurtMax:10}");
              }
            }, x);
      }
    }

    if (disaster == "flood") {

      sendCommand("weather rain");
      gameFunction.waterHurts = true;
      roundLength(19);

      // The flood rises between 3 and 12 layers.
      int floodLevel = randInt(3, 12);

      for (int x = 0; x < floodLevel; x++) {
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
            {
              public void run() {
                // Each task fills the next air layer with water starting at y 15, one second apart
                // from tick 40. Example: floodLevel 3 fills y 15, 16 and 17 at ticks 40, 60 and
                // 80.
                int y = 15 + gameFunction.waterState;
                String ystring = Integer.toString(y);
                String cmd = "fill 488 " + ystring + " -4 411 " + ystring + " -59 water replace air";
                main.sendCommand(cmd);
                gameFunction.waterState++;
              }
            }, (40 + 20 * x));
      }

      // The counter is reset right after scheduling and before the first task runs at tick 40, so
      // each flood starts at y 15.
      gameFunction.waterState = 0;
    }

    if (disaster == "get_inside") {
      // Players are launched straight up at tick 20 and slammed down at tick 50.
      roundLength(20);
      Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
          {
            public void run() {
              for (Player p : Bukkit.getOnlinePlayers()) {
                p.setVelocity(new Vector(0, 100, 0));
              }
            }
          }, 20L);
      Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
          {
            public void run() {
              for (Player p : Bukkit.getOnlinePlayers()) {
                p.setVelocity(new Vector(0, -100, 0));
              }
            }
          }, 50L);
    }

    if (disaster == "lavaFlood") {
      roundLength(50);

      // For each tick from 0 to 1000, a one in five roll schedules a batch of surface fires.
      for (int x = 0; x <= 1000; x++) {
        int randomchance = randInt(1, 5);
        if (randomchance == 1) {
          setrandomblocktofire(x);
        }
      }

      // Lava then replaces air one layer at a time, y 15 to 23, every 10 ticks from tick 80 to
      // 160.
      Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
          {
            public void run() {
              main.sendCommand("fill 488 15 -4 411 15 -59 lava replace air");
            }
          }, 80L);

      Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
          {
            public void run() {
              main.sendCommand("fill 488 16 -4 411 16 -59 lava replace air");
            }
          }, 90L);

      Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
          {
            public void run() {
              main.sendCommand("fill 488 17 -4 411 17 -59 lava replace air");
            }
          }, 100L);

      Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
          {
            public void run() {
              main.sendCommand("fill 488 18 -4 411 18 -59 lava replace air");
            }
          }, 110L);

      Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
          {
            public void run() {
              main.sendCommand("fill 488 19 -4 411 19 -59 lava replace air");
            }
          }, 120L);

      Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
          {
            public void run() {
              main.sendCommand("fill 488 20 -4 411 20 -59 lava replace air");
            }
          }, 130L);

      Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
          {
            public void run() {
              main.sendCommand("fill 488 21 -4 411 21 -59 lava replace air");
            }
          }, 140L);

      Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
          {
            public void run() {
              main.sendCommand("fill 488 22 -4 411 22 -59 lava replace air");
            }
          }, 150L);

      Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
          {
            public void run() {
              main.sendCommand("fill 488 23 -4 411 23 -59 lava replace air");
            }
          }, 160L);
    }

    // This branch calls no roundLength, so on its own it schedules no end of round.
    if (disaster == "meteor") {
      // Five giants tagged meteor are summoned 60 blocks above a random adventure player, every 20
      // ticks from tick 40 to 120.
      Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
          {
            public void run() {
              main.sendCommand("execute @r[gamemode=adventure] ~ ~ ~ summon Giant ~ ~60 ~ {HandItems:[{id:nether_brick,Count:1}],NoAI:0,Tags:[\"meteor\"],ActiveEffects:[{Id:14,Amplifier:1,Duration:999999,Ambient:1}],CustomName:Dinnerbone}");
            }
          }, 40L);

      Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
          {
            public void run() {
              main.sendCommand("execute @r[gamemode=adventure] ~ ~ ~ summon Giant ~ ~60 ~ {HandItems:[{id:nether_brick,Count:1}],NoAI:0,Tags:[\"meteor\"],ActiveEffects:[{Id:14,Amplifier:1,Duration:999999,Ambient:1}],CustomName:Dinnerbone}");
            }
          }, 60L);

      Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
          {
            public void run() {
              main.sendCommand("execute @r[gamemode=adventure] ~ ~ ~ summon Giant ~ ~60 ~ {HandItems:[{id:nether_brick,Count:1}],NoAI:0,Tags:[\"meteor\"],ActiveEffects:[{Id:14,Amplifier:1,Duration:999999,Ambient:1}],CustomName:Dinnerbone}");
            }
          }, 80L);

      Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
          {
            public void run() {
              main.sendCommand("execute @r[gamemode=adventure] ~ ~ ~ summon Giant ~ ~60 ~ {HandItems:[{id:nether_brick,Count:1}],NoAI:0,Tags:[\"meteor\"],ActiveEffects:[{Id:14,Amplifier:1,Duration:999999,Ambient:1}],CustomName:Dinnerbone}");
            }
          }, 100L);

      Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
          {
            public void run() {
              main.sendCommand("execute @r[gamemode=adventure] ~ ~ ~ summon Giant ~ ~60 ~ {HandItems:[{id:nether_brick,Count:1}],NoAI:0,Tags:[\"meteor\"],ActiveEffects:[{Id:14,Amplifier:1,Duration:999999,Ambient:1}],CustomName:Dinnerbone}");
            }
          }, 120L);
    }

    if (disaster == "mob_invasion") {
      String mobtype, mobnbt;
      Location target;
      mobtype = null;
      mobnbt = null;

      target = new Location(Bukkit.getWorld("world"), 415.0D, 27.0D, -33.0D);
      // The nether_portal structure from the nds namespace is pasted at 415 27 -33 in the world
      // named "world".
      PersistenceStructureService service = StructureBlockApi.INSTANCE.getStructurePersistenceService();
      StructureSaveConfiguration saveConfiguration = service.createSaveConfiguration("nds", "nether_portal", "world");
      service.load(saveConfiguration, target);

      sendCommand("particle minecraft:explosion 415.56 29.14 -31.11 0 0 0 1 2");
      sendCommand("execute as @a at @a run playsound minecraft:entity.generic.explode master @s ~ ~ ~ 0.7 0.7");
      sendCommand("execute as @a at @a run playsound minecraft:block.portal.travel master @s ~ ~ ~ 0.3 0.7");

      roundLength(50);
      // mobs and nbt are parallel arrays: the same index picks a mob type and its NBT, so both
      // must keep the same length and order.
      String[] mobs = { "creeper", "wither", "guardian", "skeleton", "zombie", "ravager", "evoker", "pillager", "vindicator", "illusioner" };
      String[] nbt = { "{Motion:[1.0,0.0,0.0],powered:1,ExplosionRadius:20,Fuse:1,Attributes:[{Name:generic.movementSpeed,Base:0.5},{Name:generic.followRange,Base:2048}],Invulnerable:1}",
          "{Invulnerable:1b,Motion:[1.0,0.0,0.0],Attributes:[{Name:generic.followRange,Base:2048}]}",
          "{Invulnerable:1b,Motion:[1.0,0.0,0.0],Attributes:[{Name:generic.followRange,Base:2048}]}",
          "{Invulnerable:1b,Motion:[1.0,0.0,0.0],HandItems:[{id:\"minecraft:bow\",Count:1b,tag:{Enchantments:[{id:\"minecraft:power\",lvl:999s},{id:\"minecraft:punch\",lvl:999s},{id:\"minecraft:flame\",lvl:999s}]}},{}],ArmorItems:[{},{},{},{id:\"minecraft:diamond_helmet\",Count:1b}]}",
          "{Invulnerable:1b,Motion:[1.0,0.0,0.0],Attributes:[{Name:generic.followRange,Base:2048},{Name:generic.movementSpeed,Base:0.5},{Name:generic.attackDamage,Base:10}]}",
          "{Invulnerable:1b,Motion:[1.0,0.0,0.0],Attributes:[{Name:generic.followRange,Base:2048}]}",
          "{Invulnerable:1b,Motion:[1.0,0.0,0.0],Attributes:[{Name:generic.followRange,Base:2048}]}",
          "{Invulnerable:1b,Motion:[1.0,0.0,0.0],HandItems:[{id:\"minecraft:crossbow\",Count:1b},{}],Attributes:[{Name:generic.followRange,Base:2048}]}",
          "{Invulnerable:1b,Motion:[1.0,0.0,0.0],Attributes:[{Name:generic.followRange,Base:2048}]}",
          "{Invulnerable:1b,Motion:[1.0,0.0,0.0],HandItems:[{id:\"minecraft:bow\",Count:1b},{}],Attributes:[{Name:generic.followRange,Base:1000}]}" };

      // Flames and a teleport sound repeat every 10 ticks, ten times, for five seconds.
      repeatCommand("particle minecraft:flame 415.56 29.14 -31.11 0 0 0 0.1 100", 10, 10);
      repeatCommand("execute as @a at @a run playsound minecraft:entity.enderman.teleport master @s ~ ~ ~ 0.3 0.7", 10, 10);

      int xcoord = 415;
      int ycoord = 28;
      int zcoord = -31;

      // The loop runs 11 times, x 0 to 10, and each summon is scheduled once at tick 10, so all 11
      // mobs appear together at the portal point 415 28 -31.
      for (int x = 0; x <= 10; x++) {
        Random ran = new Random();
        int randInt = ran.nextInt(mobs.length);
        mobtype = mobs[randInt];
        mobnbt = nbt[randInt];
        String cmd = "summon " + mobtype + " " + xcoord + " " + ycoord + " " + zcoord + " " + mobnbt;
        repeatCommand(cmd, 1, 10);
      }

      // Another 11 to 21 mobs, amountFromSky + 1, fall from y 60 at random arena columns, 10 ticks
      // apart, the first at tick 0.
      int amountFromSky = randInt(10, 20);
      for (int x = 0; x <= amountFromSky; x++) {
        Random ran = new Random();
        int randInt = ran.nextInt(mobs.length);
        mobtype = mobs[randInt];
        mobnbt = nbt[randInt];
        int randx = randInt(411, 489);
        int randz = randInt(-59, -4);
        int randy = 60;
        String cmd = "summon " + mobtype + " " + randx + " " + randy + " " + randz + " " + mobnbt;
        repeatCommand(cmd, 1, 10 * x);
      }
    }

    if (disaster == "realVolcano") {
      roundLength(40);
      // The lava wall height is drawn once for the whole sweep.
      int yValue = randInt(15, 22);
      String yCoord = Integer.toString(yValue);
      // 79 columns, x 411 to 489, are filled one every 4 ticks, so the lava sweeps east across the
      // arena in 312 ticks. Example: a height of 15 makes a one-block-tall layer.
      for (int x = 0; x < 79; x++) {
        // The anonymous class can only capture effectively final locals, so the loop counter is
        // copied before use.
        int innerX = x;
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
            {
              public void run() {
                int xCo = innerX + 411;
                String xCoord = Integer.toString(xCo);
                String CMD = "fill " + xCoord + " 15 -59 " + xCoord + " " + yCoord + " -4 lava";
                main.sendCommand(CMD);
              }
            }, (x * 4));
      }
    }

    if (disaster == "murderer") {
      // PvP is enabled for this round; resetGame turns it off, and enderchests are blocked so
      // players cannot stash the weapon.
      Bukkit.getWorld("world").setPVP(true);
      gameFunction.disableEnderchests = true;
      gameFunction.murdererDisaster = true;

      for (Player p : Bukkit.getOnlinePlayers()) {
        // Open inventories are closed when the round starts.
        p.closeInventory();
      }

      sendCommand("weather thunder");
      sendCommand("execute as @a at @a run playsound minecraft:entity.lightning_bolt.thunder master @s ~ ~ ~ 1");

      roundLength(40);

      // getRandomPlayer returns null when no one is in adventure mode; then no sword or effects
      // are handed out.
      Player player = getRandomPlayer();

      if (player != null) {
        // The sword carries the deleteaftergame:1b tag that clearItemsAfterDisaster removes after
        // the round.
        sendCommand("give " + player.getDisplayName() + " minecraft:diamond_sword{display:{Name:\"{\\\"text\\\":\\\"Exampledev's Sword\\\",\\\"color\\\":\\\"dark_purple\\\",\\\"bold\\\":true,\\\"italic\\\":false}\"},deleteaftergame:1b,AttributeModifiers:[{AttributeName:\"generic.attackSpeed\",Name:\"generic.attackSpeed\",Amount:1020,Operation:0,UUIDLeast:553145,UUIDMost:315147,Slot:\"mainhand\"},{AttributeName:\"generic.movementSpeed\",Name:\"generic.movementSpeed\",Amount:0.177,Operation:0,UUIDLeast:357448,UUIDMost:237778,Slot:\"mainhand\"},{AttributeName:\"generic.attackDamage\",Name:\"generic.attackDamage\",Amount:10,Operation:0,UUIDLeast:118108,UUIDMost:439000,Slot:\"mainhand\"}]} 1");
        sendCommand("execute as " + player.getDisplayName() + " at " + player.getDisplayName() + " run particle minecraft:dragon_breath ~ ~ ~ 0.5 1 0.5 0.06 120");
        sendCommand("execute as " + player.getDisplayName() + " at " + player.getDisplayName() + " run particle minecraft:ambient_entity_effect ~ ~ ~ 0 0 0 2 10000");
        sendCommand("effect give " + player.getDisplayName() + " minecraft:jump_boost 50 10 true");
        // Glowing is given to everyone so players can be seen through walls.
        sendCommand("effect give @a minecraft:glowing 50 10 true");
      }
    }

    if (disaster == "thunderstorm") {
      sendCommand("weather thunder");
      roundLength(50);

      // For each tick from 0 to 1000, a one in twenty roll schedules a lightning batch, about 50
      // batches on average.
      for (int x = 0; x <= 1000; x++) {
        int randomchance = randInt(1, 20);
        if (randomchance == 1) {
          spawnLightning(x);
        }
      }
    }

    if (disaster == "5050") {
      roundLength(20);

      // Two seconds in, one half of the arena is removed from y 0 to 255: side 1 clears x 450 to
      // 489 and side 2 clears x 411 to 449.
      Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
          {
            public void run() {
              int side = main.randInt(1, 2);

              if (side == 1) {
                // Each column of 1 by 256 by 56 is 14,336 blocks, under the vanilla fill limit, so
                // the half is cleared one column per command.
                main.sendCommand("fill 489 0 -4 489 255 -59 air");
                main.sendCommand("fill 488 0 -4 488 255 -59 air");
                main.sendCommand("fill 487 0 -4 487 255 -59 air");
                main.sendCommand("fill 486 0 -4 486 255 -59 air");
                main.sendCommand("fill 485 0 -4 485 255 -59 air");
                main.sendCommand("fill 484 0 -4 484 255 -59 air");
                main.sendCommand("fill 483 0 -4 483 255 -59 air");
                main.sendCommand("fill 482 0 -4 482 255 -59 air");
                main.sendCommand("fill 481 0 -4 481 255 -59 air");
                main.sendCommand("fill 480 0 -4 480 255 -59 air");
                main.sendCommand("fill 479 0 -4 479 255 -59 air");
                main.sendCommand("fill 478 0 -4 478 255 -59 air");
                main.sendCommand("fill 477 0 -4 477 255 -59 air");
                main.sendCommand("fill 476 0 -4 476 255 -59 air");
                main.sendCommand("fill 475 0 -4 475 255 -59 air");
                main.sendCommand("fill 474 0 -4 474 255 -59 air");
                main.sendCommand("fill 473 0 -4 473 255 -59 air");
                main.sendCommand("fill 472 0 -4 472 255 -59 air");
                main.sendCommand("fill 471 0 -4 471 255 -59 air");
                main.sendCommand("fill 470 0 -4 470 255 -59 air");
                main.sendCommand("fill 469 0 -4 469 255 -59 air");
                main.sendCommand("fill 468 0 -4 468 255 -59 air");
                main.sendCommand("fill 467 0 -4 467 255 -59 air");
                main.sendCommand("fill 466 0 -4 466 255 -59 air");
                main.sendCommand("fill 465 0 -4 465 255 -59 air");
                main.sendCommand("fill 464 0 -4 464 255 -59 air");
                main.sendCommand("fill 463 0 -4 463 255 -59 air");
                main.sendCommand("fill 462 0 -4 462 255 -59 air");
                main.sendCommand("fill 461 0 -4 461 255 -59 air");
                main.sendCommand("fill 460 0 -4 460 255 -59 air");
                main.sendCommand("fill 459 0 -4 459 255 -59 air");
                main.sendCommand("fill 458 0 -4 458 255 -59 air");
                main.sendCommand("fill 457 0 -4 457 255 -59 air");
                main.sendCommand("fill 456 0 -4 456 255 -59 air");
                main.sendCommand("fill 455 0 -4 455 255 -59 air");
                main.sendCommand("fill 454 0 -4 454 255 -59 air");
                main.sendCommand("fill 453 0 -4 453 255 -59 air");
                main.sendCommand("fill 452 0 -4 452 255 -59 air");
                main.sendCommand("fill 451 0 -4 451 255 -59 air");
                main.sendCommand("fill 450 0 -4 450 255 -59 air");
              }
              if (side == 2) {
                main.sendCommand("fill 449 0 -4 449 255 -59 air");
                main.sendCommand("fill 448 0 -4 448 255 -59 air");
                main.sendCommand("fill 447 0 -4 447 255 -59 air");
                main.sendCommand("fill 446 0 -4 446 255 -59 air");
                main.sendCommand("fill 445 0 -4 445 255 -59 air");
                main.sendCommand("fill 444 0 -4 444 255 -59 air");
                main.sendCommand("fill 443 0 -4 443 255 -59 air");
                main.sendCommand("fill 442 0 -4 442 255 -59 air");
                main.sendCommand("fill 441 0 -4 441 255 -59 air");
                main.sendCommand("fill 440 0 -4 440 255 -59 air");
                main.sendCommand("fill 439 0 -4 439 255 -59 air");
                main.sendCommand("fill 438 0 -4 438 255 -59 air");
                main.sendCommand("fill 437 0 -4 437 255 -59 air");
                main.sendCommand("fill 436 0 -4 436 255 -59 air");
                main.sendCommand("fill 435 0 -4 435 255 -59 air");
                main.sendCommand("fill 434 0 -4 434 255 -59 air");
                main.sendCommand("fill 433 0 -4 433 255 -59 air");
                main.sendCommand("fill 432 0 -4 432 255 -59 air");
                main.sendCommand("fill 431 0 -4 431 255 -59 air");
                main.sendCommand("fill 430 0 -4 430 255 -59 air");
                main.sendCommand("fill 429 0 -4 429 255 -59 air");
                main.sendCommand("fill 428 0 -4 428 255 -59 air");
                main.sendCommand("fill 427 0 -4 427 255 -59 air");
                main.sendCommand("fill 426 0 -4 426 255 -59 air");
                main.sendCommand("fill 425 0 -4 425 255 -59 air");
                main.sendCommand("fill 424 0 -4 424 255 -59 air");
                main.sendCommand("fill 423 0 -4 423 255 -59 air");
                main.sendCommand("fill 422 0 -4 422 255 -59 air");
                main.sendCommand("fill 421 0 -4 421 255 -59 air");
                main.sendCommand("fill 420 0 -4 420 255 -59 air");
                main.sendCommand("fill 419 0 -4 419 255 -59 air");
                main.sendCommand("fill 418 0 -4 418 255 -59 air");
                main.sendCommand("fill 417 0 -4 417 255 -59 air");
                main.sendCommand("fill 416 0 -4 416 255 -59 air");
                main.sendCommand("fill 415 0 -4 415 255 -59 air");
                main.sendCommand("fill 414 0 -4 414 255 -59 air");
                main.sendCommand("fill 413 0 -4 413 255 -59 air");
                main.sendCommand("fill 412 0 -4 412 255 -59 air");
                main.sendCommand("fill 411 0 -4 411 255 -59 air");
              }
            }
          }, 40L);
    }

    if (disaster == "tntrain") {
      roundLength(30);
      // 40 TNT drops 12 ticks apart, each 30 blocks above a random adventure player with a 60-tick
      // fuse.
      for (int x = 0; x < 40; x++) {
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
            {
              public void run() {
                main.sendCommand("execute at @r[gamemode=adventure] run summon tnt ~ ~30 ~ {Fuse:60}");
              }
            }, x * 12);
      }
    }

    if (disaster == "volcano") {

      roundLength(70);
      // The volcano structure's corner is random within the arena; blockx and blockrandz are 7
      // blocks in from it, where every launch is spawned at y 25.
      int randx = randInt(411, 475);
      int randz = randInt(-59, -18);
      int blockx = randx + 7;
      int blockrandz = randz + 7;

      Location target = new Location(Bukkit.getWorld("world"), randx, 15.0D, randz);
      PersistenceStructureService service = StructureBlockApi.INSTANCE.getStructurePersistenceService();

      StructureSaveConfiguration saveConfiguration = service.createSaveConfiguration("nds", "volc", "world");
      service.load(saveConfiguration, target);

      // 250 launch tasks every 5 ticks cover 1250 ticks, 62.5 seconds, inside the 70-second round,
      // and stop firing once ndsgodmode is back on at round end.
      for (int x = 0; x < 250; x++) {
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
            {
              public void run() {
                if (!gameFunction.ndsgodmode) {
                  int type = main.randInt(1, 4);

                  // A one in 500 roll per task also launches eight withers along with the usual
                  // volley.
                  int randomchance = main.randInt(1, 500);
                  if (randomchance == 1) {
                    Random r = new Random();
                    // randomValue lies in [0.3, 1.5) and is shared by all eight launches of a
                    // volley, which go out in eight horizontal directions while rising with y
                    // motion 1.0.
                    double randomValue = 0.3D + 1.2D * r.nextDouble();
                    main.sendCommand("summon wither " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"minecraft:fire\",Properties:{level:\"0\"}},Fuse:50,Motion:[" + randomValue + ",1.0,0.0]}");
                    main.sendCommand("summon wither " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"minecraft:fire\",Properties:{level:\"0\"}},Fuse:50,Motion:[-" + randomValue + ",1.0,0.0]}");
                    main.sendCommand("summon wither " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"minecraft:fire\",Properties:{level:\"0\"}},Fuse:50,Motion:[0.0,1.0," + randomValue + "]}");
                    main.sendCommand("summon wither " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"minecraft:fire\",Properties:{level:\"0\"}},Fuse:50,Motion:[0.0,1.0,-" + randomValue + "]}");
                    main.sendCommand("summon wither " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"minecraft:fire\",Properties:{level:\"0\"}},Fuse:50,Motion:[" + randomValue + ",1.0," + randomValue + "]}");
                    main.sendCommand("summon wither " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"minecraft:fire\",Properties:{level:\"0\"}},Fuse:50,Motion:[-" + randomValue + ",1.0,-" + randomValue + "]}");
                    main.sendCommand("summon wither " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"minecraft:fire\",Properties:{level:\"0\"}},Fuse:50,Motion:[" + randomValue + ",1.0," + randomValue + "]}");
                    main.sendCommand("summon wither " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"minecraft:fire\",Properties:{level:\"0\"}},Fuse:50,Motion:[-" + randomValue + ",1.0,-" + randomValue + "]}");
                  }

                  // The volley type is picked from four with even odds: TNT, falling fire, falling
                  // lava or falling black concrete powder.
                  if (type == 1) {
                    Random r = new Random();
                    double randomValue = 0.3D + 1.2D * r.nextDouble();
                    main.sendCommand("summon tnt " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"minecraft:fire\",Properties:{level:\"0\"}},Fuse:50,Motion:[" + randomValue + ",1.0,0.0]}");
                    main.sendCommand("summon tnt " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"minecraft:fire\",Properties:{level:\"0\"}},Fuse:50,Motion:[-" + randomValue + ",1.0,0.0]}");
                    main.sendCommand("summon tnt " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"minecraft:fire\",Properties:{level:\"0\"}},Fuse:50,Motion:[0.0,1.0," + randomValue + "]}");
                    main.sendCommand("summon tnt " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"minecraft:fire\",Properties:{level:\"0\"}},Fuse:50,Motion:[0.0,1.0,-" + randomValue + "]}");
                    main.sendCommand("summon tnt " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"minecraft:fire\",Properties:{level:\"0\"}},Fuse:50,Motion:[" + randomValue + ",1.0," + randomValue + "]}");
                    main.sendCommand("summon tnt " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"minecraft:fire\",Properties:{level:\"0\"}},Fuse:50,Motion:[-" + randomValue + ",1.0,-" + randomValue + "]}");
                    main.sendCommand("summon tnt " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"minecraft:fire\",Properties:{level:\"0\"}},Fuse:50,Motion:[" + randomValue + ",1.0," + randomValue + "]}");
                    main.sendCommand("summon tnt " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"minecraft:fire\",Properties:{level:\"0\"}},Fuse:50,Motion:[-" + randomValue + ",1.0,-" + randomValue + "]}");
                  }

                  if (type == 2) {
                    Random r = new Random();
                    double randomValue = 0.3D + 1.2D * r.nextDouble();
                    main.sendCommand("summon minecraft:falling_block " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"minecraft:fire\",Properties:{level:\"0\"}},Time:1,Motion:[" + randomValue + ",1.0,0.0]}");
                    main.sendCommand("summon minecraft:falling_block " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"minecraft:fire\",Properties:{level:\"0\"}},Time:1,Motion:[-" + randomValue + ",1.0,0.0]}");
                    main.sendCommand("summon minecraft:falling_block " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"minecraft:fire\",Properties:{level:\"0\"}},Time:1,Motion:[0.0,1.0," + randomValue + "]}");
                    main.sendCommand("summon minecraft:falling_block " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"minecraft:fire\",Properties:{level:\"0\"}},Time:1,Motion:[0.0,1.0,-" + randomValue + "]}");
                    main.sendCommand("summon minecraft:falling_block " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"minecraft:fire\",Properties:{level:\"0\"}},Time:1,Motion:[" + randomValue + ",1.0," + randomValue + "]}");
                    main.sendCommand("summon minecraft:falling_block " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"minecraft:fire\",Properties:{level:\"0\"}},Time:1,Motion:[-" + randomValue + ",1.0,-" + randomValue + "]}");
                    main.sendCommand("summon minecraft:falling_block " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"minecraft:fire\",Properties:{level:\"0\"}},Time:1,Motion:[" + randomValue + ",1.0," + randomValue + "]}");
                    main.sendCommand("summon minecraft:falling_block " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"minecraft:fire\",Properties:{level:\"0\"}},Time:1,Motion:[-" + randomValue + ",1.0,-" + randomValue + "]}");
                  }

                  if (type == 3) {
                    Random r = new Random();
                    double randomValue = 0.3D + 1.2D * r.nextDouble();
                    main.sendCommand("summon minecraft:falling_block " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"lava\",Properties:{level:\"0\"}},Time:1,Motion:[" + randomValue + ",1.0,0.0]}");
                    main.sendCommand("summon minecraft:falling_block " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"lava\",Properties:{level:\"0\"}},Time:1,Motion:[-" + randomValue + ",1.0,0.0]}");
                    main.sendCommand("summon minecraft:falling_block " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"lava\",Properties:{level:\"0\"}},Time:1,Motion:[0.0,1.0," + randomValue + "]}");
                    main.sendCommand("summon minecraft:falling_block " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"lava\",Properties:{level:\"0\"}},Time:1,Motion:[0.0,1.0,-" + randomValue + "]}");
                    main.sendCommand("summon minecraft:falling_block " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"lava\",Properties:{level:\"0\"}},Time:1,Motion:[" + randomValue + ",1.0," + randomValue + "]}");
                    main.sendCommand("summon minecraft:falling_block " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"lava\",Properties:{level:\"0\"}},Time:1,Motion:[-" + randomValue + ",1.0,-" + randomValue + "]}");
                    main.sendCommand("summon minecraft:falling_block " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"lava\",Properties:{level:\"0\"}},Time:1,Motion:[" + randomValue + ",1.0," + randomValue + "]}");
                    main.sendCommand("summon minecraft:falling_block " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"lava\",Properties:{level:\"0\"}},Time:1,Motion:[-" + randomValue + ",1.0,-" + randomValue + "]}");
                  }

                  if (type == 4) {
                    Random r = new Random();
                    double randomValue = 0.3D + 1.2D * r.nextDouble();
                    main.sendCommand("summon minecraft:falling_block " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"black_concrete_powder\",Properties:{level:\"0\"}},Time:1,Motion:[" + randomValue + ",1.0,0.0]}");
                    main.sendCommand("summon minecraft:falling_block " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"black_concrete_powder\",Properties:{level:\"0\"}},Time:1,Motion:[-" + randomValue + ",1.0,0.0]}");
                    main.sendCommand("summon minecraft:falling_block " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"black_concrete_powder\",Properties:{level:\"0\"}},Time:1,Motion:[0.0,1.0," + randomValue + "]}");
                    main.sendCommand("summon minecraft:falling_block " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"black_concrete_powder\",Properties:{level:\"0\"}},Time:1,Motion:[0.0,1.0,-" + randomValue + "]}");
                    main.sendCommand("summon minecraft:falling_block " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"black_concrete_powder\",Properties:{level:\"0\"}},Time:1,Motion:[" + randomValue + ",1.0," + randomValue + "]}");
                    main.sendCommand("summon minecraft:falling_block " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"black_concrete_powder\",Properties:{level:\"0\"}},Time:1,Motion:[-" + randomValue + ",1.0,-" + randomValue + "]}");
                    main.sendCommand("summon minecraft:falling_block " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"black_concrete_powder\",Properties:{level:\"0\"}},Time:1,Motion:[" + randomValue + ",1.0," + randomValue + "]}");
                    main.sendCommand("summon minecraft:falling_block " + blockx + " 25 " + blockrandz + " {BlockState:{Name:\"black_concrete_powder\",Properties:{level:\"0\"}},Time:1,Motion:[-" + randomValue + ",1.0,-" + randomValue + "]}");
                  }
                }
              }
            }, (x * 5));
      }
    }

    if (disaster == "wave") {
      sendCommand("weather rain");
      // waterHurts is set so a damage task that checks it will hurt players standing in water.
      gameFunction.waterHurts = true;
      roundLength(12);
      int yValue = randInt(15, 22);
      String yCoord = Integer.toString(yValue);
      // Same sweep as realVolcano but with water and 2 ticks per column, so all 79 columns, x 411
      // to 489, are filled in 156 ticks.
      for (int x = 0; x < 79; x++) {
        int innerX = x;
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
            {
              public void run() {
                int xCo = innerX + 411;
                String xCoord = Integer.toString(xCo);
                String CMD = "fill " + xCoord + " 15 -59 " + xCoord + " " + yCoord + " -4 water";
                main.sendCommand(CMD);
              }
            }, (x * 2));
      }
    }

    if (disaster == "meteorshower") {
      roundLength(40);
      // Eight fireballs, 50 ticks apart, start at y 255 above a random arena column and are pushed
      // straight down.
      for (int x = 0; x < 8; x++) {
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
            {
              public void run() {
                int xCo = main.randInt(411, 489);
                int zCo = main.randInt(-59, -4);
                String xCoord = Integer.toString(xCo);
                String zCoord = Integer.toString(zCo);
                String CMD = "summon fireball " + xCoord + " 255 " + zCoord + " {direction:[0.0,0.0,0.0],power:[0.0,-0.5,0.0],ExplosionPower:20}";
                main.sendCommand(CMD);
              }
            }, (x * 50));
      }
    }

    if (disaster == "tntrun") {
      roundLength(50);
      // 400 tasks every 2 ticks; each schedules, 2 ticks later, the removal of the block under and
      // the block at the feet of each adventure player.
      for (int x = 0; x < 400; x++) {
        Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
            {
              public void run() {
                for (Player p : Bukkit.getOnlinePlayers()) {
                  if (p.getGameMode() == GameMode.ADVENTURE) {
                    Location loc = p.getLocation();
                    // getLocation returns a new Location each call, so subtract shifts only this
                    // copy and the second destroyBlock call gets the player's current feet
                    // position.
                    Location below = loc.subtract(0.0D, 1.0D, 0.0D);
                    main.this.destroyBlock(below, 2);
                    main.this.destroyBlock(p.getLocation(), 2);
                  }
                }
              }
            }, (x * 2));
      }
    }
  }

  /**
   * 20 ticks after the given tick, strikes a random online player when they stand in the open, or
   * strikes the top block above them when they are under cover.
   */
  public void spawnLightning2(int tick) {
    Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
        {
          public void run() {
            int random = (new Random()).nextInt(main.this.getServer().getOnlinePlayers().size());
            Player p = (Player)main.this.getServer().getOnlinePlayers().toArray()[random];
            if (p.getGameMode() == GameMode.ADVENTURE) {
              World world = p.getWorld();
              // Example: a player at block y 64 with the highest block at 64 is struck directly
              // since 65 > 64; with the highest block at 70 the strike hits y 70 above them; with
              // the highest block at exactly 65 neither test passes and no lightning falls.
              if (p.getLocation().getBlockY() + 1 > p.getWorld().getHighestBlockYAt(p.getLocation())) {
                world.strikeLightning(p.getLocation());
              }
              if (p.getLocation().getBlockY() + 1 < p.getWorld().getHighestBlockYAt(p.getLocation())) {
                Location l = p.getLocation();
                int highestY = p.getWorld().getHighestBlockYAt(p.getLocation());
                world.strikeLightning(new Location(Bukkit.getWorld("world"), l.getX(), highestY, l.getZ()));
              }
            }
          }
        }, (tick + 20));
  }

  /**
   * Schedules, 20 ticks after the given tick, a batch of lightning at random arena columns, with
   * small chances of an explosion and of skeleton horse traps.
   */
  public void spawnLightning(int tick) {
    // The strike loop runs to strikes inclusive, so a batch has 2 to 11 bolts.
    int strikes = randInt(1, 10);
    // The player, and their world, are chosen when the batch is scheduled, not when it runs; this
    // needs at least one player online.
    int random = (new Random()).nextInt(getServer().getOnlinePlayers().size());
    Player p = (Player)getServer().getOnlinePlayers().toArray()[random];
    World world = p.getWorld();

    Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
        {
          public void run() {
            for (int x = 0; x <= strikes; x++) {
              int randx = main.randInt(411, 489);
              int randz = main.randInt(-59, -4);
              Location target = new Location(Bukkit.getWorld("world"), randx, 15.0D, randz);
              // The bolt hits the highest block of the column; the target itself keeps y 15, which
              // the explosion and the summoned traps use.
              int highestY = p.getWorld().getHighestBlockYAt(target);
              world.strikeLightning(new Location(Bukkit.getWorld("world"), target.getX(), highestY, target.getZ()));

              if (main.randInt(1, 20) == 1) {
                // A one in twenty chance per bolt sets off a power-6 explosion at y 15 of that
                // column.
                target.getWorld().createExplosion(target, 6.0F);
              }

              if (main.randInt(1, 30) == 1) {
                // A one in thirty chance summons a skeleton horse with a rider three times, 2
                // ticks apart, at the bolt's x, y 15 and z.
                main.repeatCommand("summon minecraft:skeleton_horse " + target.getX() + " " + target.getY() + " " + target.getZ() + " {Invulnerable:1b,Passengers:[{id:\"minecraft:skeleton\",Invulnerable:1b,HandItems:[{id:\"minecraft:bow\",Count:1b,tag:{Enchantments:[{id:\"minecraft:power\",lvl:2s},{id:\"minecraft:flame\",lvl:1s}]}},{}],ArmorItems:[{},{},{},{id:\"minecraft:iron_helmet\",Count:1b,tag:{Enchantments:[{id:\"minecraft:protection\",lvl:1s}]}}]}]}", 3, 2);
              }
            }
          }
        }, (tick + 20));
  }

  /**
   * 20 ticks after the given tick, turns 2 to 11 random surface blocks in the arena to air.
   */
  public void deleterandomblock(int tick) {
    int strikes = randInt(1, 10);
    int random = (new Random()).nextInt(getServer().getOnlinePlayers().size());
    Player p = (Player)getServer().getOnlinePlayers().toArray()[random];

    Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
        {
          public void run() {
            for (int x = 0; x <= strikes; x++) {
              int randx = main.randInt(411, 489);
              int randz = main.randInt(-59, -4);
              Location target = new Location(Bukkit.getWorld("world"), randx, 15.0D, randz);
              int highestY = p.getWorld().getHighestBlockYAt(target);
              // highestY - 1 is used as the top solid block of the column, so that block is
              // removed.
              target.setY((highestY - 1));
              Block b = target.getBlock();
              b.setType(Material.AIR);
            }
          }
        }, (tick + 20));
  }

  /**
   * 20 ticks after the given tick, sets 2 to 11 random arena cells to fire at the highest block
   * height of the column.
   */
  public void setrandomblocktofire(int tick) {
    int strikes = randInt(1, 10);
    int random = (new Random()).nextInt(getServer().getOnlinePlayers().size());
    Player p = (Player)getServer().getOnlinePlayers().toArray()[random];

    Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
        {
          public void run() {
            for (int x = 0; x <= strikes; x++) {
              int randx = main.randInt(411, 489);
              int randz = main.randInt(-59, -4);
              Location target = new Location(Bukkit.getWorld("world"), randx, 15.0D, randz);
              int highestY = p.getWorld().getHighestBlockYAt(target);
              target.setY(highestY);
              Block b = target.getBlock();
              b.setType(Material.FIRE);
            }
          }
        }, (tick + 20));
  }

  /**
   * 20 ticks after the given tick, turns 2 to 11 random surface blocks into sand, with smoke at
   * each one.
   */
  public void setrandomblocktosand(int tick) {
    int strikes = randInt(1, 10);
    int random = (new Random()).nextInt(getServer().getOnlinePlayers().size());
    Player p = (Player)getServer().getOnlinePlayers().toArray()[random];

    Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
        {
          public void run() {
            for (int x = 0; x <= strikes; x++) {
              int randx = main.randInt(411, 489);
              int randz = main.randInt(-59, -4);
              Location target = new Location(Bukkit.getWorld("world"), randx, 15.0D, randz);
              int highestY = p.getWorld().getHighestBlockYAt(target);
              target.setY((highestY - 1));
              Block b = target.getBlock();
              b.setType(Material.SAND);

              main.sendCommand("particle minecraft:campfire_cosy_smoke " + target.getX() + " " + target.getBlockY() + " " + target.getBlockZ() + " 1 1 1 0.1 30");
            }
          }
        }, (tick + 20));
  }

  /**
   * 20 ticks after the given tick, tears 2 to 11 surface blocks off the arena and throws each one
   * west as a falling block that hurts what it hits.
   */
  public void ripoffrandomblockandfly(int tick) {
    int strikes = randInt(1, 10);
    int random = (new Random()).nextInt(getServer().getOnlinePlayers().size());
    Player p = (Player)getServer().getOnlinePlayers().toArray()[random];

    Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
        {
          @SuppressWarnings("deprecation")
          public void run() {
            for (int x = 0; x <= strikes; x++) {
              // The random x and z ranges here, 411 to 487 and -59 to -1, differ from the other
              // helpers' 411 to 489 and -59 to -4.
              int randx = main.randInt(411, 487);
              int randz = main.randInt(-59, -1);
              Location target = new Location(Bukkit.getWorld("world"), randx, 15.0D, randz);
              int highestY = p.getWorld().getHighestBlockYAt(target);

              Location loc2 = new Location(Bukkit.getWorld("world"), target.getX(), target.getY(), target.getZ());
              loc2.setY((highestY - 1));

              // Walk towards negative X until an air block is found, at most 500 blocks.
              boolean loop = true;
              int loopinc = 0;
              while (loop) {
                Location blocknextto = new Location(Bukkit.getWorld("world"), loc2.getX(), loc2.getY(), loc2.getZ());
                blocknextto.setX(blocknextto.getX() - loopinc);
                Block b = blocknextto.getBlock();
                Material mat = b.getType();
                if (mat == Material.AIR) {
                  loop = false;
                  // loc2 moves to one block east of the first air found, the westmost solid block
                  // of the run. Example: starting at x 450 with air at 447 sets x to 448; if the
                  // start block itself is air, x becomes start + 1. With no air within 500 blocks,
                  // loc2 keeps its starting x.
                  loc2.setX(blocknextto.getX() + 1.0D);
                }
                if (loopinc >= 500) {
                  loop = false;
                }
                loopinc++;
              }

              Block b = loc2.getBlock();
              Material mat = b.getType();
              byte blockData = 0;

              Location newloc = new Location(Bukkit.getWorld("world"), loc2.getX(), loc2.getY(), loc2.getZ());
              newloc.add(new Vector(0.5D, 0.0D, 0.5D));

              // The falling block copies the material of the block being torn off and is centered
              // in its cell by the 0.5 offsets.
              FallingBlock fallingblock = loc2.getWorld().spawnFallingBlock(newloc, mat, blockData);
              fallingblock.setHurtEntities(true);
              fallingblock.setFallDistance(99999.0F);
              Random r = new Random();
              // The x velocity lies in [-2.5, -1.0), so every torn block flies west.
              double random = -2.5D + 1.5D * r.nextDouble();
              fallingblock.setVelocity(new Vector(random, 0.0D, 0.0D));

              // Barrier blocks are thrown as falling copies but are never removed, so the arena
              // walls stay intact.
              if (b.getType() != Material.BARRIER) {
                b.setType(Material.AIR);
              }
            }
          }
        }, (tick + 20));
  }

  /**
   * 20 ticks after the given tick, breaks 2 to 11 random surface spots; each spot removes a small
   * rectangle of blocks one layer down and drops the surface block.
   */
  public void quake(int tick) {
    // The offset loops run from 0 to the drawn value inclusive, so each side is 2 to 4 blocks.
    // Example: 1 and 3 give a 2 by 4 area of eight cells.
    int randomxblocks = randInt(1, 3);
    int randomzblocks = randInt(1, 3);

    int strikes = randInt(1, 10);
    int random = (new Random()).nextInt(getServer().getOnlinePlayers().size());
    Player p = (Player)getServer().getOnlinePlayers().toArray()[random];

    Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
        {
          @SuppressWarnings("deprecation")
          public void run() {
            for (int x = 0; x <= strikes; x++) {
              int randx = main.randInt(411, 487);
              int randz = main.randInt(-59, -1);
              Location target = new Location(Bukkit.getWorld("world"), randx, 15.0D, randz);
              int highestY = p.getWorld().getHighestBlockYAt(target);

              Location loc2 = new Location(Bukkit.getWorld("world"), target.getX(), target.getY(), target.getZ());
              loc2.setY((highestY - 1));

              // The same rectangle sizes, drawn once when the task is scheduled, apply to every
              // spot in the batch.
              for (int zOffset = 0; zOffset <= randomzblocks; zOffset++) {
                for (int xOffset = 0; xOffset <= randomxblocks; xOffset++) {

                  Location loc3 = new Location(Bukkit.getWorld("world"), loc2.getX(), loc2.getY(), loc2.getZ());
                  double y = loc3.getY() - 1.0D;
                  double newX = loc3.getX() + xOffset;
                  double newZ = loc3.getZ() + zOffset;
                  loc3.setY(y);
                  loc3.setX(newX);
                  loc3.setZ(newZ);
                  // The cell one layer below the surface at each offset is set to air.
                  Block blockunderfallingone = loc3.getBlock();
                  blockunderfallingone.setType(Material.AIR);

                  // b is always the same block at loc2, so only the first pass copies its original
                  // material; later passes read it after it has been set to air.
                  Block b = loc2.getBlock();
                  Material mat = b.getType();
                  byte blockData = 0;

                  Location newloc = new Location(Bukkit.getWorld("world"), loc2.getX(), loc2.getY(), loc2.getZ());
                  newloc.add(new Vector(0.5D, 0.0D, 0.5D));

                  FallingBlock fallingblock = loc2.getWorld().spawnFallingBlock(newloc, mat, blockData);
                  fallingblock.setHurtEntities(true);
                  fallingblock.setFallDistance(99999.0F);

                  // breakNaturally drops the block's items before the cell is set to air.
                  b.breakNaturally();
                  b.setType(Material.AIR);
                }
              }
            }
          }
        }, (tick + 20));
  }

  /**
   * The block at the given location is set to air after the delay; the Location is captured, so
   * later changes made to that object by the caller would move the target.
   */
  public void destroyBlock(Location loc, int delay) {
    Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable()
        {
          public void run() {
            Block b = loc.getBlock();
            b.setType(Material.AIR);
          }
        }, delay);
  }

  /**
   * Returns a uniform value from min to max, both inclusive. Example: randInt(1, 3) calls
   * nextInt(3), which gives 0 to 2, then adds 1 for 1 to 3. When max is less than min, nextInt
   * gets a bound of zero or less and throws.
   */
  public static int randInt(int min, int max) {
    Random rand = new Random();
    int randomNum = rand.nextInt(max - min + 1) + min;
    return randomNum;
  }
}
