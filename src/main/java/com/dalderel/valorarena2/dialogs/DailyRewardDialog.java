/*
 * Builds a modal daily-reward window on a lobby stage, one widget per row: a title, a gold
 * RewardCell, an explainer image, a "Come back tomorrow for:" subtitle, a second RewardCell and a
 * COLLECT button. The widgets are public final fields, so callers can change texts, icons and
 * amounts after construction and then call recenter to resize and re-centre the window.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.ArrayMap;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.Util.StyledLabel;
import com.dalderel.valorarena2.lobby.LobbyStage;

public final class DailyRewardDialog extends Window {
    public final LobbyStage screen;
    public final StyledLabel titleLabel;
    public final RewardCell goldCell;
    public final Group explainerGroup;
    public final StyledLabel subtitleLabel;
    public final RewardCell nextRewardItem;
    public final TextButton collectButton;
    private ArrayMap<String, String> pendingValues = new ArrayMap<>();
    public DailyRewardDialog(LobbyStage screen) {
        super("", screen.uiSkin, "modal");
        this.screen = screen;

        this.setModal(true);
        this.setMovable(false);

        titleLabel = new StyledLabel("", screen.uiSkin, screen.game.logoSprite);
        titleLabel.setWrap(true);
        titleLabel.setAlignment(Align.center);
        // Both labels use scale 0.6 when screenLayout is 0 and 1.3 otherwise.
        if(ValorArenaGame.screenLayout == 0){
            titleLabel.setFontScale(0.6f);
        }
        else{
            titleLabel.setFontScale(1.3f);
        }
        // A wrapping label needs a fixed cell width, here 0.7 of screenSize[0]; for a width of
        // 1000 that gives 700.
        add(titleLabel).fill().width((ValorArenaGame.screenSize[0] * 0.7f));
        row();

        goldCell = new RewardCell(screen.game.modelAssets.get("lobby/lobby.atlas", TextureAtlas.class).findRegion("icon_gold"), screen, 0);
        add(goldCell);
        row();

        explainerGroup = new Group();

        Image image = new Image(screen.game.modelAssets.get("lobby/lobby.atlas", TextureAtlas.class).findRegion("daily_reward_explainer"));
        explainerGroup.addActor(image);

        if(ValorArenaGame.screenLayout == 1){
            // The 1.594 scaling must come before the group is sized from the image, because a
            // Group does not size itself from its children.
            image.setSize(image.getWidth() * 1.594f, image.getHeight() * 1.594f);
        }

        explainerGroup.setSize(image.getWidth(), image.getHeight());

        add(explainerGroup).center();
        row();

        subtitleLabel = new StyledLabel("Come back tomorrow for:", screen.uiSkin, screen.game.logoSprite);
        subtitleLabel.setWrap(true);
        subtitleLabel.setAlignment(Align.center);
        if(ValorArenaGame.screenLayout == 0){
            subtitleLabel.setFontScale(0.6f);
        }
        else{
            subtitleLabel.setFontScale(1.3f);
        }
        add(subtitleLabel).fill().width((ValorArenaGame.screenSize[0] * 0.7f));
        row();

        nextRewardItem = new RewardCell(screen.game.modelAssets.get("lobby/lobby.atlas", TextureAtlas.class).findRegion("icon_gold"), screen, 0);
        add(nextRewardItem);
        row();

        collectButton = new TextButton("COLLECT", screen.uiSkin);
        add(collectButton).center().padTop(10);

        if(ValorArenaGame.screenLayout == 1){
            collectButton.getLabel().setFontScale(2f);
            // Repacking after the larger font makes the button report its bigger size before the
            // window packs.
            collectButton.pack();
        }

        recenter();
    }

    public void recenter(){
        // invalidate drops cached sizes so pack measures the current content. Positioning after
        // pack centres the window with its new width; a stage 800 wide and a window 300 wide give
        // x 250.
        invalidate();
        pack();
        setPosition(screen.getWidth() / 2 - getWidth() / 2, screen.getHeight() / 2 - getHeight() / 2);
    }
}
