package com.dalderel.valorarena2.lobby;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.announcer.SoundInstance;
import com.dalderel.valorarena2.camera.GameCamera;
import com.dalderel.valorarena2.lobby.hud.IntroPanel;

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
		// Start music fades out as the looping background track begins.
		BattleStage2 battle = this.battle;
		battle.game.analytics.fadeOutSound("music/game-start.ogg");
		battle.backgroundMusic = new SoundInstance(battle.game.modelAssets.a("music/background.ogg", Music.class));
		battle.backgroundMusic.setVolumeAndPitch(0.8F, ValorArenaGame.volume * 1.5F);
		SoundInstance soundInstance = battle.backgroundMusic;
		soundInstance.music.a(soundInstance.pitch * ValorArenaGame.volume);
		soundInstance.music.a();
		Image image = battle.topBanner;
		// Each banner slides off by its own height over 1 and then removes itself.
		image.addAction(Actions.sequence(Actions.moveBy(0.0F, -image.getHeight(), 1.0F, Interpolation.x), Actions.removeActor()));
		Image image2 = battle.bottomBanner;
		image2.addAction(Actions.sequence(Actions.moveBy(0.0F, image2.getHeight(), 1.0F, Interpolation.x), Actions.removeActor()));
		// This path skips the fly-over. The camera jumps straight to the pose the fly-over ends
		// in: (0, 52, 7), looking at (0, 0, 3), with fov 90.
		if (ValorArenaGame.isFocused) {
			battle.nextTurn();
			battle.camera.setPosition(0.0F, 52.0F, 7.0F);
			battle.camera.lookAt(0.0F, 0.0F, 3.0F);
			GameCamera camera = battle.camera;
			camera.fieldOfView = 90.0F;
			camera.update();
			battle.advanceIntro();
			return;
		}
		battle.hudStage.addActor(battle.playerHud);
		IntroPanel panel = battle.playerHud;
		battle.getWidth();
		panel.play(battle.getHeight());
		// Camera flies over the player's side, then the enemy's side, then settles above the board.
		a.a.c playerApproach = a.a.c.j().a(a.a.d.a(battle.camera, 4).a(0.0F, 20.0F, 100.0F, -3.0F, 10.0F, 200.0F));
		a.a.d playerZoom = a.a.d.a(battle.camera, 3).e(55.0F);
		playerZoom.k_3 = a.a.h.d_3;
		a.a.c withPlayerZoom = playerApproach.a(playerZoom);
		a.a.d playerSweep = a.a.d.a(battle.camera, 4, 4.0F).b(0.0F, 5.0F, 8.0F, -3.0F, -5.0F, 60.0F)
				.a(0.0F, 60.0F, 1.0F, -3.0F, 25.0F, 25.0F);
		playerSweep.k_3 = a.a.h.r;
		playerSweep.l = a.a.k.b;
		a.a.c withPlayerSweep = withPlayerZoom.a(playerSweep);
		a.a.a_2 enemyApproach = a.a.d.a(battle.camera, 4).a(0.0F, 20.0F, -100.0F, -3.0F, 10.0F, -200.0F);
		// The enemy HUD and intro cards appear when the camera reaches the enemy side.
		enemyApproach.g = new PostIntroCallback(battle);
		a.a.c withEnemyApproach = withPlayerSweep.a((a.a.d) enemyApproach);
		a.a.d enemySweep = a.a.d.a(battle.camera, 4, 4.0F).b(0.0F, 5.0F, -8.0F, -3.0F, -5.0F, -60.0F)
				.a(0.0F, 60.0F, -1.0F, -3.0F, 25.0F, -25.0F);
		enemySweep.k_3 = a.a.h.r;
		enemySweep.l = a.a.k.b;
		a.a.c introSequence = withEnemyApproach.a(enemySweep);
		a.a.c settleParallel = a.a.c.k().a(a.a.d.a(battle.camera, 4, 1.0F).a(0.0F, 52.0F, 7.0F, 0.0F, 0.0F, 3.0F));
		a.a.d settleFov = a.a.d.a(battle.camera, 3, 1.0F).e(90.0F);
		settleFov.k_3 = a.a.h.d_3;
		a.a.c withSettleFov = settleParallel.a(settleFov);
		// Fades the background music to 0.25 while the camera settles.
		a.a.d musicFade = a.a.d.a(battle.backgroundMusic, 1, 1.0F);
		musicFade.m[0] = 0.25F;
		musicFade.m[1] = 0.0F;
		a.a.c settle = withSettleFov.a(musicFade);
		// Pushes the closing parallel timeline onto the intro sequence.
		if (introSequence.o) {
			throw new RuntimeException("You can't push anything to a timeline once it is started");
		}
		if (settle.m != settle) {
			throw new RuntimeException("You forgot to call a few 'end()' statements in your pushed timeline");
		}
		settle.n = introSequence.m;
		introSequence.m.l.add(settle);
		// advanceIntro runs only after the whole sequence, including the settle, has finished.
		introSequence.g = new IntroCallback(battle);
		((a.a.c) introSequence).a(battle.game.musicPlayer);
	}
}
