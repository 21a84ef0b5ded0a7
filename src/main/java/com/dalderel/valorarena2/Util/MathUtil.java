/*
 * An Image that registers itself with a LoadingOverlay for disposal and schedules its own loading
 * through a TaskTimer, handing the url and itself to lobbyStageFactory.loadImage.
 */
package com.dalderel.valorarena2.Util;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Disposable;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.platform.TaskTimer;

public final class MathUtil extends Image implements Disposable {

	private MathUtil(final String url, LoadingOverlay loadingOverlay,
						   final TaskTimer taskTimer,final ValorArenaGame game) {
		// Registering here means that disposing the overlay also disposes this image's texture.
		loadingOverlay.disposables.add(this);
		taskId = taskTimer.scheduleTask(new Runnable() {
			@Override
			public final void run() {
				game.lobbyStageFactory.loadImage(url,MathUtil.this);
			}
		});
		// The task is resumed right after scheduling, using the id stored in taskId.
		taskTimer.resumeTask(taskId);
	}

	public MathUtil(final String url, LoadingOverlay loadingOverlay,
						   final TaskTimer taskTimer,final ImageLoadListener callback,final ValorArenaGame game) {
		this(url, loadingOverlay, taskTimer, game);
		// callback is set only after the other constructor has already scheduled and resumed the
		// load task.
		this.callback = callback;
	}

	public Texture texture;
	public TextureRegion region;
	public ImageLoadListener callback;
	public long taskId;

	@Override
	public final void dispose() {
		if(texture != null) {
			texture.dispose();
		}
	}

	public static abstract class ImageLoadListener {
		public abstract void onReady();
	}
}
