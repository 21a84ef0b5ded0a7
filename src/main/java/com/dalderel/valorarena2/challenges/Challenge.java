/*
 * Models one challenge: a goal count, progress, optional attacking and affected card-type filters
 * stored as enum names, and completion state. The typed constructor builds a fresh challenge from
 * a type and the per-type level map, while the empty one is filled from saved data.
 * ChallengeCompleteNotice is a scheduled task that shows a centred, fading progress row for a
 * challenge on the lobby stage.
 */
package com.dalderel.valorarena2.challenges;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.ObjectMap;
import com.dalderel.valorarena2.GameObject.Card.CardType;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.LobbyStage;
import com.dalderel.valorarena2.dialogs.ChallengeRow;

public final class Challenge {
    public String name = "";
    public String attackingCardType = "";
    public String affectedCardType = "";
    public String challengeType = "";
    public int eventsRequired = 0;
    public int eventsDone = 0;
    public boolean finished = false;
    public long finishTime = 0;

    public Challenge() {

    }

    /**
     * @param type       The type of this achievement
     * @param challLevel The levels for all challenge types
     */
    public Challenge(ChallengeManager.ChallengeType type, ObjectMap<String, Integer> challLevel) {
        // The type is kept as its enum name, which ChallengeManager turns back with valueOf. A
        // missing level is written into the caller's map, so the manager's challengeLevels gains
        // the entry and saves it with the challenges.
        challengeType = type.name();
        // check if the level is known for the current achievement!
        if (!challLevel.containsKey(type.name()) || challLevel.get(type.name()) == null) {
            // if not, then start it at level 0
            challLevel.put(type.name(), 0);

        }
        // Goal is level times a per-type step plus a base; for example level 3 here gives 3 * 2 +
        // 15 = 21 damage, and ceil leaves these whole numbers as they are. Each of the eight types
        // has a branch, so every typed challenge gets a goal and a name.
        if (type == ChallengeManager.ChallengeType.DEAL_SOME_DAMAGE_TO_ANY_CARD) {
            eventsRequired = MathUtils.ceil(challLevel.get(type.name()) * 2 + 15);
            name = "Deal a total of " + eventsRequired + " damage to enemy Cards.";
        } else if (type == ChallengeManager.ChallengeType.DEAL_SOME_DAMAGE_TO_NEXUS) {
            eventsRequired = MathUtils.ceil(challLevel.get(type.name()) * 5 + 25);
            name = "Deal a total of " + eventsRequired + " damage to enemy Nexus.";
        } else if (type == ChallengeManager.ChallengeType.DESTROY_SOME_ANY_CARDS) {
            eventsRequired = MathUtils.ceil(challLevel.get(type.name()) * 2 + 10);
            name = "Destroy a total of " + eventsRequired + " enemy Cards.";
        } else if (type == ChallengeManager.ChallengeType.DESTROY_SOME_SPECIFIC_CARDS) {
            eventsRequired = MathUtils.ceil(challLevel.get(type.name()) + 4);
            // Only this type filters on the card being destroyed, so its random card type goes
            // into affectedCardType, which report compares with the target card. The pick is
            // uniform over ChallengeCardType.
            affectedCardType = CardType.ChallengeCardType.values()[MathUtils.random(0, CardType.ChallengeCardType.values().length - 1)].name();
            name = "Destroy a total of " + eventsRequired + " enemy " + CardType.CARD_TYPES_FOR_CHALLENGES_NAMES.get(CardType.ChallengeCardType.valueOf(affectedCardType)) + " Cards.";
        } else if (type == ChallengeManager.ChallengeType.WIN_SOME_GAMES) {
            eventsRequired = MathUtils.ceil(challLevel.get(type.name()) + 2);
            name = "Win " + eventsRequired + " Player versus Player games.";
        } else if (type == ChallengeManager.ChallengeType.PLAY_SOME_ANY_CARDS) {
            eventsRequired = MathUtils.ceil(challLevel.get(type.name()) * 2 + 15);
            name = "Place a total of " + eventsRequired + " Cards on Board.";
        } else if (type == ChallengeManager.ChallengeType.PLACE_SPECIFIC_CARD_SOME_TIMES) {
            eventsRequired = MathUtils.ceil(challLevel.get(type.name()) + 4);
            // This filter goes into attackingCardType, which report compares with the attacker
            // argument rather than the target.
            attackingCardType = CardType.ChallengeCardType.values()[MathUtils.random(0, CardType.ChallengeCardType.values().length - 1)].name();
            name = "Place a total of " + eventsRequired + " " + CardType.CARD_TYPES_FOR_CHALLENGES_NAMES.get(CardType.ChallengeCardType.valueOf(attackingCardType)) + " Cards on Board.";
        } else if (type == ChallengeManager.ChallengeType.DEAL_SOME_DAMAGE_BY_SPECIFIC_CARD) {
            eventsRequired = MathUtils.ceil(challLevel.get(type.name()) * 2 + 10);
            attackingCardType = CardType.ChallengeCardType.values()[MathUtils.random(0, CardType.ChallengeCardType.values().length - 1)].name();
            String attCardNameThis = CardType.CARD_TYPES_FOR_CHALLENGES_NAMES.get(CardType.ChallengeCardType.valueOf(attackingCardType));
            // The article becomes "an" only when the display name starts with an uppercase A, E,
            // I, O or U; a lowercase vowel keeps "a".
            name = "Deal a total of " + eventsRequired + " damage from a" + ("AEIOU".indexOf(attCardNameThis.charAt(0)) >= 0 ? "n" : "") + " " + attCardNameThis + " Card.";
        }

    }

