/*
 * Ray test for a box that uses only its transform's translation, ranking hits by how near the ray
 * passes the box center.
 */
package com.dalderel.valorarena2.GameObject;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;
import com.badlogic.gdx.math.collision.Ray;

public final class BoxRayPicker extends BoundedObject {
	public BoxRayPicker (final BoundingBox bounds) {
		super(bounds);
	}

	@Override
	public final float intersect (final Matrix4 transform, final Ray ray) {
		// The world center is the transform translation plus the stored center in min; rotation
		// and scale are not applied.
		transform.getTranslation(tmp).add(this.min);
		if (Intersector.intersectRayBoundsFast(ray, tmp, this.max)) {
			// squared distance between the box position and the closest point on the ray
			final Vector3 aux = ray.direction;
			// With unit direction (1,0,0), origin 0 and center (5,1,0): t is 5, the closest point
			// is (5,0,0) and the result is 1.
			float t = (tmp.x - ray.origin.x) * aux.x + (tmp.y - ray.origin.y) * aux.y + (tmp.z - ray.origin.z) * aux.z;
			final Vector3 v = tmp;
			float px = ray.origin.x + ray.direction.x * t;
			float py = ray.origin.y + ray.direction.y * t;
			float pz = ray.origin.z + ray.direction.z * t;
			float dx = px - v.x;
			float dy = py - v.y;
			float dz = pz - v.z;
			return dx * dx + dy * dy + dz * dz;
		}

		return -1;
	}
}
