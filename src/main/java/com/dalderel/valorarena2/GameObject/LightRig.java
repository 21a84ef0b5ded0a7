package com.dalderel.valorarena2.GameObject;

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
	public com.badlogic.gdx.utils.a_2<PointLight> lights = new com.badlogic.gdx.utils.a_2<>();
	public com.badlogic.gdx.utils.a_2<a.a.f> effects = new com.badlogic.gdx.utils.a_2<>();
	
	public final class LightFlashListener implements a.a.f{
		private PointLight light;
		public LightFlashListener(PointLight light) {
			this.light = light;
		}
		
		@Override
		public void a(int type, a.a.a_2<?> source) {
			//8: the previous flash has completed, start the next one
			if(type == 8 && arena.game.tweenManager != null) {
				// Each flash picks an integer target from 100 to 200 over 0.6 s and re-attaches
				// this listener, so it starts the next.
				a.a.d flash = (a.a.d) a.a.d.a(light, 1, .6f).e(MathUtils.random(100, 200));
				flash.g = this;
				flash.a(arena.game.tweenManager);
			}
		}
		
	}
}
