/*
 * Base for ray-pickable boxes: min holds a bounding box's center and max its dimensions, with one
 * static scratch vector shared by all subclasses.
 */
package com.dalderel.valorarena2.GameObject;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

public abstract class BoundedObject implements RayIntersectable {
	protected static final Vector3 tmp = new Vector3();
	public final Vector3 min = new Vector3();
	public final Vector3 max = new Vector3();

	public BoundedObject (BoundingBox bounds) {
		bounds.getCenter(min);
		bounds.getDimensions(max);
	}
}
