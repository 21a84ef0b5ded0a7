/*
 * Keeps the player's active challenges and per-type levels, stores them in preferences, and counts
 * reported game events toward them. The saved string is "json|timestamp|hash", with the hash taken
 * over the JSON, the server key and the timestamp; a save whose hash fails is discarded and three
 * fresh challenges are made. report saves whatever is in memory, so calling it before
 * loadChallenges would overwrite the stored challenges.
 */
package com.dalderel.valorarena2.challenges;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.ObjectMap;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.ChallengeJson;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.ChallengesJson;
import com.dalderel.valorarena2.ValorArenaGame;

public final class ChallengeManager {
    public ValorArenaGame game;
    public Array<Challenge> challenges = new Array<Challenge>();
    public ObjectMap<String, Integer> challengeLevels = new ObjectMap<String, Integer>();
    private Json json = new Json();

    public ChallengeManager(ValorArenaGame g) {
        game = g;
    }

    public final void loadChallenges() {
        // A loop rather than one read: a valid save with fewer than three challenges takes a
        // second pass, and a rejected save is removed, so the condition fails and the fresh set
        // below is made.
        while (game.preferences.contains("challenges") && !game.preferences.getString("challenges").equals("")) {
            String modStr = game.preferences.getString("challenges");
            // chunks[0] is the JSON, chunks[1] the save timestamp and chunks[2] the hash, as
            // saveChallenges writes them.
            String[] chunks = modStr.split("\\|");
            ChallengesJson data = json.fromJson(ChallengesJson.class, chunks[0]);

            // Check to see if any challenges are missing, if so then add it
            if (data.activeChallenges.size < 3 && challenges.size == data.activeChallenges.size) {
                for (int i = data.activeChallenges.size; i < 3; i++) {
                    challenges.add(pickRandomChallenge());
                }
                saveChallenges();
                return;
            } else {
                // Check for modification to challenges!
                if (chunks[2].equals(game.lobbyStageFactory.hash(chunks[0] + "|" + ValorArenaGame.serverKey + "|" + chunks[1]))) {
                    for (ChallengeJson cj : data.activeChallenges) {
                        Challenge c = new Challenge();
                        c.name = cj.challengeName;
                        c.affectedCardType = cj.affectedGameCardRequired;
                        c.attackingCardType = cj.attackingGameCardRequired;
                        c.challengeType = cj.challengeType;
                        c.eventsDone = cj.eventsDone;
                        c.eventsRequired = cj.eventsRequired;
                        c.finished = cj.finished;
                        // A missing finish time reads as 0; otherwise the stored decimal
                        // milliseconds are parsed back to a long.
                        c.finishTime = Long.valueOf((cj.finishTime == null) ? "0" : cj.finishTime);

                        challenges.add(c);
                    }
                    // Saved levels are merged in, replacing any in-memory entry with the same type
                    // name.
                    challengeLevels.putAll(data.challengeLevel);
                    // A short save is filled up on the next pass, once its challenges are loaded.
                    if (challenges.size < 3) continue;
                    return;
                } else {
                    // With the key removed the loop ends, and three new challenges replace the
                    // rejected save.
                    game.preferences.remove("challenges");
                    game.preferences.flush();
                }
            }
        }
        // Each pick excludes types already in the list, so these three challenges get different
        // types.
        for (int i = 0; i < 3; i++) {
            challenges.add(pickRandomChallenge());
        }
        saveChallenges();
    }

    public final void saveChallenges() {
        try {
            ChallengesJson data = buildSaveData();
            // Tells Json the element class of activeChallenges, so the elements need no
            // per-element class tags.
            json.setElementType(ChallengesJson.class, "activeChallenges", ChallengeJson.class);
            String finalData = json.toJson(data, ChallengesJson.class);
            String timeStamp = String.valueOf(System.currentTimeMillis());
            // loadChallenges recomputes this hash from the first two parts, so the
            // json|timestamp|hash layout and the hash input must match on both sides.
            String key = game.lobbyStageFactory.hash(finalData + "|" + ValorArenaGame.serverKey + "|" + timeStamp);
            finalData = finalData + "|" + timeStamp + "|" + key;
            game.preferences.putString("challenges", finalData);
            game.preferences.flush();
        } catch (Exception e) {
            // A failed save is only printed, and the panel refresh below still runs, so
            // game.lobbyScreen must exist whenever challenges are saved.
            e.printStackTrace();
        }
        game.lobbyScreen.shopPanel.refreshChallenges();
    }

