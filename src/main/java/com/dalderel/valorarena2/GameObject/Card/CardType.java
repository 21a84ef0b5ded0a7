/*
 * Defines a card's stats, where it may be placed and which targets it may pick, plus the default
 * battle rules that play out when it attacks, is attacked or hits a Nexus. getCardTypeClassForName
 * builds a subclass by reflection from a card name, calls setGame and then setup, and subclasses
 * fill their fields through setProps or one of its presets. Call order matters: setup loads assets
 * only if setGame has already set gameStage, and gameCard must be set through setGameCard before
 * the combat handlers run. After combat or an ally placement, a hand rearrangement is posted to
 * the libGDX application thread instead of running inline.
 */
package com.dalderel.valorarena2.GameObject.Card;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.reflect.ClassReflection;
import com.dalderel.valorarena2.GameObject.Card.view.AttackEffect;
import com.dalderel.valorarena2.GameObject.Card.view.BasicSoundEffect;
import com.dalderel.valorarena2.GameObject.Card.view.SoundEffectBase;
import com.dalderel.valorarena2.GameObject.Card.view.SpellEffect;
import com.dalderel.valorarena2.GameObject.NexusObject;
import com.dalderel.valorarena2.GameObject.lanes.BoardLanes;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.announcer.AnnouncerManager;
import com.dalderel.valorarena2.challenges.ChallengeManager;
import com.dalderel.valorarena2.lobby.BattleStage2;
import com.dalderel.valorarena2.lobby.BattleStage;

import java.util.Comparator;
import java.util.Locale;

public class CardType {

    /**
     * Orders card types by aiPriority, lowest first, so a sort with this comparator puts
     * low-priority types at the front.
     */
    public static final class AiPriorityComparator implements Comparator{
        @Override
        public final int compare(Object first, Object second) {
            CardType firstType = (CardType)first;
            CardType secondType = (CardType)second;
            // A priority of 3 against 5 gives -2, so the first type sorts earlier; equal
            // priorities give 0 and keep no particular order.
            return firstType.aiPriority - secondType.aiPriority;
        }
    }

    /**
     * Sets the defaults that setProps does not touch (affiliation, aiPriority) and forcedPlayNow,
     * which the setup presets set again later.
     */
    public CardType(){
        affiliation = Affiliation.NONE;
        forcedPlayNow = false;
        aiPriority = 0;
        // The task reads gameStage only when it runs, so building it here before setGame is called
        // is fine; the true flag picks the player's hand and false the enemy's.
        reorderCardsInMyHandTask = new Runnable() {
            @Override
            public final void run() {
                gameStage.arrangeHand(true, false);
            }
        };
        reorderCardsInEnemyHandTask = new Runnable() {
            @Override
            public final void run() {
                gameStage.arrangeHand(false, false);
            }
        };
    }

    public enum ChallengeCardType {
        MELEE_MINION,
        CASTER_MINION,
        SIEGE_MINION,
        SUPER_MINION,
        GROMP,
        RAZORBEAK,
        WOLF,
        CRAB,
        BLUE_SENTINEL,
        RED_BRAMBLEBACK,
        KRUG,
        CLOUD_DRAKE,
        OCEAN_DRAKE
    }

