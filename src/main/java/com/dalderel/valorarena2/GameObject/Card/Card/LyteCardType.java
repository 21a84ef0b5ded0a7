/*
 * Defines Lyte, a Freljord tank minion with no ability text and only a placement sound.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.view.CardSoundEffect;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class LyteCardType extends CardType {

    // Methods
    @Override
    public void setup(String word) {
        super.setup(word);

        setupMinion("Lyte", 3, 2, 3, "freljord/lyte.png",
                "", MinionType.TANK);

        affiliation = Affiliation.FRELJORD;
    }
    @Override
    public SoundEffectBase createSoundProvider(CardId word, BattleStage2 battleStage2, BoardCard boardCard) {
        // Only the third sound path is set; every other sound slot is null.
        return new CardSoundEffect(battleStage2, boardCard, null, null, "sound/card/lyte.ogg", null, null);
    }
}