    public final Challenge pickRandomChallenge() {
        // Finished challenges still hold their type here, so a type cannot be picked again while
        // its challenge stays in the list.
        Array<ChallengeType> usedAchievements = new Array<ChallengeType>();
        for (Challenge c : challenges) {
            usedAchievements.add(ChallengeType.valueOf(c.challengeType));
        }
        int middleValue = MathUtils.random(0, ChallengeType.values().length - 1);
        ChallengeType cT = ChallengeType.values()[middleValue];
        // Rerolls until an unused type comes up; with all eight types in the list no type is left
        // and this never ends, so the list must hold fewer than eight.
        while (usedAchievements.contains(cT, true)) {
            middleValue = MathUtils.random(0, ChallengeType.values().length - 1);
            cT = ChallengeType.values()[middleValue];
        }
        // The challenge is returned, not added; callers add it, which is what lets the next pick
        // see its type.
        return new Challenge(cT, challengeLevels);
    }

    private ChallengesJson buildSaveData() {
        ChallengesJson data = new ChallengesJson();

        for (Challenge c : challenges) {
            ChallengeJson cj = new ChallengeJson();
            cj.challengeName = c.name;
            cj.affectedGameCardRequired = c.affectedCardType;
            cj.attackingGameCardRequired = c.attackingCardType;
            cj.challengeType = c.challengeType;
            cj.eventsDone = c.eventsDone;
            cj.eventsRequired = c.eventsRequired;
            cj.finished = c.finished;
            cj.finishTime = String.valueOf(c.finishTime);

            data.activeChallenges.add(cj);
        }

        data.challengeLevel.putAll(challengeLevels);

        return data;
    }

    /**
     * pickRandomChallenge and report turn saved names back with valueOf, so renaming or removing a
     * constant makes them throw for challenges saved under the old name.
     */
    public enum ChallengeType {
        DEAL_SOME_DAMAGE_TO_ANY_CARD,
        DEAL_SOME_DAMAGE_TO_NEXUS,
        DESTROY_SOME_ANY_CARDS,
        DESTROY_SOME_SPECIFIC_CARDS,
        WIN_SOME_GAMES,
        PLAY_SOME_ANY_CARDS,
        PLACE_SPECIFIC_CARD_SOME_TIMES,
        DEAL_SOME_DAMAGE_BY_SPECIFIC_CARD
    }

    public final void report(ChallengeType type, int amount, BoardCard attacker, BoardCard target) {
        if (ValorArenaGame.gameMode == ValorArenaGame.GameMode.TUTORIAL) return;
        for (Challenge c : challenges) {
            if (ChallengeType.valueOf(c.challengeType) == type && !c.finished) {
                // An empty or null filter accepts any card; a set filter needs a non-null card
                // whose cardType name matches, with the attacker checked against attackingCardType
                // and the target against affectedCardType.
                if (c.attackingCardType == null || c.attackingCardType.equals("") || (attacker != null && attacker.cardData.cardType.name().equals(c.attackingCardType))) {
                    if (c.affectedCardType == null || c.affectedCardType.equals("") || (target != null && target.cardData.cardType.name().equals(c.affectedCardType))) {
                        // Clamped to 0..eventsRequired, so a negative amount can lower progress
                        // but not below zero; at 19 of 21, an amount of 5 gives 21.
                        c.eventsDone = MathUtils.clamp(c.eventsDone + amount, 0, c.eventsRequired);
                    }
                }
                // This runs for every unfinished challenge of this type, even when the filters
                // rejected the event; finishTime is wall-clock milliseconds.
                if (c.eventsDone >= c.eventsRequired) {
                    c.finished = true;
                    c.finishTime = System.currentTimeMillis();
                }
            }
        }
        // Every non-tutorial report saves, whether or not any challenge changed.
        saveChallenges();
    }
}
