/*
 * Places a structure saved under an author and a name at a target location: StructureBlockLib's
 * persistence service builds a save configuration from both names and the target's world name,
 * then loads it there.
 */
package seltania.naturaldisasters.rewritten;

import com.github.shynixn.structureblocklib.bukkit.api.StructureBlockApi;
import com.github.shynixn.structureblocklib.bukkit.api.business.service.PersistenceStructureService;
import com.github.shynixn.structureblocklib.bukkit.api.persistence.entity.StructureSaveConfiguration;

import org.bukkit.Location;

public class structureblock {

	// load the structure saved as author:name at the location
	public static void load(String author, String name, Location target) {
		PersistenceStructureService service = StructureBlockApi.INSTANCE.getStructurePersistenceService();
		StructureSaveConfiguration saveConfiguration = service.createSaveConfiguration(author, name,
				target.getWorld().getName());
		service.load(saveConfiguration, target);
	}
}
