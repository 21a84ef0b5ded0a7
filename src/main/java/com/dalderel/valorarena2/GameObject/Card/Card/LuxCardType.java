/*
 * Defines the Lux minion card for Demacia. When placed, it runs the base placement and then spawns
 * a "Lux Ulti" card on the same side, and the line damage in its text is dealt by LuxUltiCardType.
 * Its animation provider is a LineSkillAction.
 */
package com.dalderel.valorarena2.GameObject.Card.Card;

import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.GameObject.Card.lineskill.LineSkillAction;
import com.dalderel.valorarena2.GameObject.Card.view.CardSoundEffect;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.Card.view.SpellEffect;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.lobby.BattleStage2;

public class LuxCardType extends CardType {

    // Methods
    @Override
    public void setup(String word) {
        super.setup(word);

        setupMinion("Lux", 5, 4, 2, "demacia/champions/Lux_Square_0.png",
                "[RED]SUMMON:[] Deals [RED]2 damage[] to all minions on selected enemy line when placed.", MinionType.NONE);

        affiliation = Affiliation.DEMACIA;
    }
    @Override
    public SpellEffect createActionAnimationProvider(CardId word, BattleStage2 battleStage2, BoardCard boardCard) {
        return new LineSkillAction(battleStage2, boardCard);
    }
    @Override
    public SoundEffectBase createSoundProvider(CardId word, BattleStage2 battleStage2, BoardCard boardCard) {
        return new CardSoundEffect(battleStage2, boardCard, "sound/card/Lux_Base_SFX_audio/attack.ogg", null,
                "sound/card/Lux_Base_VO_audio.wpk/place.ogg", null,
                "sound/card/Lux_Base_VO_audio.wpk/die.ogg");
    }
    @Override
    public void cardPlacedOnBoard(BoardLanes boardLanes) {
        super.cardPlacedOnBoard(boardLanes);

        // The spawned card takes Lux's friendly flag, so the spawned instant belongs to the same
        // player as Lux.
        gameCard.game.spawnCard("Lux Ulti", gameCard.friendly);
    }
}
