/*
 * Lets the tween engine move a model node: both methods ignore the tween type and copy the node's
 * translation as three values, x, y and z.
 */
package com.dalderel.valorarena2.accessors;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.graphics.g3d.model.Node;

/** Tween type 1 = translation. */
public final class NodeAccessor implements TweenAccessor<Node> {

	@Override
	public int getValues(Node node, int tweenType, float[] values) {
		values[0] = node.translation.x;
		values[1] = node.translation.y;
		values[2] = node.translation.z;
		return 3;
	}

	@Override
	public void setValues(Node node, int tweenType, float[] values) {
		node.translation.set(values[0], values[1], values[2]);
	}
}
