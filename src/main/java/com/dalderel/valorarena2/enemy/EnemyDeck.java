/*
 * Builds the enemy's card list for a battle and then plays the enemy side of it through turn
 * callbacks. The constructor drops group names whose card type class can't be loaded, fills
 * handCards according to difficulty, and restoreDeck deals 20 of them into drawPile and splits the
 * ";-;"-joined session token into savedDeck. onTextEvent hands out savedDeck entries one per call,
 * and onAction sets up the opening hands. onManaChanged and onBegin have the turn planner in
 * screen.matchState play and attack after short delays. finishTutorial swaps in a fresh planner
 * and rebuilds savedDeck from a given list.
 */
package com.dalderel.valorarena2.enemy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.StringBuilder;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.badlogic.gdx.utils.reflect.ReflectionException;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.callbacks.DealCardAction;
import com.dalderel.valorarena2.callbacks.SelectTargetAction;
import com.dalderel.valorarena2.lobby.BattleStage2;
import java.util.Iterator;

public final class EnemyDeck extends TurnCallbacks {
    private Array<String> deckCards = new Array<>();
    private Array<String> handCards = new Array<>();
    private String[] allMinions;
    private String[] allMinionsCopy;
    private String[] earlyMonsters;
    private String[] razorbeakCards;
    private String[] championCards;
    private String[] dragonCards;
    private String[] champions;
    private String[][] cardGroups;
    private Array<String> savedDeck;
    Array<String> drawPile;
    Array<String> enemyHand;
    /**
     * Index of the last savedDeck entry handed out by onTextEvent; -1 means none has been handed
     * out yet.
     */
    private int cursor;
    public PauseMonitor.ScheduledTask onCardDrawn;

