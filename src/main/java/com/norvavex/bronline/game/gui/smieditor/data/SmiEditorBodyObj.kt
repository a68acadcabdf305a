package com.norvavex.bronline.game.gui.smieditor.data

/**
 * One entry of smi_editor_body.json. No reader takes a field of it yet.
 */
class SmiEditorBodyObj
