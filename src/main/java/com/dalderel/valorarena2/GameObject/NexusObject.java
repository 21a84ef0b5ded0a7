/*
 * Drives a nexus model for one side of the arena: each frame it spins the "rotator" node, it shows
 * and hides a NexusHealthBar on the HUD stage with scale actions, and it reacts to tween
 * completions through two listeners made once in the constructor. Destruction runs in stages:
 * playDestroyEffect waits 2 seconds and flies the camera, and the camera tween's completion spawns
 * particles, hides the rotator after 0.2 seconds and shows the result after 1.5 seconds.
 */
package com.dalderel.valorarena2.GameObject;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.attributes.BlendingAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.dalderel.valorarena2.GameObject.particle.ParticleObject;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.lobby.BattleStage2;
import com.dalderel.valorarena2.hud.NexusHealthBar;

public final class NexusObject extends SceneModel{

	/**
	 * Degrees, advanced 50 per second and kept at or below 360.
	 */
	private float spinAngle = 0;
	public boolean destroyed = false;
	
	public final BattleStage2 arena;
	
	public final NexusHealthBar banner;
	
	public NexusObject(Model model, int kind, BattleStage2 arena) {
		super(model, kind);
		this.arena = arena;
		
		// Every material loses its blending and gets a white specular colour.
		for(Material mat : materials) {
			mat.remove(BlendingAttribute.Type);
			mat.set(ColorAttribute.createSpecular(1f, 1f, 1f, 1f));
		}
		
		setScale(2.5f, 2.5f, 2.5f);
		
		//Z position depends on whose nexus we are creating
		if(kind == 5) {
			setPosition(-3f, -2f, 39f);
		}else{
			setPosition(-3f, -2f, -41f);
		}
		
		// Passes kind == 5 as the banner's flag; showBanner later picks the anchor nexus from
		// banner.own.
		banner = new NexusHealthBar(arena, kind == 5);
				
		effectEmitter = new CardDestroyListener();
		hitListener = new CardHitListener();
	}

	private final CardHitListener hitListener;
	
	/**
	 * The one listener is shared, so each call replaces the particle it will stop; only the most
	 * recently assigned particle is stopped on completion.
	 */
	public final TweenCallback hitCallback(ParticleObject assigned) {
		hitListener.particle = assigned;
		return hitListener;
	}
	
	@Override
	public void handleKeys(final float delta) {
		// At delta 0.016 the angle grows by 0.8, a full turn every 7.2 seconds; 360.5 wraps to
		// 0.5.
		spinAngle+=(delta*50f);
		while(spinAngle > 360) spinAngle-=360;
		
		getNode("rotator", true).rotation.setEulerAngles(spinAngle, 0f, 0f);
		
		// Node transforms are recomputed after the rotation change and before super.handleKeys, so
		// the new spin shows this frame.
		calculateTransforms();
		dirty = true;
		super.handleKeys(delta);
	}
	
	private final CardDestroyListener effectEmitter;
	
	final class CardDestroyListener implements TweenCallback{
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			//8: the camera tween has completed
			if(type == 8) {
				//FX way outside nexus
				ParticleObject fx = NexusObject.this.arena.effectPools.get(2).obtain();
				// A 2x effect from pool 2 sits 1 above and 2 ahead in z, and returns to its pool
				// after 3 seconds.
				fx.setPosition(position.x, NexusObject.this.position.y+1f, position.z+2);
				fx.setScale(2f, 2f, 2f);
				NexusObject.this.arena.particles.add(fx);
				fx.start();
		        NexusObject.this.arena.particles.release(fx, 3f, NexusObject.this.arena.effectPools.get(2));
				
		    	//Let the emitter expire without returning it to a pool
		        ParticleObject fx2 = NexusObject.this.arena.effectPools.get(10).obtain();
				fx2.setPosition(position.x, NexusObject.this.position.y, position.z);
				NexusObject.this.arena.particles.add(fx2);
				fx2.start();
		        NexusObject.this.arena.particles.release(fx2, 3f, null);
				
				// Kind 6 shows victory, any other kind defeat; both cancel the arena's timers
				// first.
				PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
					@Override
					public void run() {
						if(kind == 6) {
				    		NexusObject.this.arena.cancelTimers();
							NexusObject.this.arena.hudStage.showResult(true);
			        		NexusObject.this.arena.musicPlayer.player.play("sound/announcer/announcer_victory.ogg");
				    	}else{
				    		NexusObject.this.arena.cancelTimers();
			    			NexusObject.this.arena.hudStage.showResult(false);
			        		NexusObject.this.arena.musicPlayer.player.play("sound/announcer/announcer_defeat.ogg");
				    	}
					}
				}, 1.5f);
				
				PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {public void run() {
					setPartEnabled("rotator", false);
		        }}, .2f);
			}
		}
	}
	
	public final void playDestroyEffect() {
		// The flag is set at once, while everything else waits 2 seconds.
		destroyed = true;
		PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {public void run() {
			NexusObject.this.arena.game.analytics.playMusic("music/nexus-destroy.ogg");
			NexusObject.this.arena.entities.add(NexusObject.this.arena.introCardTwo);
			NexusObject.this.arena.entities.add(NexusObject.this.arena.introCardFour);

			// Removes camera tweens still running so they do not fight the flight below.
			NexusObject.this.arena.game.musicPlayer.killTarget(NexusObject.this.arena.getCamera());
			
			//Camera flight depends on which nexus was destroyed
	    	if(kind == 6) {
	    		// Both tweens last 2 seconds with the same easing; only the second carries
	    		// effectEmitter, so the follow-up effects fire once, when it completes.
	    		Tween cam = Tween.to(NexusObject.this.arena.getCamera(), 4, 2f).target(-2f, 50f, -1f, -2f, 25f, -30f);
	    		cam.ease(TweenEquations.easeInOutQuad);
	    		cam.start(NexusObject.this.arena.game.musicPlayer);
	    		cam = Tween.to(NexusObject.this.arena.getCamera(), 3, 2f).target(48f);
	    		cam.ease(TweenEquations.easeInOutQuad);
	    		cam.setCallback(effectEmitter);
	    		cam.start(NexusObject.this.arena.game.musicPlayer);
	    	}else{
	    		Tween cam = Tween.to(NexusObject.this.arena.getCamera(), 4, 2f).target(-2f, 22f, 70f, -2f, 8f, 40f);
	    		cam.ease(TweenEquations.easeInOutQuad);
	    		cam.start(NexusObject.this.arena.game.musicPlayer);
	    		cam = Tween.to(NexusObject.this.arena.getCamera(), 3, 2f).target(45f);
	    		cam.ease(TweenEquations.easeInOutQuad);
	    		cam.setCallback(effectEmitter);
	    		cam.start(NexusObject.this.arena.game.musicPlayer);
	    	}
        }}, 2f);
	}
	
	public final void showBanner() {
		//Place the banner on the HUD above the matching base
		if(banner.own) {
			// The anchor is offset 0.2 in z from the chosen nexus.
			NexusHealthBar.tmpVector.set(banner.screen.enemyNexus.position.x, banner.screen.enemyNexus.position.y, banner.screen.enemyNexus.position.z + 0.2f);
		}else{
			NexusHealthBar.tmpVector.set(banner.screen.playerNexus.position.x, banner.screen.playerNexus.position.y, banner.screen.playerNexus.position.z - 0.2f);
		}
		// World point goes to screen coordinates with the arena camera, then into HUD space; y is
		// measured from the stage top.
		NexusHealthBar.tmpVector.set(banner.screen.getCamera().project(NexusHealthBar.tmpVector));
		NexusHealthBar.tmpVector.set(banner.screen.hudStage.getCamera().unproject(NexusHealthBar.tmpVector));
		banner.setPosition(NexusHealthBar.tmpVector.x, banner.screen.hudStage.getHeight() - NexusHealthBar.tmpVector.y);
		banner.setScale(0f);
		// Clearing actions stops an unfinished hide, whose removeActor would otherwise detach the
		// banner just shown.
		banner.clearActions();
		// Grows from 0 to barScale over 0.3 seconds.
		banner.addAction(Actions.sequence(Actions.scaleTo(banner.barScale, banner.barScale, 0.3f, Interpolation.circleOut)));
		arena.hudStage.addActor(banner);
		// Draws behind the other HUD actors.
		banner.toBack();
	}
	public final void hideBanner() {
		// Clears an unfinished show, then shrinks for 0.1 seconds and leaves the stage.
		banner.clearActions();
		banner.addAction(Actions.sequence(Actions.scaleTo(0f, 0f, 0.1f, Interpolation.circleIn),
				Actions.removeActor()));
	}
	
	private boolean holding;
	private ParticleObject heldCard;
	/**
	 * Acts only on a change of state; repeating the same value does nothing.
	 */
	public final void setHighlighted(boolean b) {
		if(!holding && b) {
			// A pooled effect is obtained only when none is held, and placed at the player nexus.
			if(heldCard == null) heldCard = arena.effectPools.get(1).obtain();
			heldCard.start();
			arena.particles.add(heldCard);
			heldCard.setPosition(arena.playerNexus.position.x, arena.playerNexus.position.y, arena.playerNexus.position.z);
		}else if(holding && !b) {
			heldCard.stop();
			// Returned to pool 1 after 1 second; the field is cleared so the next highlight
			// obtains a fresh one.
			arena.particles.release(heldCard, 1f, arena.effectPools.get(1));
        	heldCard = null;
		}
		holding = b;
	}
	
	final class CardHitListener implements TweenCallback{
		
		ParticleObject particle;
		
		@Override
		public void onEvent(int type, BaseTween<?> source) {
			//8: the card tween has completed
			if(type == 8) {
				NexusObject.this.banner.setHealth(-1, true);
				
				particle.stop();
				
				ParticleObject spark = NexusObject.this.arena.effectPools.get(2).obtain();
				// The spark sits 5 above the nexus and returns to pool 2 after 2 seconds.
				spark.setPosition(position.x, NexusObject.this.position.y+5, position.z);
				NexusObject.this.arena.particles.add(spark);
				spark.start();
		        NexusObject.this.arena.particles.release(spark, 2f, NexusObject.this.arena.effectPools.get(2));
				
		        NexusObject.this.arena.game.analytics.playSound("sound/nexus/nexus_empty_card_stack_hit.ogg");
			}
		}
	}
	
}