    public enum CardId {
        WARDING_TOTEM,
        ARCANE_SWEEPER,
        BRUSH,
        FOG_OF_WAR,
        MELEE_MINION,
        CASTER_MINION,
        SIEGE_MINION,
        SUPER_MINION,
        GROMP,
        RAZORBEAK,
        CRAB,
        WOLF,
        BLUE_SENTINEL,
        RED_BRAMBLEBACK,
        HEALTH_POTION,
        YORDLE_SNAP_TRAP,
        KRUG,
        BARON,
        HERALD,
        OCEAN_DRAKE,
        INFERNAL_DRAKE,
        ELDER_DRAGON,
        MOUNTAIN_DRAKE,
        CLOUD_DRAKE,
        IRONBACK,
        OCKLEPOD,
        PLUNDERCRAB,
        RAZORFIN,
        PORO_KING,
        VILEMAW,
        OBLITERATOR,
        SIEGE_BANNER,
        CHARGE_BOT,
        WRAITH,
        CHAOS_RIDER,
        PRACTICE_DUMMY,
        FIORA,
        FIORA_ULTI,
        GALIO,
        GALIO_ULTI,
        GAREN,
        GAREN_ULTI,
        LUX,
        LUX_ULTI,
        BLADEWORK,
        WINDS_OF_WAR,
        SHIELD_OF_DURAND,
        DECISIVE_STRIKE,
        DEMACIAN_STANDARD,
        GOLDEN_AEGIS,
        LUCENT_SINGULARITY,
        DARIUS,
        DARIUS_ULTI,
        DRAVEN,
        DRAVEN_ULTI,
        KATARINA,
        KATARINA_ULTI,
        LEBLANC,
        LEBLANC_ULTI,
        APPREHEND,
        SOUL_FURNACE,
        BLOOD_OF_NOXUS,
        NOXTORAA,
        SKAARL,
        NOXIOUS_BLAST,
        ASHE,
        ASHE_ULTI,
        TRYNDAMERE,
        GRAGAS,
        LISSANDRA,
        LISSANDRA_ULTI,
        UNDERTOW,
        ICEBORN_GAUNTLET,
        GUARDIANS_HORN,
        GREGOR,
        LYTE,
        GEEVES
    }

    public enum MinionType {
        FIGHTER,
        MARKSMAN,
        TANK,
        NONE,
        BUFF
    }

    public enum Affiliation {
        NONE,
        FRELJORD,
        DEMACIA,
        NOXUS
    }

    public int attack;
    /**
     * The board instance this definition belongs to; combat handlers dereference it, so
     * setGameCard must be called first.
     */
    public BoardCard gameCard;
    /**
     * Copied from game.battleStage in setGame; it stays null until then, and setup then skips
     * loadGameAssets.
     */
    public BattleStage2 gameStage;
    public int health;
    public int mana;
    public String cardName;
    /**
     * Keeps the name passed to setup, while cardName may later be replaced by setProps.
     */
    public String cardOriginalName;
    public String description;
    public String textureName;
    public CardId cardType;
    public MinionType minionType;
    public boolean isMinion;
    public boolean cannotTargetNexus;
    public boolean canBePlacedOnFrontLine;
    public boolean canBePlacedOnBackLine;
    public boolean eventTargetsEnemyBoard;
    public boolean eventTargetsEnemyFrontLine;
    public boolean eventTargetsEnemyBackLine;
    public boolean eventTargetsMyBoard;
    protected boolean eventTargetsMyFrontLine;
    protected boolean eventTargetsMyBackLine;
    public boolean eventTargetsEnemy;
    public boolean eventTargetsAlly;
    public boolean hasInstantActionOnEnemy;
    public boolean hasInstantActionOnEnemyBoard;
    public boolean hasInstantActionOnEnemyFrontLine;
    public boolean hasInstantActionOnEnemyBackLine;
    public boolean hasInstantActionOnAlly;
    public boolean hasInstantActionOnAllyBoard;
    public boolean hasInstantActionOnAllyFrontLine;
    public boolean hasInstantActionOnAllyBackLine;
    public boolean isTotem;
    public boolean forcedPlayNow;
    public Affiliation affiliation;
    public int aiPriority;

    /**
     * Display text for each challenge card type; each enum constant has exactly one entry, added
     * in declaration order.
     */
    public static com.badlogic.gdx.utils.ArrayMap<ChallengeCardType, String> CARD_TYPES_FOR_CHALLENGES_NAMES = new com.badlogic.gdx.utils.ArrayMap<ChallengeCardType, String>() {

        {
            put(ChallengeCardType.MELEE_MINION, "Melee Minion");
            put(ChallengeCardType.CASTER_MINION, "Caster Minion");
            put(ChallengeCardType.SIEGE_MINION, "Siege Minion");
            put(ChallengeCardType.SUPER_MINION, "Super Minion");
            put(ChallengeCardType.GROMP, "Gromp");
            put(ChallengeCardType.RAZORBEAK, "Crimson Raptor");
            put(ChallengeCardType.WOLF, "Murk Wolf");
            put(ChallengeCardType.CRAB, "Rift Scuttler");
            put(ChallengeCardType.BLUE_SENTINEL, "Blue Sentinel");
            put(ChallengeCardType.RED_BRAMBLEBACK, "Red Brambleback");
            put(ChallengeCardType.KRUG, "Ancient Krug");
            put(ChallengeCardType.CLOUD_DRAKE, "Cloud Drake");
            put(ChallengeCardType.OCEAN_DRAKE, "Ocean Drake");
        }
    };