    public EnemyDeck(final BattleStage2 screen, int difficulty, boolean makeTurnPlanner) {
        super(screen);
        this.allMinions = new String[]{"Melee Minion", "Caster Minion", "Siege Minion", "Super Minion", "Gromp", "Razorbeak", "Wolf", "Blue Sentinel", "Baron", "Krug", "Cloud Drake", "Infernal Drake", "Mountain Drake", "Ocean Drake", "Elder Dragon", "Ocean Drake", "Herald", "Ironback", "Ocklepod", "Plundercrab", "Razorfin", "Poro King", "Vilemaw"};
        this.allMinionsCopy = new String[]{"Melee Minion", "Caster Minion", "Siege Minion", "Super Minion", "Gromp", "Razorbeak", "Wolf", "Blue Sentinel", "Baron", "Krug", "Cloud Drake", "Infernal Drake", "Mountain Drake", "Ocean Drake", "Elder Dragon", "Ocean Drake", "Herald", "Ironback", "Ocklepod", "Plundercrab", "Razorfin", "Poro King", "Vilemaw"};
        this.earlyMonsters = new String[]{"Melee Minion", "Caster Minion", "Siege Minion", "Wolf", "Blue Sentinel", "Krug", "Lucent Singularity", "Practice Dummy", "Undertow", "Gregor", "Wraith"};
        this.razorbeakCards = new String[]{"Razorbeak", "Ironback", "Ocklepod", "Razorfin", "Baron", "Gromp", "Super Minion"};
        this.championCards = new String[]{"Blood Of Noxus", "Draven", "Herald", "Infernal Drake", "Obliterator", "Plundercrab"};
        this.dragonCards = new String[]{"Vilemaw", "Cloud Drake", "Mountain Drake", "Ocean Drake", "Elder Dragon", "Poro King"};
        this.champions = new String[]{"Katarina", "Darius", "Garen", "Ashe", "Lissandra", "Fiora", "Tryndamere", "Gragas"};
        this.cardGroups = new String[][]{this.earlyMonsters, this.razorbeakCards, this.championCards, this.dragonCards, this.champions};
        // A name stays in its group only while its card type is in the build.
        for (int g = 0; g < this.cardGroups.length; g++) {
            Array<String> inBuild = new Array<>(String.class);
            for (String name : this.cardGroups[g]) {
                try {
                    // For example, "Blue Sentinel" is looked up as the class
                    // com.dalderel.valorarena2.GameObject.Card.Card.BlueSentinelCardType, and a
                    // ReflectionException leaves that name out of the group.
                    ClassReflection.forName("com.dalderel.valorarena2.GameObject.Card.Card." + name.replace(" ", "") + "CardType");
                    inBuild.add(name);
                } catch (ReflectionException e) {
                }
            }
            // The Array was created with String.class, so toArray yields a String[] that fits back
            // into cardGroups.
            this.cardGroups[g] = inBuild.toArray();
        }
        this.savedDeck = new Array<>();
        this.drawPile = new Array<>();
        this.enemyHand = new Array<>();
        this.cursor = -1;
        // Only in FAKE_VSAI mode: after 3 seconds the task binds this deck to the lobby's fake
        // opponent, but only if every link from screen to fakeOpponent is non-null at that moment.
        if (ValorArenaGame.gameMode == ValorArenaGame.GameMode.FAKE_VSAI) {
            this.onCardDrawn = new PauseMonitor.ScheduledTask() {
                @Override
                public final void run() {
                    BattleStage2 stage = screen;
                    if (stage != null && stage.game != null && screen.game.lobbyScreen != null && screen.game.lobbyScreen.fakeOpponent != null) {
                        screen.game.lobbyScreen.fakeOpponent.bindEnemyDeck(EnemyDeck.this);
                    }
                }
            };
            PauseMonitor.schedule(this.onCardDrawn, 3.0f);
        }
        // The planner is replaced on every construction, whatever makeTurnPlanner is, and gets the
        // difficulty right after.
        screen.matchState = new EnemyTurnPlanner(screen);
        screen.matchState.difficulty = difficulty;
        // Difficulties 1 and 2 both put all 23 names into handCards, with Ocean Drake in twice,
        // and restoreDeck later keeps 20 of them.
        if (difficulty == 1) {
            for (String s : this.allMinions) {
                this.handCards.add(s);
            }
        } else if (difficulty == 2) {
            for (String s2 : this.allMinionsCopy) {
                this.handCards.add(s2);
            }
        } else if (difficulty == -1) {
            // Build a 20-card deck: the player's cards found in the groups first, then a share from each group
            Array units = new Array();
            String[] playerCards = screen.game.pendingArgs;
            // Removing a matched name from the group copy means a name repeated in playerCards is
            // added only once per group that lists it.
            for (String[] group : this.cardGroups) {
                Array available = new Array(group);
                for (String name : playerCards) {
                    if (available.contains(name, false)) {
                        available.removeValue(name, false);
                        units.add(name);
                    }
                }
            }
            int remaining = 20 - units.size;
            // Shares are 40, 30, 15 and 10 percent of the free slots, rounded down, and the last
            // group gets what is left, so the five counts add up to exactly the free slots: 4
            // matched player cards leave 16 slots, giving 6, 4, 2, 1 and 16 - 13 = 3.
            int[] pickCount = {MathUtils.floor(remaining * 0.4f), MathUtils.floor(remaining * 0.3f), MathUtils.floor(remaining * 0.15f), MathUtils.floor(remaining * 0.1f), 0};
            pickCount[4] = (20 - units.size) - pickCount[0];
            pickCount[4] = pickCount[4] - pickCount[1];
            pickCount[4] = pickCount[4] - pickCount[2];
            pickCount[4] = pickCount[4] - pickCount[3];
            for (int ii = 0; ii < 5; ii++) {
                // Cards already in units are removed from the group copy so a pick doesn't repeat
                // them; picks come off the end of the group's order, and a group that runs dry
                // gives fewer than its count.
                Array pool = new Array(this.cardGroups[ii]);
                Iterator<String> iterator = units.iterator();
                while (iterator.hasNext()) {
                    pool.removeValue(iterator.next(), false);
                }
                for (int j = 0; j < pickCount[ii]; j++) {
                    if (pool.size > 0) {
                        units.add(pool.pop());
                    }
                }
            }
            // If more than 20 player cards matched, the ones added last are dropped.
            while (units.size > 20) {
                units.pop();
            }
            // A short deck is padded with the last name of the first group, repeated as often as
            // needed.
            while (units.size < 20) {
                units.add(new Array(this.cardGroups[0]).pop());
            }
            units.shuffle();
            Gdx.app.log("cards", units.toString(", "));
            // Moves all 20 names into handCards, leaving units empty.
            for (int count = 0; count < 20; count++) {
                ((Array) this.handCards).add(units.pop());
            }
        }
        // Without makeTurnPlanner no cards are dealt here; finishTutorial is the other caller of
        // restoreDeck.
        if (makeTurnPlanner) {
            restoreDeck();
        }
    }

    public EnemyDeck(BattleStage2 screen, int difficulty) {
        this(screen, difficulty, true);
    }

    /**
     * handCards must hold at least 20 names, since 20 are popped after the shuffle. savedDeck is
     * appended to, not cleared, so entries left from an earlier call are shuffled in with the new
     * ones. Each player name is inserted at index 0, so the names end up at the front in reverse
     * order: names [A, B] give B, A, then the shuffled entries.
     */
    private void restoreDeck() {
        this.deckCards.clear();
        // Saved cards are joined with ";-;"
        String[] split = ValorArenaGame.sessionToken.split(";-;");
        for (int index = 0; index < split.length; index++) {
            this.savedDeck.add(split[index]);
        }
        this.handCards.shuffle();
        for (int i2 = 0; i2 < 20; i2++) {
            this.drawPile.add(this.handCards.pop());
        }
        this.drawPile.shuffle();
        this.savedDeck.shuffle();
        if (ValorArenaGame.playerNames.length > 0) {
            for (String s : ValorArenaGame.playerNames) {
                this.savedDeck.insert(0, s);
            }
        }
    }

