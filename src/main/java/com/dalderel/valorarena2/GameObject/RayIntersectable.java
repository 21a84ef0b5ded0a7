package com.dalderel.valorarena2.GameObject;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.collision.Ray;

/**
 * A hit always returns zero or more, so -1 can never be mistaken for a real distance.
 */
public interface RayIntersectable {
	/**
	 * Intersects the given ray with the object, returns the squared distance in
	 * case of a successful intersection. The transform matrix of the object is
	 * passed as an argument. Returns -1 if no intersection was possible.
	 */
	public float intersect (final Matrix4 transform, final Ray ray);
}
