/*
 * Holds the scene's light rig model together with lists of point lights and tween callbacks for
 * other code to fill. Each LightFlashListener keeps one light flashing by starting a new
 * 0.6-second tween from its own completion callback, so the chain repeats until musicPlayer
 * becomes null.
 */
package com.dalderel.valorarena2.GameObject;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.environment.PointLight;
import com.badlogic.gdx.math.MathUtils;
import com.dalderel.valorarena2.lobby.BattleStage2;

//A scene's animated light rig, contains multiple point lights

public final class LightRig extends SceneModel{
	
	public LightRig(BattleStage2 arena, Model model) {
		super(model, 4, false);
		this.arena = arena;
		setPosition(1f, -0.1f, 0f);
		setScale(1.1f, 0.8f, 1.0f);
	}
	
	public final BattleStage2 arena;
	public com.badlogic.gdx.utils.Array<PointLight> lights = new com.badlogic.gdx.utils.Array<>();
	public com.badlogic.gdx.utils.Array<TweenCallback> effects = new com.badlogic.gdx.utils.Array<>();
	
	public final class LightFlashListener implements TweenCallback{
		private PointLight light;
		public LightFlashListener(PointLight light) {
			this.light = light;
		}
		
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			//8: the previous flash has completed, start the next one
			if(type == TweenCallback.COMPLETE && arena.game.musicPlayer != null) {
				// Each flash targets a fresh random whole value from 100 to 200, so successive
				// flashes differ.
				Tween flash = Tween.to(light, 1, .6f).target(MathUtils.random(100, 200));
				flash.setCallback(this);
				flash.start(arena.game.musicPlayer);
			}
		}
		
	}
}
