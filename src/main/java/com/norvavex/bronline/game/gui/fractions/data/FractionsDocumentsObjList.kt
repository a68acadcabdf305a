package com.norvavex.bronline.game.gui.fractions.data

/**
 * The contents of fractionMenuDocuments.json. No reader takes a field of it yet.
 */
class FractionsDocumentsObjList
