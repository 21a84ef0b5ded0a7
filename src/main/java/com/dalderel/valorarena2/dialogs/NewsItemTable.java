/*
 * Builds a lobby news card from one NewsList.SingleNews entry: a picture followed by wrapped
 * labels for the title, window title, description and fine print. Font scales depend on
 * ValorArenaGame.screenLayout, and layout 1 is treated as large. The labels are created at once,
 * but cells are added only from the image loader's onReady callback. The table therefore stays
 * empty until the picture has loaded, and stays empty for news with no image.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.NewsList;
import com.dalderel.valorarena2.Util.MathUtil;
import com.dalderel.valorarena2.Util.StyledLabel;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.LobbyStage;

public final class NewsItemTable extends Table {
    private final StyledLabel titleLabel;
    private final StyledLabel windowTitleLabel;
    private final StyledLabel windowDescriptionLabel;
    private final StyledLabel finePrintLabel;
    private MathUtil image;

    public NewsItemTable(NewsList.SingleNews news, final LobbyStage stage) {
        boolean isLarge;
        // Layout 1 selects the larger font scales and a 1.7x image; any other value uses the small
        // scales, e.g. a title scale of 0.6 instead of 1.1.
        if (ValorArenaGame.screenLayout == 1) {
            isLarge = true;
        } else {
            isLarge = false;
        }

        titleLabel = new StyledLabel(news.title, stage.uiSkin, "depth-field",
                stage.game.logoSprite);
        titleLabel.setWrap(true);
        titleLabel.setAlignment(Align.center);
        titleLabel.setFontScale(isLarge ? 1.1f : 0.6f);

        windowTitleLabel = new StyledLabel(news.windowTitle, stage.uiSkin, "depth-field",
                stage.game.logoSprite);
        windowTitleLabel.setWrap(true);
        windowTitleLabel.setAlignment(Align.center);
        windowTitleLabel.setFontScale(isLarge ? 1.0f : 0.5f);

        windowDescriptionLabel = new StyledLabel(news.windowDescription, stage.uiSkin, "depth-field",
                stage.game.logoSprite);
        windowDescriptionLabel.setFontScale(isLarge ? 0.9f : 0.4f);
        windowDescriptionLabel.setAlignment(Align.left);
        windowDescriptionLabel.setWrap(true);

        finePrintLabel = new StyledLabel(news.finePrint, stage.uiSkin, "depth-field",
                stage.game.logoSprite);
        finePrintLabel.setFontScale(isLarge ? 0.7f : 0.3f);
        finePrintLabel.setAlignment(Align.left);
        finePrintLabel.setWrap(true);

        // The table is only filled once the news image has been loaded
        if (news.image != null) {
            // The callback needs a final copy of the layout flag.
            final boolean large = isLarge;
            image = new MathUtil(news.image, stage.loadingOverlay, stage.game.taskTimer,
                    new MathUtil.ImageLoadListener() {
                        @Override
                        public void onReady() {
                            // The loaded picture gives the image its size.
                            image.setSize(image.getPrefWidth(), image.getPrefHeight());
                            // Example: a 200x100 picture on the large layout gets a 340x170 cell;
                            // on other layouts it keeps 200x100.
                            NewsItemTable.this
                                    .add(image)
                                    .size(image.getWidth() * (large ? 1.7f : 1.0f),
                                            image.getHeight() * (!large ? 1.0f : 1.7f));
                            row();
                            // Title rows are skipped when their text is empty, so they leave no
                            // padding gap; each has 10 on top and sides and 25 below.
                            if (!titleLabel.getText().toString().equals("")) {
                                NewsItemTable.this.add(titleLabel).pad(10, 10, 25, 10).fillX();
                                row();
                            }
                            if (!windowTitleLabel.getText().toString().equals("")) {
                                NewsItemTable.this.add(windowTitleLabel).pad(10, 10, 25, 10).fillX();
                                row();
                            }
                            // Description and fine print are always added, even when their text is
                            // empty.
                            NewsItemTable.this.add(windowDescriptionLabel).pad(10f).fillX();
                            row();
                            NewsItemTable.this.add(finePrintLabel).pad(10f).fillX();
                            row();
                        }
                    }, stage.game);
        }
    }
}