    @Override
    public final void onTextEvent(TextCallback callback) {
        // With cursor starting at -1, the pre-increment makes the first call hand out entry 0;
        // once the list is used up, every call gets null.
        this.cursor++;
        if (this.cursor < this.savedDeck.size) {
            callback.handleText(this.savedDeck.get(this.cursor));
        } else {
            callback.handleText(null);
        }
    }

    @Override
    public final void onAction(PointCallback callback) {
        // player is 1 or 2 and enemy is the other one; game.playerTurn is true only when player is
        // 1.
        int player = MathUtils.random(1, 2);
        int enemy = player == 2 ? 1 : 2;
        this.game.playerTurn = player == 1;
        // Three deals and three target selections are queued, matched by the enemy drawing three
        // cards from drawPile below.
        this.game.actionQueue.enqueue(new DealCardAction(this.game));
        this.game.actionQueue.enqueue(new DealCardAction(this.game));
        this.game.actionQueue.enqueue(new DealCardAction(this.game));
        this.game.actionQueue.enqueue(new SelectTargetAction(this.game, this));
        this.game.actionQueue.enqueue(new SelectTargetAction(this.game, this));
        this.game.actionQueue.enqueue(new SelectTargetAction(this.game, this));
        this.enemyHand.add(this.drawPile.pop());
        this.enemyHand.add(this.drawPile.pop());
        this.enemyHand.add(this.drawPile.pop());
        // When player is 2, "Warding Totem" goes to the front of savedDeck along with one more
        // target selection; otherwise it is pushed onto drawPile and popped straight back into
        // enemyHand, along with one more deal.
        if (player == 2) {
            this.savedDeck.insert(0, "Warding Totem");
            this.game.actionQueue.enqueue(new SelectTargetAction(this.game, this));
        } else {
            this.drawPile.add("Warding Totem");
            this.enemyHand.add(this.drawPile.pop());
            this.game.actionQueue.enqueue(new DealCardAction(this.game));
        }
        // For example, player 2 calls handlePoint(2, 1).
        callback.handlePoint(player, enemy);
    }

    @Override
    public final void onDamage(int newPoints) {
    }

    @Override
    public final void onManaChanged(int maxMana) {
        Gdx.app.log("beginEnemyTurn before adding card from stack", this.enemyHand.toString());
        // drawPile's size is checked now, but the pop runs a second later inside the task; with an
        // empty pile the task skips the draw and goes straight to loading the hand with the
        // enemy's mana and taking the turn.
        if (this.drawPile.size > 0) {
            PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
                @Override
                public final void run() {
                    EnemyDeck.this.enemyHand.add(EnemyDeck.this.drawPile.pop());
                    Gdx.app.log("add card to enemy hand", EnemyDeck.this.enemyHand.peek());
                    EnemyDeck.this.game.matchState.loadHand(EnemyDeck.this.enemyHand, EnemyDeck.this.game.enemyManaCount);
                    EnemyDeck.this.game.matchState.takeTurn(EnemyDeck.this);
                }
            }, 1.0f);
        } else {
            PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
                @Override
                public final void run() {
                    EnemyDeck.this.game.matchState.loadHand(EnemyDeck.this.enemyHand, EnemyDeck.this.game.enemyManaCount);
                    EnemyDeck.this.game.matchState.takeTurn(EnemyDeck.this);
                }
            }, 1.0f);
        }
    }

    @Override
    public final void onBegin() {
        // After a random 2 to 3 second delay, the planner is given every enemy board card and
        // every player board card to attack with.
        PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
            @Override
            public final void run() {
                EnemyDeck.this.game.matchState.attack(EnemyDeck.this.game.enemyBoard.getAllCards(), EnemyDeck.this.game.playerBoard.getAllCards());
            }
        }, MathUtils.random(2.0f, 3.0f));
    }

    public final void finishTutorial(Array<String> difficulty) {
        // The new planner does not get the difficulty set in the constructor.
        // It is carried over from the planner it replaces.
        int level = this.game.matchState.difficulty;
        this.game.matchState = new EnemyTurnPlanner(this.game);
        this.game.matchState.difficulty = level;
        // The names are joined with ";-;", the format restoreDeck splits, so ["A", "B"] becomes
        // "A;-;B" in sessionToken.
        StringBuilder cards = new StringBuilder();
        boolean appendDelimiter = false;
        Iterator<String> it = difficulty.iterator();
        while (it.hasNext()) {
            if (appendDelimiter) {
                cards.append(";-;");
            }
            cards.append(it.next());
            appendDelimiter = true;
        }
        ValorArenaGame.sessionToken = cards.toString();
        restoreDeck();
        // Flushing writes the flag to storage so it survives a restart.
        this.game.game.preferences.putBoolean("tutorialFinished", true);
        this.game.game.preferences.flush();
    }
}
