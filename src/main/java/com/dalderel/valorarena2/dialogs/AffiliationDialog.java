/*
 * Modal window that lets the player pick one of three faction crests, then stores the choice and
 * starts a match. Each crest's click listener calls selectAffiliation, which records the name and
 * marks that crest selected and the other two deselected. The same listener stops the previously
 * played faction sound before playing the new one. Save writes the selection into the user info,
 * sends it when a public key is present, updates the card panel, closes the window and starts PvP
 * or vs-AI according to the public mode field. Cancel only closes the window and hides the
 * on-screen keyboard.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.Util.StyledLabel;
import com.dalderel.valorarena2.lobby.LobbyStage;

/**
 * Dialog proposing to set affiliation.
 */
public class AffiliationDialog extends Window {

    /**
     * Lobby stage that supplies the skin, assets, popup manager, user holder and card panel this
     * dialog reads and writes.
     */
    private LobbyStage game;

    /**
     * Last faction sound started by a crest click, kept so the next click can stop it and two
     * faction sounds never overlap from this dialog.
     */
    private Sound currentSound;
    /**
     * Playback handle returned by Sound.play for the current faction sound.
     */
    private long soundId;

    /**
     * Remember chosen affiliation
     */
    private String selectedAffiliation = null;

    /**
     * Faction crests
     */
    private AffiliationCrest demaciaCrest;
    private AffiliationCrest noxusCrest;
    private AffiliationCrest freljordCrest;

    public final TextButton saveButton;
    private final TextButton cancelButton;

    /**
     * 0 - PVP, 1 - VS AI
     */
    public int mode = 0;

    /**
     * The layout is built once here; Save reads mode when it is clicked, so callers can set mode
     * after construction and before showing the dialog.
     */
    public AffiliationDialog(final LobbyStage game) {
        super("", game.uiSkin, "modal");

        setMovable(false);
        setModal(true);

        this.game = game;

        // set title
        if (mode == 0 || mode == 1)
            getTitleLabel().setText("First things first");
        else
            getTitleLabel().setText("");

        Label introLabel = new StyledLabel("Select your Faction:", game.uiSkin, "depth-field", game.game.logoSprite);
        introLabel.getStyle().fontColor = game.uiSkin.getColor("gold");
        introLabel.setFontScale(0.8f);
        if (ValorArenaGame.screenLayout == 1)
            introLabel.setFontScale(0.6f);
        add(introLabel).center().padBottom(15);

        row();

        Table affiliationSelectorTable = new Table();

        // All three crests read the same atlas from modelAssets, so it must already be loaded
        // before this constructor runs, because AssetManager.get throws for an asset that is not
        // loaded.
        demaciaCrest = new AffiliationCrest(game.game.modelAssets.get("affiliation/affiliations.atlas", TextureAtlas.class),
                "demacia_crest_icon", "Demacia", game);
        affiliationSelectorTable.add(demaciaCrest).left().pad(20);
        demaciaCrest.addListener(new ClickListener(){
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                // Clicking the crest that is already selected does nothing, so its sound is not
                // restarted; only a change of faction replays audio.
                if (selectedAffiliation == null || !selectedAffiliation.equals("Demacia")) {
                    selectAffiliation("Demacia");
                    if (currentSound != null)
                        currentSound.stop();
                    currentSound = game.game.modelAssets.get("sound/affiliation/demacia.ogg", Sound.class);
                    // Volume is read at play time, so a change saved in the settings applies to
                    // the next crest click.
                    soundId = currentSound.play(ValorArenaGame.volume);
                }
            }
        });

