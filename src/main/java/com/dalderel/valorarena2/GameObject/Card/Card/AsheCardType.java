/*
 * Defines the Ashe champion minion, with its own animation and sound providers. Its summon effect
 * does not act directly. When placed, it asks the game to spawn an Ashe Ulti card on the same
 * side, and that card finds this Ashe on the board and fires the arrow that weakens a lane.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.Card.view.CardSoundEffect;
import com.dalderel.valorarena2.GameObject.Card.view.SpellEffect;
import com.dalderel.valorarena2.GameObject.Card.view.custom.animation.AsheAnimation;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class AsheCardType extends CardType {

    @Override
    public void setup(String suffix) {
        super.setup(suffix);

        setupMinion("Ashe", 6, 5, 3, "freljord/champions/Ashe_Square.png", "[RED]SUMMON:[] Reduces all selected enemy lane minions' [RED]health[] and [BROWN]attack[] to 1 when placed.", CardType.MinionType.MARKSMAN);
        this.affiliation = Affiliation.FRELJORD;
    }

    @Override
    public SpellEffect createActionAnimationProvider(CardId id, BattleStage2 game, BoardCard gameCard) {
        return new AsheAnimation(game, gameCard);
    }

    @Override
    public SoundEffectBase createSoundProvider(CardId id, BattleStage2 game, BoardCard gameCard) {
        return new CardSoundEffect(game, gameCard, "sound/card/attack_ashe.ogg", null, "sound/card/put_on_board_ashe.ogg", null, "sound/card/destroy_ashe.ogg");
    }

    @Override
    public void cardPlacedOnBoard(BoardLanes boardLanes) {
        super.cardPlacedOnBoard(boardLanes);

        // The spawned card belongs to the same side as this one, because AsheUltiCardType searches
        // only its owner's board for an Ashe and does nothing when none is found.
        this.gameCard.game.spawnCard("Ashe Ulti", this.gameCard.friendly);
    }

}
