package com.norvavex.bronline.game.model.remote.response.cases

/**
 * The contents of cases.json. No reader takes a field of it yet.
 */
class CasesResponse