    private ValorArenaGame game;
    private final Runnable reorderCardsInMyHandTask;
    private final Runnable reorderCardsInEnemyHandTask;

    /**
     * Must be called before setup so that setup sees a non-null gameStage and loads assets.
     */
    public void setGame(ValorArenaGame game){
        this.game = game;
        gameStage = game.battleStage;
    }

    /**
     * Totem preset: isMinion and isTotem are set, the card can go on either line,
     * cannotTargetNexus is true, and every event and instant-action target flag is false.
     */
    protected void setupTotem(String cardName, int mana, int attack, int health, String textureName, String description, MinionType minionType){
        setProps(cardName, mana, attack, health, textureName, description, minionType, true, true, true, true, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, true, false);
    }

    /**
     * Minion preset: the same as a totem except that it may target the Nexus and is not a totem;
     * all target flags are false.
     */
    protected void setupMinion(String cardName, int mana, int attack, int health, String textureName, String description, MinionType minionType){
        setProps(cardName, mana, attack, health, textureName, description, minionType, true, false, true, true, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false, false);
    }

    /**
     * Instant preset: mana, attack and health are 0, the card is not a minion and cannot be placed
     * on a line, and forcedPlayNow is true. The ally/enemy arguments are reordered into setProps'
     * enemy-first order.
     */
    protected void setupInstantAction(String cardName, String textureName, String description, MinionType minionType, boolean cannotTargetNexus,
                                   boolean onAlly, boolean onAllyBoard, boolean onAllyFrontLine, boolean onAllyBackLine, boolean onEnemy, boolean onEnemyBoard, boolean onEnemyFrontLine, boolean onEnemyBackLine){
        setProps(cardName, 0, 0, 0, textureName, description, minionType, false, cannotTargetNexus, false, false, false, false, false, false, false,
                false, false, false, onEnemy, onEnemyBoard, onEnemyFrontLine, onEnemyBackLine, onAlly, onAllyBoard, onAllyFrontLine, onAllyBackLine, false, true);
    }

    /**
     * Action preset: targetsEnemySameLine feeds eventTargetsEnemyBoard and targetsMySameLine feeds
     * eventTargetsMyBoard; every instant flag, isTotem and forcedPlayNow are false.
     */
    protected void setupActionCard(String cardName, int mana, int attack, int health, String textureName, String description, MinionType minionType,
                                          boolean cannotTargetNexus, boolean canOnFront, boolean canOnBack, boolean targetsEnemySameLine, boolean targetsEnemyFront, boolean targetsEnemyBack, boolean targetsMySameLine,
                                          boolean targetsMyFront, boolean targetsMyBack, boolean targetsAnyEnemy, boolean targetsAnyAlly){
        setProps(cardName, mana, attack, health, textureName, description, minionType, false, cannotTargetNexus, canOnFront, canOnBack, targetsEnemySameLine, targetsEnemyFront, targetsEnemyBack, targetsMySameLine, targetsMyFront,
                targetsMyBack, targetsAnyEnemy, targetsAnyAlly, false, false, false, false, false, false, false, false, false, false);
    }