    public static final class ChallengeCompleteNotice extends PauseMonitor.ScheduledTask {
        private final Challenge challenge;
        private final ChallengeRow panel;
        private final LobbyStage stage;

        public ChallengeCompleteNotice(LobbyStage s, Challenge c) {
            challenge = c;
            // The row is created with the task, not when it runs; run reads eventsDone and
            // eventsRequired again when it fires to size the bar.
            panel = new ChallengeRow(s, c);
            stage = s;
        }

        @Override
        public final void run() {
            panel.setOrigin(1);
            // lay out the row with its progress bar filled to the challenge's progress
            boolean largeLayout = ValorArenaGame.screenLayout == 1;
            int barWidth = largeLayout ? 600 : 400;
            panel.clearChildren();
            panel.add(panel.descriptionLabel).width(barWidth).padBottom(largeLayout ? 40f : 15f).row();
            Group bar = panel.progressGroup;
            // The frame and background are 4 wider than the largest fill, for example 404 against
            // 400 on the small layout.
            float frameWidth = barWidth + 4;
            bar.setWidth(frameWidth);
            panel.barBackground.setWidth(frameWidth);
            // Integer division, then clamped: 7 done of 21 on the small layout gives 7 * 400 / 21
            // = 133, and an overshoot stops at 400. eventsRequired must be non-zero or the
            // division throws.
            panel.barFill.setWidth(MathUtils.clamp(challenge.eventsDone * barWidth / challenge.eventsRequired, 0, barWidth));
            panel.add(panel.progressGroup).fillX().center().height(24f).padBottom(15f).row();
            panel.pack();
            // The width is set after pack, so the row ends 40 wider than the bar (440 or 640)
            // whatever width pack gave it.
            barWidth += 40;
            panel.setWidth(barWidth);
            // Centred with the final width and packed height; on an 800-wide screen the small
            // row's x is 400 - 220 = 180.
            panel.setPosition(
                    (((float) ValorArenaGame.screenSize[0] / 2f)
                            - ((float) panel.getWidth() / 2f)
                    ),
                    (((float) ValorArenaGame.screenSize[1] / 2f)
                            - ((float) panel.getHeight() / 2f)
                    )
            );
            panel.setColor(1, 1, 1, 0);
            stage.addActor(panel);
            // On screen for about 2.9 s: 0.4 s fade in, 2 s hold, 0.5 s fade out, and then the row
            // removes itself from the stage.
            panel.addAction(
                    Actions.sequence(
                            Actions.fadeIn(0.3f + 0.1f),
                            Actions.delay(2f),
                            Actions.fadeOut(0.5f),
                            Actions.removeActor()
                    )
            );
            stage.game.analytics.playSound("sound/lobby/achievement_done.ogg");
            // show an effect at the center where the achievement was displayed
            stage.particleLayer.spawnEffect(5, ((float) ValorArenaGame.screenSize[0] / 2f), ((float) ValorArenaGame.screenSize[1] / 2f), (ValorArenaGame.screenLayout == 1 ? 1.5f : 1f));
        }
    }

}
