// Stand-in for the Bukkit API: an online player, held in memory; what a client would see is printed.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends Entity implements CommandSender, OfflinePlayer {
	private final String name;
	private final UUID uuid;
	private GameMode gameMode = GameMode.SURVIVAL;
	private double health = 20;
	private int foodLevel = 20;
	private int fireTicks;
	private final PlayerInventory inventory = new PlayerInventory();
	private Inventory openInventory;
	private Scoreboard scoreboard = Bukkit.getScoreboardManager().getMainScoreboard();
	private EntityDamageEvent lastDamageCause;
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();

	public Player(String name, Location location) {
		super(location);
		this.name = name;
		this.uuid = offlineUUID(name);
	}

	/** The UUID an offline-mode server gives this name. */
	public static UUID offlineUUID(String name) {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public EntityType getType() {
		return EntityType.PLAYER;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getDisplayName() {
		return name;
	}

	@Override
	public UUID getUniqueId() {
		return uuid;
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[to " + name + "] " + message);
	}

	public boolean performCommand(String command) {
		return Bukkit.getServer().dispatchCommand(this, command);
	}

	public void kickPlayer(String message) {
		System.out.println("[kick " + name + "] " + message);
		Bukkit.getServer().quit(this);
	}

	public void setResourcePack(String url) {
		System.out.println("[resource pack " + name + "] " + url);
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		this.health = health;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public void setFireTicks(int fireTicks) {
		this.fireTicks = fireTicks;
	}

	/**
	 * Invulnerability and spectator targets are ignored here; in Bukkit an invulnerable player
	 * takes no damage and a spectator target moves the spectator's view to that entity.
	 */
	public void setInvulnerable(boolean invulnerable) {
	}

	public void setSpectatorTarget(Entity target) {
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public void openInventory(Inventory inventory) {
		openInventory = inventory;
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void closeInventory() {
		openInventory = null;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}

	public boolean addPotionEffect(PotionEffect effect) {
		effects.put(effect.getType(), effect);
		return true;
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.remove(type);
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<>(effects.values());
	}

	public EntityDamageEvent getLastDamageCause() {
		return lastDamageCause;
	}

	public void damage(double amount) {
		damage(new EntityDamageEvent(this, EntityDamageEvent.DamageCause.CUSTOM, amount));
	}

	/**
	 * Fires the event; if it stands, health drops, and at 0 the player respawns. Spectators and creative players
	 * take no damage but the void's, and no event.
	 */
	public void damage(EntityDamageEvent event) {
		if ((gameMode == GameMode.SPECTATOR || gameMode == GameMode.CREATIVE)
				&& event.getCause() != EntityDamageEvent.DamageCause.VOID) {
			return;
		}
		Bukkit.getServer().getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			return;
		}
		lastDamageCause = event;
		health = Math.max(0, health - event.getDamage());
		// At 0 health this stub restores 20 and fires PlayerRespawnEvent at once, with no
		// PlayerDeathEvent and no drops, whereas in Bukkit the player dies first and respawns only
		// later.
		if (health == 0) {
			health = 20;
			Bukkit.getServer().getPluginManager().callEvent(new PlayerRespawnEvent(this));
		}
	}

	public String status() {
		return name + " " + gameMode + " " + location + " health " + health + " food " + foodLevel + " fire "
				+ fireTicks + " holding " + inventory.getItemInMainHand() + " velocity " + getVelocity();
	}
}