    /**
     * Overwrites every stat and flag in one call, so a later call fully replaces an earlier
     * preset. cardType, cardOriginalName, gameCard, affiliation and aiPriority are left untouched.
     */
    protected void setProps(String cardName, int mana, int attack, int health, String textureName, String description,
                                          MinionType minionType, boolean isMinion, boolean cannotTargetNexus,
                                          boolean canBePlacedOnFrontLine, boolean canBePlacedOnBackLine, boolean eventTargetsEnemyBoard, boolean eventTargetsEnemyFrontLine,
                                          boolean eventTargetsEnemyBackLine, boolean eventTargetsMyBoard, boolean eventTargetsMyFrontLine,
                                          boolean eventTargetsMyBackLine, boolean eventTargetsEnemy, boolean eventTargetsAlly,
                                          boolean hasInstantActionOnEnemy, boolean hasInstantActionOnEnemyBoard, boolean hasInstantActionOnEnemyFrontLine,
                                          boolean hasInstantActionOnEnemyBackLine, boolean hasInstantActionOnAlly, boolean hasInstantActionOnAllyBoard,
                                          boolean hasInstantActionOnAllyFrontLine, boolean hasInstantActionOnAllyBackLine, boolean isTotem, boolean forcedPlayNow){
        this.cardName = cardName;
        this.mana = mana;
        this.attack = attack;
        this.health = health;
        this.textureName = textureName;
        this.minionType = minionType;
        this.description = description;
        this.isMinion = isMinion;
        this.cannotTargetNexus = cannotTargetNexus;

        this.canBePlacedOnFrontLine = canBePlacedOnFrontLine;
        this.canBePlacedOnBackLine = canBePlacedOnBackLine;

        this.eventTargetsEnemyBoard = eventTargetsEnemyBoard;
        this.eventTargetsEnemyFrontLine = eventTargetsEnemyFrontLine;
        this.eventTargetsEnemyBackLine = eventTargetsEnemyBackLine;
        this.eventTargetsMyBoard = eventTargetsMyBoard;
        this.eventTargetsMyFrontLine = eventTargetsMyFrontLine;
        this.eventTargetsMyBackLine = eventTargetsMyBackLine;
        this.eventTargetsEnemy = eventTargetsEnemy;
        this.eventTargetsAlly = eventTargetsAlly;

        this.hasInstantActionOnEnemy = hasInstantActionOnEnemy;
        this.hasInstantActionOnEnemyBoard = hasInstantActionOnEnemyBoard;
        this.hasInstantActionOnEnemyFrontLine = hasInstantActionOnEnemyFrontLine;
        this.hasInstantActionOnEnemyBackLine = hasInstantActionOnEnemyBackLine;
        this.hasInstantActionOnAlly = hasInstantActionOnAlly;
        this.hasInstantActionOnAllyBoard = hasInstantActionOnAllyBoard;
        this.hasInstantActionOnAllyFrontLine = hasInstantActionOnAllyFrontLine;
        this.hasInstantActionOnAllyBackLine = hasInstantActionOnAllyBackLine;

        this.isTotem = isTotem;
        this.forcedPlayNow = forcedPlayNow;
    }

    // Card types are looked up by name: "Card Name" -> Card.CardNameCardType
    public static CardType getCardTypeClassForName(ValorArenaGame game, String name){
        // "Health Potion" loads com.dalderel.valorarena2.GameObject.Card.Card.HealthPotionCardType,
        // then setup maps it to CardId.HEALTH_POTION.
        CardType cardtype = null;
        try{
            // The spaces in the name are stripped, and the class must sit in the ...Card.Card
            // package with a CardType suffix; if the class is missing, the exception skips the
            // assignment and the method returns null.
            cardtype = (CardType)ClassReflection.newInstance(ClassReflection.forName((new StringBuilder()).append("com.dalderel.valorarena2.GameObject.Card.Card.").append(name.replace(" ", "")).append("CardType").toString()));
			if (cardtype == null){
				throw new Exception((new StringBuilder()).append("No class available: com.dalderel.valorarena2.GameObject.Card.Card.").append(name.replace(" ", "")).append("CardType").toString());
			}
			// setGame comes first because setup checks gameStage to decide whether to load assets.
			cardtype.setGame(game);
            cardtype.setup(name);
        }catch(Exception exception){
            // Exceptions are logged and swallowed. If setGame or setup throws, cardtype was
            // already assigned, so the caller still gets that instance rather than null.
            game.lobbyStageFactory.logException(exception);
            exception.printStackTrace();
        }
        return cardtype;
    }

    public void setGameCard(BoardCard card){
        gameCard = card;
        // Runs the subclass hook right after the board card is linked, so overrides can use
        // gameCard.
        setupWithGameCard();
    }

    public void setup(String name){
        // "Yordle Snap Trap" becomes YORDLE_SNAP_TRAP; a name with no matching constant makes
        // valueOf throw IllegalArgumentException.
        cardType = CardId.valueOf(name.toUpperCase(Locale.US).replace(" ", "_"));
        cardName = name;
        cardOriginalName = name;
        if(gameStage != null)
            loadGameAssets();
    }

