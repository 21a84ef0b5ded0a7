/*
 * Plays the match intro: fades the start music, starts the background music, slides the black bars
 * off screen, then either snaps the camera to its resting pose and calls advanceIntro at once when
 * ValorArenaGame.isFocused is set, or runs a camera timeline on the shared tween manager
 * game.musicPlayer. The timeline sweeps the player side, jumps to the enemy side where
 * PostIntroCallback shows the enemy banner, sweeps that side and settles; IntroCallback then calls
 * advanceIntro.
 */
package com.dalderel.valorarena2.lobby;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenPaths;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.announcer.SoundInstance;
import com.dalderel.valorarena2.camera.GameCamera;
import com.dalderel.valorarena2.hud.AffiliationBanner;

/**
 * Starts the match intro: background music, banner slide-out and the camera fly-over.
 */
public final class IntroStarter implements Runnable {
	final BattleStage2 battle;

	public IntroStarter(BattleStage2 battleStage2) {
		this.battle = battleStage2;
	}

	@Override
	public final void run() {
		BattleStage2 battle = this.battle;
		battle.game.analytics.fadeOutSound("music/game-start.ogg");
		battle.backgroundMusic = new SoundInstance(battle.game.modelAssets.get("music/background.ogg", Music.class));
		battle.backgroundMusic.setVolumeAndPitch(0.8F, ValorArenaGame.volume * 1.5F);
		SoundInstance soundInstance = battle.backgroundMusic;
		soundInstance.sound.setVolume(soundInstance.pitch * ValorArenaGame.volume);
		soundInstance.sound.play();
		Image image = battle.topBanner;
		// The bar at y 0 moves down by its height and the other up by its height, both over one
		// second, and each is removed from the HUD on arrival.
		image.addAction(Actions.sequence(Actions.moveBy(0.0F, -image.getHeight(), 1.0F, Interpolation.sine), Actions.removeActor()));
		Image image2 = battle.bottomBanner;
		image2.addAction(Actions.sequence(Actions.moveBy(0.0F, image2.getHeight(), 1.0F, Interpolation.sine), Actions.removeActor()));
		// With isFocused the fly-over is skipped and the camera takes the pose the settle step
		// would end on.
		if (ValorArenaGame.isFocused) {
			battle.camera.setPosition(0.0F, 52.0F, 7.0F);
			battle.camera.lookAt(0.0F, 0.0F, 3.0F);
			GameCamera camera = battle.camera;
			camera.fieldOfView = 90.0F;
			camera.update();
			battle.advanceIntro();
			return;
		}
		battle.hudStage.addActor(battle.playerHud);
		AffiliationBanner panel = battle.playerHud;
		battle.getWidth();
		panel.play(battle.getHeight());
		// Camera flies over the player's side, then the enemy's side, then settles above the board.
		Timeline introSequence = Timeline.createSequence().push(Tween.set(battle.camera, 4).target(0.0F, 20.0F, 100.0F, -3.0F, 10.0F, 200.0F));
		// Type-4 camera tweens take six values and type 3 one; the FOV drops to 55 for the sweeps
		// and returns to 90 at the end.
		Tween playerZoom = Tween.set(battle.camera, 3).target(55.0F);
		playerZoom.ease(TweenEquations.easeInOutQuad);
		introSequence.push(playerZoom);
		// Four seconds through one waypoint along a Catmull-Rom curve, easing out.
		Tween playerSweep = Tween.to(battle.camera, 4, 4.0F).waypoint(0.0F, 5.0F, 8.0F, -3.0F, -5.0F, 60.0F)
				.target(0.0F, 60.0F, 1.0F, -3.0F, 25.0F, 25.0F);
		playerSweep.ease(TweenEquations.easeOutSine);
		playerSweep.path(TweenPaths.catmullRom);
		introSequence.push(playerSweep);
		// Mirror of the player start with z negated; its callback shows the enemy banner as the
		// camera jumps over.
		Tween enemyApproach = Tween.set(battle.camera, 4).target(0.0F, 20.0F, -100.0F, -3.0F, 10.0F, -200.0F);
		enemyApproach.setCallback(new PostIntroCallback(battle));
		introSequence.push(enemyApproach);
		Tween enemySweep = Tween.to(battle.camera, 4, 4.0F).waypoint(0.0F, 5.0F, -8.0F, -3.0F, -5.0F, -60.0F)
				.target(0.0F, 60.0F, -1.0F, -3.0F, 25.0F, -25.0F);
		enemySweep.ease(TweenEquations.easeOutSine);
		enemySweep.path(TweenPaths.catmullRom);
		introSequence.push(enemySweep);
		// Camera pose, FOV and music change together over one second; the pose matches the one
		// buildScene sets.
		Timeline settle = Timeline.createParallel().push(Tween.to(battle.camera, 4, 1.0F).target(0.0F, 52.0F, 7.0F, 0.0F, 0.0F, 3.0F));
		Tween settleFov = Tween.to(battle.camera, 3, 1.0F).target(90.0F);
		settleFov.ease(TweenEquations.easeInOutQuad);
		settle.push(settleFov);
		// The background music's type-1 values go to 0.25 and 0 over the same second.
		Tween musicFade = Tween.to(battle.backgroundMusic, 1, 1.0F);
		musicFade.target(0.25F, 0.0F);
		settle.push(musicFade);
		// Pushes the closing parallel timeline onto the intro sequence.
		introSequence.push(settle);
		// The whole sequence lasts about nine seconds (4 + 4 + 1) before this callback calls
		// advanceIntro.
		introSequence.setCallback(new IntroCallback(battle));
		// Driven by the tween manager that BattleStage2.act updates each frame.
		introSequence.start(battle.game.musicPlayer);
	}
}
