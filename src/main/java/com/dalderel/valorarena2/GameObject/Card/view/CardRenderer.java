/*
 * Paints parts of a card face into fixed pixel boxes of the current render target: the name
 * banner, the description panel, and the stat numbers with their icons. Each step sets a GL
 * scissor box, clears it to transparent, queues sprites and text into the shared SpriteBatch, and
 * flushes before the next box is set. The flush matters because batch draws are only queued, and
 * they are clipped by whatever scissor is active when the flush happens. The caller must have
 * begun the batch, and the clears stay inside their boxes only while the scissor test is enabled.
 */
package com.dalderel.valorarena2.GameObject.Card.view;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.utils.Align;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;

import java.util.Locale;

public final class CardRenderer {
	
	public SpriteBatch batch;
	/**
	 * atlasAssets holds the manager passed as the constructor's assets argument and is read for
	 * the atlas; assets holds the one passed as fonts and is read for the .fnt files.
	 */
	public AssetManager atlasAssets, assets;
	
	public CardRenderer(SpriteBatch sharedBatch, AssetManager assets, AssetManager fonts) {
		this.batch = sharedBatch;
		this.atlasAssets = assets;
		this.assets = fonts;
	}
	
	/**
	 * Fills the 351x80 box at (672, 944) with the banner region and writes the name upper-cased
	 * with the US locale, so the result does not depend on the device locale.
	 */
	public final void drawNameBanner(BoardCard card) {
		Gdx.gl.glScissor(672, 944, 351, 80);
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		batch.draw(atlasAssets.get("card_texture_components/card_texture_components.atlas", TextureAtlas.class).findRegion("card_name_bg"), 672, 944, 351, 80);
		BitmapFont f = assets.get("skin/cinzel.fnt", BitmapFont.class);
		
		GlyphLayout glyphLayout = new GlyphLayout();
		glyphLayout.setText(f, card.cardData.cardName.toUpperCase(Locale.US), Color.BLACK, 310, Align.center, false);
		// Outline pass: i and j each take -2, -1, 1 and 2, giving 16 black copies around the text,
		// and offsets with a zero in either axis are skipped. The white copy drawn after them sits
		// on top; it starts at x 696 and is centred in 310 px, so it ends by 1006, inside the
		// banner's right edge at 1023.
		for(int i = -2; i <= 2; i ++)
			for(int j = -2; j <= 2; j ++) {
				if(i != 0 && j != 0) f.draw(batch, glyphLayout, 24 + 672 + i, 52 + 944 + j);
			}
		
		glyphLayout.setText(f, card.cardData.cardName.toUpperCase(Locale.US), Color.WHITE, 310, Align.center, false);
		f.draw(batch, glyphLayout, 24 + 672, 52 + 944);
		
		batch.flush();
	}
	
	/**
	 * Clears and fills the 322x424 box at (0, 600) with the bg region; text is added only when the
	 * card has a description.
	 */
	public final void drawDescription(BoardCard card) {
		Gdx.gl.glScissor(0, 600, 322, 424);
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		batch.draw(atlasAssets.get("card_texture_components/card_texture_components.atlas", TextureAtlas.class).findRegion("bg"), 0, 600, 322, 424);
		
		if(card.cardData.description != null) {
			BitmapFont f = assets.get("font/roboto.fnt", BitmapFont.class);
			// Markup is turned on so the [BLACK] prefix is read as a colour tag rather than
			// printed. The scale is set to 0.7 and put back to 1 once drawing is done, because the
			// font object comes from the shared asset manager and other users would otherwise see
			// the smaller scale.
			f.getData().markupEnabled = true;
			f.getData().setScale(0.7f);
			
			GlyphLayout glyphLayout = new GlyphLayout();
			glyphLayout.setText(f, "[BLACK]" + card.cardData.description, Color.BLACK, 270, Align.center, true);
			// The text wraps at 270 px, and y is 700 plus half the laid-out height. For example, a
			// block 100 px tall has its top at 750 and reaches down to about 650, so it is centred
			// on 700.
			f.draw(batch, glyphLayout, 30, glyphLayout.height / 2 + 700);
			
			batch.flush();
			f.getData().setScale(1f);
		}
		// The background alone is sent out too.
		batch.flush();
	}
	