    /**
     * Hook for subclasses; called from setGameCard once gameCard is non-null.
     */
    public void setupWithGameCard(){

    }

    /**
     * Hook for subclasses; called from setup only when gameStage is non-null.
     */
    protected void loadGameAssets(){

    }

    /**
     * The default ignores cardId and always returns an AttackEffect for the given card.
     */
    public SpellEffect createActionAnimationProvider(CardId cardId, BattleStage2 battleStage, BoardCard card){
        return new AttackEffect(battleStage, card);
    }

    /**
     * The default ignores cardId and always returns a BasicSoundEffect.
     */
    public SoundEffectBase createSoundProvider(CardId cardId, BattleStage2 battleStage, BoardCard card){
        return new BasicSoundEffect(battleStage, card);
    }

    @Override
    public String toString(){
        return cardName;
    }

    public void thisCardAttackedOtherCard(BoardCard card){

    }

    /**
     * Applies this card's defensive rules to the attacker, then posts a hand rearrangement for the
     * attacker's side.
     */
    public void thisCardGotAttacked(BoardCard attacker){
        // Only a defender of type FIGHTER hits back, passing 1 to takeDamage as the message
        // describes.
        if (minionType == MinionType.FIGHTER) {
            attacker.takeDamage(gameCard, false, 1, true);
            gameStage.hudStage.showMessage("Fighter cards always return 1 damage when attacked.");
        }
        // A MARKSMAN attacker skips the line-damage penalty entirely.
        if (attacker.cardData.minionType != MinionType.MARKSMAN){
            // The penalty applies only when the defender's laneIndex flag is false; the HUD text
            // describes this case as the back line.
            if(!gameCard.laneIndex){
                if(attacker.friendly && !gameStage.enemyBoard.isFrontEmpty() && attacker.cardData.isMinion ||
                        !attacker.friendly && !gameStage.playerBoard.isFrontEmpty() && attacker.cardData.isMinion){
                    // The damaging line is the defending side's front line, so the attacker takes
                    // the penalty only if that line has a card and the attacker is a minion.
                    attacker.takeLineDamage(attacker.friendly?gameStage.enemyBoard.frontLine:gameStage.playerBoard.frontLine);
                    gameStage.hudStage.showMessage("Unless card is a Marksman, attack on a back line will damage it for 2 when there's at least 1 minion in the front line.");
                    gameStage.game.analytics.play("sound/card/attack_by_thunder.ogg");
                }
            }
        }
        // Rearranging is posted to the application thread so it runs after this combat step.
        if(attacker.friendly)
            Gdx.app.postRunnable(reorderCardsInMyHandTask);
        else
            Gdx.app.postRunnable(reorderCardsInEnemyHandTask);
    }

    public void cardPlayedOnEnemyLine(BoardLanes board, boolean flag){

    }

    public void beginTurn(boolean flag){

    }

    public void beginTurnOnEnemyBoard(boolean flag){

    }

    /**
     * The default returns true; subclasses can return false from this hook.
     */
    public boolean onCardDestroyed(){
        return true;
    }

    public void beforeCardAttackingOtherCard(BoardCard card){

    }

    /**
     * Paired with getTestCanAttackEnemyCardNowFailedText: an override that returns false should
     * also provide the reason text, which is empty by default.
     */
    public boolean testCanAttackEnemyCardNow(BoardCard card){
        return true;
    }

    public String getTestCanAttackEnemyCardNowFailedText(){
        return "";
    }

