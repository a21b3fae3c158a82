/* Stand-in for the Uranus library's TabulaModel: the dragons' animated model (nothing is drawn). */
package com.iafenvoy.uranus.client.model;

import net.minecraft.client.model.EntityModel;
import net.minecraft.world.entity.Entity;

public class TabulaModel<T extends Entity> extends EntityModel<T> {}