        noxusCrest = new AffiliationCrest(game.game.modelAssets.get("affiliation/affiliations.atlas", TextureAtlas.class),
                "noxus_crest_icon", "Noxus", game);
        affiliationSelectorTable.add(noxusCrest).right().pad(20);
        noxusCrest.addListener(new ClickListener(){
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                if (selectedAffiliation == null || !selectedAffiliation.equals("Noxus")) {
                    selectAffiliation("Noxus");
                    if (currentSound != null)
                        currentSound.stop();
                    currentSound = game.game.modelAssets.get("sound/affiliation/noxus.ogg", Sound.class);
                    soundId = currentSound.play(ValorArenaGame.volume);
                }
            }
        });

        freljordCrest = new AffiliationCrest(game.game.modelAssets.get("affiliation/affiliations.atlas", TextureAtlas.class),
                "freljord_crest_icon", "Freljord", game);
        affiliationSelectorTable.add(freljordCrest).center().pad(20).colspan(2);
        freljordCrest.addListener(new ClickListener(){
            @Override
            public final void clicked(InputEvent event, float x, float y) {
                if (selectedAffiliation == null || !selectedAffiliation.equals("Freljord")) {
                    selectAffiliation("Freljord");
                    if (currentSound != null)
                        currentSound.stop();
                    currentSound = game.game.modelAssets.get("sound/affiliation/freljord.ogg", Sound.class);
                    soundId = currentSound.play(ValorArenaGame.volume);
                }
            }
        });

        add(affiliationSelectorTable);

        row();

        saveButton = new TextButton("SAVE", game.uiSkin);
        saveButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                // prevent saving when no affiliation is selected
                if (selectedAffiliation != null) {
                    UserInfoManager userHolder = game.userHolder;
                    userHolder.userInfo.affiliation = selectedAffiliation;
                    // The affiliation is always stored in userInfo and shown on the card panel,
                    // but it is sent only when the user has a public key.
                    if (userHolder.userInfo.publicKey != null)
                        userHolder.sendAffiliation(selectedAffiliation);
                    game.cardPanel.setAffiliation(selectedAffiliation);

                    // The window is removed before the match starts, so it is not left on the
                    // popup stack.
                    game.popupManager.removeWindow(AffiliationDialog.this);

                    // A mode of 1 starts vs-AI and 0 starts PvP; any other value only saves and
                    // closes.
                    if (mode == 1)
                        game.game.startVsAi();
                    else if (mode == 0)
                        game.game.startPvp();
                }
            }
        });
        add(saveButton).center();

        row();

        cancelButton = new TextButton("cancel", game.uiSkin);
        cancelButton.addListener(new ChangeListener() {
            @Override
            public final void changed(ChangeEvent event, Actor actor) {
                game.popupManager.removeWindow(AffiliationDialog.this);

                Gdx.input.setOnscreenKeyboardVisible(false);
            }
        });
        cancelButton.getLabel().setFontScale(0.8f);
        add(cancelButton).center().padTop(10);

        // Large layout replaces the smaller font scales set earlier, so these values win for that
        // layout.
        if (ValorArenaGame.screenLayout == 1) {
            getTitleLabel().setFontScale(1.6f);
            introLabel.setFontScale(1.1f);
            saveButton.getLabel().setFontScale(2.2f);
            cancelButton.getLabel().setFontScale(1.8f);
        }

        pack();
        // Centres the packed window on the stage, for example a stage 1920 wide and a window 800
        // wide give x = 960 - 400 = 560.
        setPosition(game.getWidth() / 2 - getWidth() / 2, game.getHeight() / 2 - getHeight() / 2);
    }

    /**
     * Public so callers can preselect a faction; a name other than the three known ones is still
     * stored, but no crest's selection state changes.
     */
    public final void selectAffiliation(String affiliation) {
        selectedAffiliation = affiliation;
        if (affiliation.equals("Demacia")) {
            freljordCrest.deselect();
            noxusCrest.deselect();
            demaciaCrest.select();
        } else if (affiliation.equals("Noxus")) {
            freljordCrest.deselect();
            noxusCrest.select();
            demaciaCrest.deselect();
        } else if (affiliation.equals("Freljord")) {
            freljordCrest.select();
            noxusCrest.deselect();
            demaciaCrest.deselect();
        }
    }

}