	/**
	 * 0 == ATK, 1 == MANA, 2 == HEALTH
	 */
	public final void drawStatIcon(BoardCard card, int type, float finalizedR, float finalizedG, float finalizedB) {
		
		// Does nothing for a null, destroyed or dead card. The r, g and b arguments colour the
		// number, and the health case may replace them.
		if(card == null || card.destroyed || card.dead) return;
		
		int value = 0;
		int drawX = 0, drawY = 0;
		
		boolean shouldDraw = true;
		
		// The attack number is centred on (656, 66) inside the box (598, 0, 128, 128). A totem
		// clears its attack icon box instead and draws nothing; a card with attack and health both
		// 0 is also skipped.
		if(type == 0) {
			
			value = card.attack;
			drawX = 656;
			drawY = 202 - 136;
			Gdx.gl.glScissor(598, 0, 128, 128);
			
			if(card.cardData.isTotem) {
				Gdx.gl.glScissor(320, 676, 91, 103);
				Gdx.gl.glClearColor(0, 0, 0, 0);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
				shouldDraw = false;
			}
			else shouldDraw = true;
			
			if(value == 0 && card.health == 0)
				shouldDraw = false;
		}
		else if(type == 1) {
			// Mana is read from cardData, not from the live card, and a mana of 0 is not drawn.
			drawX = 805;
			drawY = 202 - 136;
			value = card.cardData.mana;

			Gdx.gl.glScissor(747, 0, 128, 128);
			if(value == 0) shouldDraw = false;
		}
		else if(type == 2) {
			// Health is skipped when attack and health are both 0. It is tinted against the base
			// health: with a base of 5, a current value of 7 turns green, 3 turns red, and 5 keeps
			// the caller's colour.
			drawX = 952;
			drawY = 202 - 136;
			value = card.health;
			Gdx.gl.glScissor(894, 0, 128, 128);
			shouldDraw = card.health == 0 && card.attack == 0 ? false : true;
			if(value > card.cardData.health) {
				finalizedR = 0f;
				finalizedB = 0f;
				finalizedG = 1f;
			}
			else if(value < card.cardData.health) {
				finalizedR = 1f;
				finalizedB = 0f;
				finalizedG = 0f;
			}
		}
		
		// Eight black copies at ±5 px offsets (every combination except the centre) form the
		// outline, and the coloured copy is drawn over them. Subtracting half the layout width and
		// adding half its height centres the text on (drawX, drawY).
		if(shouldDraw) {
			Gdx.gl.glClearColor(0, 0, 0, 0);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
			
			BitmapFont f = assets.get("skin/stats.fnt", BitmapFont.class);
			GlyphLayout glyphLayout = new GlyphLayout(f, Integer.toString(value));
			f.setColor(Color.BLACK);
			f.draw(batch, Integer.toString(value), drawX - glyphLayout.width / 2 - 5, glyphLayout.height / 2 + drawY - 5);
			f.draw(batch, Integer.toString(value), drawX - glyphLayout.width / 2, glyphLayout.height / 2 + drawY - 5);
			f.draw(batch, Integer.toString(value), drawX - glyphLayout.width / 2 + 5, glyphLayout.height / 2 + drawY - 5);
			f.draw(batch, Integer.toString(value), drawX - glyphLayout.width / 2 - 5, glyphLayout.height / 2 + drawY);
			f.draw(batch, Integer.toString(value), drawX - glyphLayout.width / 2 + 5, glyphLayout.height / 2 + drawY);
			f.draw(batch, Integer.toString(value), drawX - glyphLayout.width / 2 - 5, glyphLayout.height / 2 + drawY + 5);
			f.draw(batch, Integer.toString(value), drawX - glyphLayout.width / 2, glyphLayout.height / 2 + drawY + 5);
			f.draw(batch, Integer.toString(value), drawX - glyphLayout.width / 2 + 5, glyphLayout.height / 2 + drawY + 5);
			
			f.setColor(finalizedR, finalizedG, finalizedB, 1);
			f.draw(batch, Integer.toString(value), drawX - glyphLayout.width / 2, drawY + glyphLayout.height / 2);
			// This flush sends the number while its own scissor box is still set, before the icon
			// box replaces it.
			batch.flush();
			
			// The icon boxes sit side by side at y 676, each 91x103: attack at x 320, mana at 412,
			// health at 506.
			if(type == 0) {
				Gdx.gl.glScissor(320, 676, 91, 103);
				Gdx.gl.glClearColor(0, 0, 0, 0);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
				batch.draw(atlasAssets.get("card_texture_components/card_texture_components.atlas", TextureAtlas.class).findRegion("attr_attack"), 320, 676, 91, 103);
			} else
			if(type == 1) {
				Gdx.gl.glScissor(412, 676, 91, 103);
				Gdx.gl.glClearColor(0, 0, 0, 0);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
				batch.draw(atlasAssets.get("card_texture_components/card_texture_components.atlas", TextureAtlas.class).findRegion("attr_mana"), 412, 676, 91, 103);
			} else
			if(type == 2) {
				Gdx.gl.glScissor(506, 676, 91, 103);
				Gdx.gl.glClearColor(0, 0, 0, 0);
				Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
				batch.draw(atlasAssets.get("card_texture_components/card_texture_components.atlas", TextureAtlas.class).findRegion("attr_health"), 506, 676, 91, 103);
			}
			
			batch.flush();
		}
	}
	
	/**
	 * Clears two fixed boxes to transparent using GL calls only, so no batch flush is involved.
	 */
	public static void clearStatRegions() {
		Gdx.gl.glScissor(0, 199, 313, 222);
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		Gdx.gl.glScissor(1, 471, 128, 128);
		Gdx.gl.glClearColor(0, 0, 0, 0);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
	}
}
