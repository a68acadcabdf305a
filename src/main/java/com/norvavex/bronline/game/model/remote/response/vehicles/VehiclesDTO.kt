package com.norvavex.bronline.game.model.remote.response.vehicles

/**
 * One entry of vehicles.json. No reader takes a field of it yet.
 */
class VehiclesDTO
