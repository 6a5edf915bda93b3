// Replacement for StructureBlockLib 1.x's API: the entry point to the structure service.
package com.github.shynixn.structureblocklib.bukkit.api;

import com.github.shynixn.structureblocklib.bukkit.api.business.service.PersistenceStructureService;

public enum StructureBlockApi {
	INSTANCE;

	private final PersistenceStructureService service = new PersistenceStructureService();

	public PersistenceStructureService getStructurePersistenceService() {
		return service;
	}
}
