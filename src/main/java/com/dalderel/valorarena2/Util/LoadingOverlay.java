/*
 * Collects Disposables, such as MathUtil images, and disposes each one in insertion order; the
 * list itself is not cleared.
 */
package com.dalderel.valorarena2.Util;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

public final class LoadingOverlay implements Disposable {

	final Array<Disposable> disposables = new Array<>();

	@Override
	public final void dispose() {
		for (Disposable disposable : disposables) {
			disposable.dispose();
		}
	}
}