    public void cardAttackedNexus(final BoardCard attacker, final NexusObject nexus){
        // Checks for a lethal blow before damage is applied: banner health 3 and total attack 4
        // give -1, so the stage pauses and requests a redraw.
        if(nexus.banner.health - attacker.totalAttack() <= 0){
            gameStage.paused = true;
            gameStage.redrawRequested = true;
        }
        boolean showMsg = false;
        // Each non-empty defending line hits the attacker back
        if((attacker.friendly && !gameStage.enemyBoard.isFrontEmpty() || !attacker.friendly && !gameStage.playerBoard.isFrontEmpty())) {
            // Front-line retaliation happens at once; back-line retaliation below is delayed by
            // 0.5 seconds, so the two hits play in sequence.
            attacker.takeLineDamage(attacker.friendly ? gameStage.enemyBoard.frontLine : gameStage.playerBoard.frontLine);
			gameStage.game.analytics.play("sound/card/attack_by_thunder.ogg");
            showMsg = true;
        }
        if((attacker.friendly && !gameStage.enemyBoard.isBackEmpty() || !attacker.friendly && !gameStage.playerBoard.isBackEmpty())) {
            // Scheduled through PauseMonitor; the task reads gameStage and attacker when it fires,
            // not now.
            PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
				@Override
				public final void run() {
					attacker.takeLineDamage(attacker.friendly ? gameStage.enemyBoard.backLine : gameStage.playerBoard.backLine);
					gameStage.game.analytics.play("sound/card/attack_by_thunder.ogg");
				}
			}, 0.5f);
            showMsg = true;
        }
        // Only for nexus kind 5 is the announcer warning scheduled, and only once, because
        // nexusWarned stays true afterward.
        if(nexus.kind == 5) {
            AnnouncerManager announcer = nexus.arena.musicPlayer;
            if(!announcer.nexusWarned){
                announcer.nexusWarned = true;
                PauseMonitor.schedule(new AnnouncerManager.NexusWarningTask(announcer), 1.0F);
            }
        }
        // The attack is negated: a total attack of 4 gives -4, and the challenge report receives
        // the positive 4.
        int nexusDamage = -attacker.totalAttack();
        // Nexus kind 5 is excluded from challenge damage reporting.
        if(nexus.kind != 5)
            nexus.arena.game.network.report(ChallengeManager.ChallengeType.DEAL_SOME_DAMAGE_TO_NEXUS, -nexusDamage, attacker, null);
        // The banner health is set even when the lethal check above has already paused the stage.
        nexus.banner.setHealth(nexusDamage, true);
        // The explanation appears one second later, and only when a line hit back and the battle
        // is not paused.
        if(showMsg) {
            BattleStage hud = gameStage.hudStage;
            if(!hud.battle.paused) {
                BattleStage.MessageTask.setText(hud.messageTask, "[BLACK]".concat("When attacking enemy Nexus you'll get 2 damage from each non empty line."));
                PauseMonitor.schedule(hud.messageTask, 1.0F);
            }
        }
    }

    public void instantPlayedOnBoard(BoardCard card, BoardLanes board, boolean flag, boolean flag1){

    }

    public boolean testCanPlaceOnBoardNow(){
        return true;
    }

    public String getTestCanPlaceOnBoardNowFailedText(){
        return "";
    }

    public void cardPlacedOnBoard(BoardLanes board){
        // Every card on the receiving board is notified, then every card on the opposing board. A
        // board that is neither the player's nor the enemy's gets only the first loop.
        for(BoardCard boardCard : board.getAllCards())
            boardCard.cardData.otherCardWasPlacedOnThisBoard(gameCard);

        // The branch compares board references, so only the stage's own two board objects are
        // recognized.
        if(board == gameStage.playerBoard){
            for(BoardCard enemyCard : gameStage.enemyBoard.getAllCards())
                enemyCard.cardData.otherCardWasPlacedOnEnemyBoard(gameCard);

        }else if(board == gameStage.enemyBoard){
            for(BoardCard playerCard : gameStage.playerBoard.getAllCards())
                playerCard.cardData.otherCardWasPlacedOnEnemyBoard(gameCard);

        }
    }

    protected void otherCardWasPlacedOnThisBoard(BoardCard card){

    }

    protected void otherCardWasPlacedOnEnemyBoard(BoardCard card){

    }

    public boolean testCanPlaceOnAllyNow(BoardCard card){
        return true;
    }

    public String getTestCanPlaceOnAllyNowFailedText(BoardCard card){
        return "";
    }

    public void cardPlacedOnAlly(BoardCard card){
        // removeValue with identity true removes this exact BoardCard, not an equal one.
        gameStage.playerHand.removeValue(gameCard, true);
        // The side is chosen by the placed card's friendly flag, not by the ally it was placed on.
        if(gameCard.friendly)
            Gdx.app.postRunnable(reorderCardsInMyHandTask);
        else
            Gdx.app.postRunnable(reorderCardsInEnemyHandTask);
    }

}
