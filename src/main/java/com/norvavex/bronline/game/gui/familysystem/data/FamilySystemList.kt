package com.norvavex.bronline.game.gui.familysystem.data

/**
 * The contents of family_system.json. No reader takes a field of it yet.
 */
class FamilySystemList
