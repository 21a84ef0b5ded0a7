/*
 * Runs a scripted tutorial match on top of TurnCallbacks. A fixed list of TutorialStep pages is
 * shown one at a time in a TutorialWindow overlay, and both decks are fixed name lists served in
 * order, so the hand and board match what each page says. A page either waits for the overlay's
 * NEXT prompt, or enables one card and installs a TutorialListener. The turn callbacks forward
 * game events to that listener, which schedules advance after a delay. onAction and onManaChanged
 * play the enemy side through game.actionQueue, and once stepIndex passes the last page an
 * EnemyDeck AI takes over.
 */
package com.dalderel.valorarena2.enemy;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.Card.CardType.CardId;
import com.dalderel.valorarena2.GameObject.lanes.CardSlot;
import com.dalderel.valorarena2.Util.AppContext;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.callbacks.CardPlayAction;
import com.dalderel.valorarena2.callbacks.DealCardAction;
import com.dalderel.valorarena2.callbacks.MoveCardAction;
import com.dalderel.valorarena2.callbacks.PanelHideAction;
import com.dalderel.valorarena2.callbacks.PanelShowAction;
import com.dalderel.valorarena2.callbacks.SelectTargetAction;
import com.dalderel.valorarena2.callbacks.TurnAction;
import com.dalderel.valorarena2.hud.TutorialWindow;
import com.dalderel.valorarena2.lobby.BattleStage2;

/**
 * Holds the step cursor, the active listener and both scripted decks. Any change of page only
 * takes effect when showStep runs, which advance does after moving the cursor.
 */
final public class TutorialScreen extends TurnCallbacks {
   /**
    * Event hooks with empty defaults. A step's anonymous subclass overrides only the event it
    * waits for, so any other event reaches an empty method and the tutorial stays on that page.
    */
   public class TutorialListener {
      public void onPlaced() {}
      public void onAttacked() {}
      public void onEnter() {}
      public void onNextTurn() {}

      public void onFinished() {}
   }

   /**
    * One tutorial page. area holds either two values, the overlay anchor passed to positionAt, or
    * six values, where indexes 2 to 5 are the x, y, width and height of the highlight mask drawn
    * by showStep.
    */
   public final class TutorialStep {
      public String text;
      boolean highlight;
      float[] area;
      TutorialListener callback;
      PauseMonitor.ScheduledTask action;

      /**
       * True means the page is closed through the overlay's NEXT prompt; only the interactive
       * constructor clears it.
       */
      boolean waitForNext = true;

      public TutorialStep(String txt, boolean h, float[] area) {
         text = txt;
         highlight = h;
         this.area = area;
      }

      public TutorialStep(String txt, float[] area) {
         text = txt;
         this.area = area;
         highlight = false;
      }

      /**
       * Interactive page: it has no NEXT prompt, action runs when the page is shown, and callback
       * becomes the active listener. area must be non-null, since showStep reads area[0] and
       * area[1] for such pages without a check.
       */
      public TutorialStep(String txt, float[] area, PauseMonitor.ScheduledTask action, TutorialListener callback) {
         text = txt;
         this.area = area;
         waitForNext = false;
         this.action = action;
         this.callback = callback;
      }
   }

   /**
    * Listener of the current page, or null when the page has none; every turn callback checks it
    * for null before forwarding.
    */
   private TutorialListener listener;

   /**
    * Set together with choice by onManaChanged and onDamage; choice keeps the last mode or choice
    * value passed in.
    */
   private boolean waiting;
   private int choice;

   /**
    * Player deck in draw order, 20 names; duplicates such as Gromp or Krug are separate cards.
    * Pages that call playerHand.get(0) rely on this order putting the card they name first in hand
    * at that moment.
    */
   private Array<String> playerMinionNames = new Array<String>() {{
      add("Melee Minion");
      add("Siege Minion");
      add("Gromp");
      add("Yordle Snap Trap");
      add("Lux");
      add("Red Brambleback");
      add("Caster Minion");
      add("Bladework");
      add("Herald");
      add("Garen");
      add("Plundercrab");
      add("Krug");
      add("Razorbeak");
      add("Gromp");
      add("Poro King");
      add("Razorfin");
      add("Razorbeak");
      add("Health Potion");
      add("Krug");
      add("Infernal Drake");
   }};
   /**
    * Enemy deck in draw order, 21 names. The constructor moves every one into enemyDeck, leaving
    * this list empty; onAction takes the first four and each onManaChanged takes one more.
    */
   private Array<String> enemyMinionNames = new Array<String>() {{
      add("Warding Totem");
      add("Super Minion");
      add("Caster Minion");
      add("Siege Minion");
      add("Melee Minion");
      add("Krug");
      add("Super Minion");
      add("Razorbeak");
      add("Wolf");
      add("Blue Sentinel");
      add("Wolf");
      add("Melee Minion");
      add("Krug");
      add("Melee Minion");
      add("Cloud Drake");
      add("Infernal Drake");
      add("Mountain Drake");
      add("Ocean Drake");
      add("Elder Dragon");
      add("Ocean Drake");
      add("Herald");
   }};

   /**
    * Index of the page now shown; showStep treats any value at or past steps.size as the end of
    * the tutorial.
    */
   private int stepIndex = 0;
   private TutorialWindow overlay;
   /**
    * Shared task that moves to the next page. Listener callbacks schedule it with a delay, for
    * example 1.5 seconds after a placement, so the result of the move is visible before the next
    * page.
    */
   PauseMonitor.ScheduledTask advanceAction = new PauseMonitor.ScheduledTask() {
      public void run() {
         advance();
      }
   };

   /**
    * The pages are built in an instance initializer of this anonymous Array. The anonymous tasks
    * below read game only when a page is shown, not when the list is built.
    */
   private Array<TutorialStep> steps = new Array<TutorialStep>() {{
      add(new TutorialStep("Hi! Welcome to the Valor Arena!\n\n" +
                           "Valor Arena is an easy to learn, but difficult to master epic card game based on the League of Legends universe.",
                           false, null));
      add(new TutorialStep("Let's begin the tutorial.\n\nFirst let's look at the game area.", false, null));
      // Six-value area: the overlay anchor is 0.5, 1, and the highlight is 660 by 800 at 630, 390.
      add(new TutorialStep("This is the Game Arena.\n\nIt has 2 boards.", true, new float[]{0.5f, 1f, 630f, 390f, 660f, 800f}));
      add(new TutorialStep("Your board is on the bottom.", true, new float[]{0.5f, 1f, 630f, 290f, 660f, 200f}));
      add(new TutorialStep("The enemy Board is on top.", true, new float[]{0.5f, 0f, 630f, 550f, 660f, 200f}));
      add(new TutorialStep("Each player has his Nexus that he has to defend.\n" +
                           "You must destroy the enemy Nexus to win the game.\n" +
                           "You will lose the game if your Nexus is destroyed.", false, null));
      add(new TutorialStep("These are the Mana Points.", true, new float[]{0.5f, 1f, 830f, 290f, 80f, 240f}));
      add(new TutorialStep("You spend Mana Points to play cards from your hand.\n\n" +
                           "Each player's Mana Points have a set maximum when the game starts.", false, null));
      add(new TutorialStep("At the beginning of each Turn the maximum amount is raised by 1, up to 12 Mana.", false, null));
      add(new TutorialStep("When the game starts, each player is given 3 cards from their shuffled deck.\n\n" +
                           "One of the players is randomly selected to carry out the first turn.", false, null));
      add(new TutorialStep("The other Player gets an additional Warding Totem card as a compensation for being second.", false, null));
      add(new TutorialStep("You are the first Player to play this time, so your Enemy got the Warding Totem.", false, null));
      add(new TutorialStep("At the beginning of every turn, current player will get one card from his deck.", false, null));
      add(new TutorialStep("This is your Hand.", true, new float[]{0.5f, 0.5f, 625f, 25f, 500f, 130f}));
      add(new TutorialStep("This is a Melee Minion card.", true, new float[]{0.5f, 0.5f, 462f, 20f, 100f, 100f}));
      add(new TutorialStep("It is a Minion card, which means you can put it on your Board and it will " +
                           "stay there until killed. It doesn't have any special abilities meaning it does nothing " +
                           "more than attacking Enemy Minions or Nexus.", false, null));
      add(new TutorialStep("It costs 1 Mana.", true, new float[]{0.5f, 0.5f, 462f, 60f, 45f, 45f}));
      add(new TutorialStep("This means you have to have at least 1 Mana Point to play it.", false, null));
      add(new TutorialStep("It has 1 Attack", true, new float[]{0.5f, 0.5f, 430f, 50f, 45f, 45f}));
      add(new TutorialStep("This means that when it attacks an Enemy Minion, it will reduce its Health by 1.", false, null));
      add(new TutorialStep("It has 1 Health.", true, new float[]{0.5f, 0.5f, 498f, 50f, 45f, 45f}));
      add(new TutorialStep("When Minion's health drops to 0 it is killed and removed from the Board.", false, null));
      add(new TutorialStep("As you currently have more Mana Points than the Melee Minion costs," +
                           " you can place it on your side of the Board.", false, null));
      add(new TutorialStep("Each side of the Board is divided to Front Line and Back Line.", false, null));
      add(new TutorialStep("For now let's place the Melee Minion card from your hand to the Front Line.\n\n" +
                           "While placing the Minion you will see placing marker.\n\n" +
                           "Also notice how keeping the screen pressed zooms the Card in and lets you view it up close.", false, null));
      // The two-value area only positions the overlay. The action makes the first hand card
      // pickable and bars it from the back line, so it can only go to the front line; onPlaced
      // then advances 1.5 seconds later.
      add(new TutorialStep("Drag the Melee Minion to the Front Line now.", new float[]{0.5f, 1f},
                           new PauseMonitor.ScheduledTask() {
                              public void run() {
                                 game.playerHand.get(0).pickable = true;
                                 game.playerHand.get(0).cardData.canBePlacedOnBackLine = false;
                              }
                           },
                           new TutorialListener() {
                              public void onPlaced() {
                                 PauseMonitor.schedule(advanceAction, 1.5f);
                              }
                           }));
      add(new TutorialStep("Great! You've placed your first Minion on the Board!\n\n" +
                           "You have 3 more cards, but we want to play the Siege Minion next." +
                           " Gromp will not do much now and the Yordle Snap Trap can be placed on Enemy Minions only.", false, null));
      // Same pattern with the front line barred, so the card now first in hand, the Siege Minion,
      // can only go to the back line.
      add(new TutorialStep("Go ahead and place the Siege Minion on the Back Line now.", new float[]{0.5f, 1f},
                           new PauseMonitor.ScheduledTask() {
                              public void run() {
                                 game.playerHand.get(0).pickable = true;
                                 game.playerHand.get(0).cardData.canBePlacedOnFrontLine = false;
                              }
                           },
                           new TutorialListener() {
                              public void onPlaced() {
                                 PauseMonitor.schedule(advanceAction, 1.5f);
                              }
                           }));
      add(new TutorialStep("Nice. Minions placed on Back Line are protected by Minions on the Front Line.\n\n" +
                           "Attacking Minions on the Back Line when there's at least 1 Minion on the Front Line causes " +
                           "instant 2 point Health loss penalty to the attacking Minion.", false, null));
      add(new TutorialStep("This is the Next Turn button. Since there's not much else you can do for now, let's end your turn." +
                           " This will begin the enemy turn.", true, new float[]{0.5f, 1f, 813f, 430f, 135f, 60f}));
      // Only the Next Turn control is made pickable. onRefresh forwards to onNextTurn, which
      // advances after 0.5 seconds.
      add(new TutorialStep("Click the Next Turn button now.", new float[]{0.5f, 1f},
                           new PauseMonitor.ScheduledTask() {
                              public void run() {
                                 game.turnManager.pickable = true;
                              }
                           },
                           new TutorialListener() {
                              public void onNextTurn() {
                                 PauseMonitor.schedule(advanceAction, 0.5f);
                              }
                           }));
      // Interactive constructor with a null action and a null callback. There is no NEXT prompt
      // and listener is cleared, so nothing in this class moves past this page; only an outside
      // call to advance does.
      add(new TutorialStep("It's now the Enemy turn to place Cards.", new float[]{0.5f, 0f}, null, null));
      add(new TutorialStep("Enemy finished placing his minions on the Board.\n\n" +
                           "Let's go over them.", new float[]{0.5f, 0.3f}));
      add(new TutorialStep("This is the Warding Totem - it's the complimentary card your Enemy got for being second.",
                           true, new float[]{0.5f, 0.3f, 615f, 510f, 115f, 110f}));
      add(new TutorialStep("Warding Totems cannot attack, but they block you from attacking Back Line and Nexus right away.",
                           false, new float[]{0.5f, 0.3f}));
      add(new TutorialStep("Warding Totem is a Tank. You can tell by the Aegis Shield and the Tank icon in the zoom in.",
                           false, new float[]{0.5f, 0.3f}));
      add(new TutorialStep("When there's a Tank on the Front Line or Back Line you won't be able to attack any other Card on that Line." +
                           "\n\nTank has to be destroyed first.", false, new float[]{0.5f, 0.3f}));
      add(new TutorialStep("This is a Super Minion.", true, new float[]{0.5f, 0.3f, 615f, 600f, 115f, 110f}));
      add(new TutorialStep("Super Minion is a Fighter. You can tell by Garen's Swords on the side and the Fighter icon " +
                           "in the zoom in.", new float[]{0.5f, 0.3f}));
      add(new TutorialStep("Fighter Minions always return 1 damage when attacked.", new float[]{0.5f, 0.3f}));
      add(new TutorialStep("Let's get to your Hand.", false, null));
      add(new TutorialStep("This is Gromp.", true, new float[]{0.5f, 0.5f, 462f, 20f, 100f, 100f}));
      add(new TutorialStep("Gromp is a Tank, just like the Warding Totem, but it can deal Damage as it has 3 points of Attack.",
                           new float[]{0.5f, 0.7f}));
      add(new TutorialStep("Place Gromp on the Back Line. This way the Enemy will not be able to attack your Siege Minion until Gromp is killed.",
                           new float[]{0.5f, 1f},
                           new PauseMonitor.ScheduledTask() {
                              public void run() {
                                 game.playerHand.get(0).pickable = true;
                                 game.playerHand.get(0).cardData.canBePlacedOnFrontLine = false;
                              }
                           },
                           new TutorialListener() {
                              public void onPlaced() {
                                 PauseMonitor.schedule(advanceAction, 1.5f);
                              }
                           }));
      add(new TutorialStep("You have 1 Mana point left and a Yordle Snap Trap that costs exactly 1 mana point.",
                           new float[]{0.5f, 0.7f}));
      add(new TutorialStep("Yordle Snap Trap is an Action Card which means that it can be played on Minions already placed on the Board." +
                           " It applies an effect on them.", new float[]{0.5f, 0.7f}));
      add(new TutorialStep("Playing the Yordle Snap Trap on the Warding Totem to stun it makes no sense as the Warding Totem cannot " +
                           "deal Damage anyway.", new float[]{0.5f, 1f}));
      // The first enemy front line card is set not pickable. The listener waits for onEnter, which
      // onPause forwards, and advances after 5 seconds.
      add(new TutorialStep("Play Yordle Snap Trap on the Super Minion.", new float[]{0.5f, 1f},
                           new PauseMonitor.ScheduledTask() {
                              public void run() {
                                 game.playerHand.get(0).pickable = true;
                                 game.enemyBoard.frontLine.get(0).card.pickable = false;
                              }
                           },
                           new TutorialListener() {
                              public void onEnter() {
                                 PauseMonitor.schedule(advanceAction, 5f);
                              }
                           }));
      add(new TutorialStep("Back to Minions on the Board.", new float[]{0.5f, 0.7f}));
      add(new TutorialStep("As you probably noticed, all Minions you place on the Board have to wait until next Turn to be able to do something.",
                           new float[]{0.5f, 0.7f}));
      add(new TutorialStep("This turn both Minions placed in the previous one can go on and Attack enemy Minions.", new float[]{0.5f, 0.7f}));
      add(new TutorialStep("Remember that attacking for the exact amount of the enemy Health is usually a most effective move.", new float[]{0.5f, 1f}));
      add(new TutorialStep("Also don't attack the Back Line until there's a Minion on the Front Line.\n\n" +
                           "Doing so will hurt the attacking Minion for 2 damage.",
                           new float[]{0.5f, 1f}));
      add(new TutorialStep("Warding Totem has exactly as much Health as the Siege Minion's Attack.", new float[]{0.5f, 1f}));
      // Before the attack, the player's back line card gets cannotTargetNexus. Of the enemy cards,
      // only the first front line card is made pickable, and the first back line card is not. Both
      // player lines are then laid out again.
      add(new TutorialStep("Go ahead and drag the Siege Minion to attack the Warding Totem.", new float[]{0.5f, 1f},
                           new PauseMonitor.ScheduledTask() {
                              public void run() {
                                 game.playerBoard.backLine.get(0).card.pickable = true;
                                 game.playerBoard.backLine.get(0).card.cardData.cannotTargetNexus = true;
                                 game.enemyBoard.frontLine.get(0).card.pickable = true;
                                 game.enemyBoard.backLine.get(0).card.pickable = false;
                                 game.playerBoard.layoutLine(true);
                                 game.playerBoard.layoutLine(false);
                              }
                           },
                           new TutorialListener() {
                              public void onAttacked() {
                                 PauseMonitor.schedule(advanceAction, 1.5f);
                              }
                           }));
      add(new TutorialStep("Nice. You got rid of the Warding Totem. Now you can easily attack the Super Minion on the Back Line.", new float[]{0.5f, 0.7f}));
      add(new TutorialStep("Drag the Melee Minion to attack the Enemy Super Minion", new float[]{0.5f, 1f},
                           new PauseMonitor.ScheduledTask() {
                              public void run() {
                                 game.playerBoard.frontLine.get(0).card.pickable = true;
                                 game.playerBoard.frontLine.get(0).card.cardData.cannotTargetNexus = true;
                                 game.enemyBoard.backLine.get(0).card.pickable = true;
                                 game.playerBoard.layoutLine(true);
                                 game.playerBoard.layoutLine(false);
                              }
                           },
                           new TutorialListener() {
                              public void onAttacked() {
                                 PauseMonitor.schedule(advanceAction, 1.5f);
                              }
                           }));
      add(new TutorialStep("Great. You're getting a hold of it!", false, null));
      add(new TutorialStep("Your Melee Minion got killed, because the Super Minion, which is a Fighter, returned 1 Damage.\n\n" +
                           "All Fighter Minions return 1 damage when attacked.", false, null));
      // Ends the turn as at the first Next Turn page. It also clears cannotTargetNexus on the back
      // line card, which was set for the Warding Totem attack.
      add(new TutorialStep("Again that's all you can do this turn, so go ahead and finish it.", new float[]{0.5f, 1f},
                           new PauseMonitor.ScheduledTask() {
                              public void run() {
                                 game.turnManager.pickable = true;
                                 game.playerBoard.backLine.get(0).card.cardData.cannotTargetNexus = false;
                              }
                           },
                           new TutorialListener() {
                              public void onNextTurn() {
                                 PauseMonitor.schedule(advanceAction, 0.5f);
                              }
                           }));
      add(new TutorialStep("It's the Enemy turn now to place more Cards and attack your Minions.", new float[]{0.5f, 0f }, null, null));
      add(new TutorialStep("The Super Minion was stunned by your Yordle Snap Trap, so it could not attack any of your minions.", new float[]{0.5f, 0.7f}));
      add(new TutorialStep("The Enemy placed a Caster Minion! Caster Minion is a Marksman.",
                           true, new float[]{0.5f, 0.3f, 660f, 630f, 115f, 110f}));
      add(new TutorialStep("Marksmen have the Vayne's Crossbow and the Marksman icon visible when the card is zoomed in.",
                           new float[]{0.5f, 0.3f}));
      add(new TutorialStep("Back to your hand now.", new float[]{0.5f, 0.3f}));
      add(new TutorialStep("You've got a Lux Champion Card. Champions work just like Minions, you can put them on the Board " +
                           "and they will be able to attack enemies exactly the same way.", false, null));
      add(new TutorialStep("Champion Cards have an Instant action. This means that when you place the Champion on the Board" +
                           " you'll get an Action Card to play instantly.", false, null));
      add(new TutorialStep("Place Lux wherever you like.", new float[]{0.5f, 1f},
                           new PauseMonitor.ScheduledTask() {
                              public void run() {
                                 game.playerHand.get(0).pickable = true;
                              }
                           },
                           new TutorialListener() {
                              public void onPlaced() {
                                 PauseMonitor.schedule(advanceAction, 0.1f);
                              }
                           }));
      // There is no action, so no card is enabled here. The listener waits for onFinished, which
      // onCancel forwards, and advances 2.5 seconds later.
      add(new TutorialStep("Drag the Instant Action Card onto any of the Enemy Lines.", new float[]{0.5f, 1f}, null,
                           new TutorialListener() {
                              public void onFinished() {
                                 PauseMonitor.schedule(advanceAction, 2.5f);
                              }
                           }));
      add(new TutorialStep("Nice. If you manage to clear the whole Enemy Board, you can attack the Enemy Nexus.", false, null));
      add(new TutorialStep("If you attack the Nexus when there's at least one Minion on the Enemy Board, you will lose " +
                           "2 Health from each non-empty Line.", false, null));
      add(new TutorialStep("One more thing. When a Player's deck is exhausted, each turn his Nexus will lose 1 Health.",
      false, null));
      add(new TutorialStep("This concludes the Tutorial. Go ahead and finish the game or go back to Main Menu and play some real games.",
      false, null));
      add(new TutorialStep("Have fun!\n\nThank you for playing Valor Arena!", false, null));
   }};

   /**
    * Player cards not yet drawn. onTextEvent serves them from the front, and whatever remains goes
    * to EnemyDeck.finishTutorial at the end.
    */
   private Array<String> playerDeck = new Array<>();
   /**
    * Enemy cards not yet drawn; drawnCards below holds the enemy's drawn cards in draw order,
    * which onManaChanged plays by index.
    */
   Array<String> enemyDeck = new Array<>();
   Array<String> drawnCards = new Array<>();

   public TutorialScreen(BattleStage2 parent) {
      super(parent);

      overlay = new TutorialWindow(parent, this);

      // Copies by index, so playerMinionNames keeps its entries. The bound 20 equals that list's
      // size; a larger bound would make get throw.
      for (int i = 0; i < 20; i++) {
         playerDeck.add(playerMinionNames.get(i));
      }
      // removeIndex(0) on each pass keeps the order while moving all 21 names across.
      for (int i = 0; i < 21; i++) {
         enemyDeck.add(enemyMinionNames.removeIndex(0));
      }
   }

   @Override
   public void onTextEvent(TextCallback onComplete) {
      // Gives out the next player card name in order; after the 20th draw, handleText receives
      // null.
      onComplete.handleText(playerDeck.size > 0 ? playerDeck.removeIndex(0) : null);
   }

   @Override
   public void onAction(PointCallback onComplete) {
      // Moves four enemy names to drawnCards. With the starting order these are Warding Totem,
      // Super Minion, Caster Minion and Siege Minion.
      drawnCards.add(enemyDeck.removeIndex(0));
      drawnCards.add(enemyDeck.removeIndex(0));
      drawnCards.add(enemyDeck.removeIndex(0));
      drawnCards.add(enemyDeck.removeIndex(0));
      // Marks the player's turn, then queues four deals, three SelectTargetAction entries and a
      // panel show, in that order, before reporting 1, 2 to onComplete.
      game.playerTurn = true;
      game.actionQueue.enqueue(new DealCardAction(game));
      game.actionQueue.enqueue(new DealCardAction(game));
      game.actionQueue.enqueue(new DealCardAction(game));
      game.actionQueue.enqueue(new DealCardAction(game));
      game.actionQueue.enqueue(new SelectTargetAction(game, game.listener));
      game.actionQueue.enqueue(new SelectTargetAction(game, game.listener));
      game.actionQueue.enqueue(new SelectTargetAction(game, game.listener));
      game.actionQueue.enqueue(new PanelShowAction(game, this));
      onComplete.handlePoint(1, 2);
   }

   // Scripted enemy turn: plays fixed cards depending on the given turn value.
   @Override
   public void onManaChanged(final int mode) {
      // Records the mode, then plays after one second. Each run first draws one enemy card. Trace
      // for mode 2: after onAction, drawnCards is Warding Totem, Super Minion, Caster Minion,
      // Siege Minion. Melee Minion is drawn, and the first two cards are played with the flags
      // true and false. Any mode other than 2 or 4 plays nothing but still ends the turn below.
      waiting = true;
      choice = mode;
      PauseMonitor.schedule(new PauseMonitor.ScheduledTask() {
         public void run() {
            drawnCards.add(enemyDeck.removeIndex(0));
            int mana = mode;
            if (mana == 2) {
               game.actionQueue.enqueue(new CardPlayAction(game, 0, drawnCards.removeIndex(0), true, game.enemyBoard.findFreeSlot(true), "",
                              MathUtils.random(1.0f, 2.0f)));
               game.actionQueue.enqueue(new CardPlayAction(game, 1, drawnCards.removeIndex(0), false, game.enemyBoard.findFreeSlot(false), "",
                              MathUtils.random(1.0f, 2.0f)));
            }
            else if (mana == 4) {
               for (String str : drawnCards) {
               }
               // Trace for mode 4 after the mode 2 turn: drawnCards is Caster Minion, Siege
               // Minion, Melee Minion, plus the Krug just drawn. removeIndex(0) plays Caster
               // Minion, then removeIndex(1) on the shifted list plays Melee Minion, leaving Siege
               // Minion and Krug.
               game.actionQueue.enqueue(new CardPlayAction(game, 0, drawnCards.removeIndex(0), false, game.enemyBoard.findFreeSlot(false), "",
                               MathUtils.random(1.0f, 2.0f)));
               game.actionQueue.enqueue(new CardPlayAction(game, 1, drawnCards.removeIndex(1), true, game.enemyBoard.findFreeSlot(true), "",
                                  MathUtils.random(1.0f, 2.0f)));
               // For every player Gromp and every enemy Super Minion, a MoveCardAction from the
               // Super Minion to Gromp is queued, but only when that Super Minion's buffs list is
               // empty. One carrying any buff stays idle this turn.
               for (BoardCard c : game.playerBoard.getAllCards()) {
                  if (c.cardData.cardType == CardId.GROMP) {
                     for (BoardCard supr : game.enemyBoard.getAllCards()) {
                        if (supr.cardData.cardType == CardId.SUPER_MINION) {
                           if (supr.buffs.size == 0) {
                              game.actionQueue.enqueue(new MoveCardAction(
                              game, supr, c, MathUtils.random(1.0f, 2.0f), null));
                           }
                        }
                     }
                  }
               }
            }
            // Turn end and panel hide are queued after the plays and moves, then process(false)
            // starts the queue.
            game.actionQueue.enqueue(new TurnAction(game));
            game.actionQueue.enqueue(new PanelHideAction(game, TutorialScreen.this));
            game.actionQueue.process(false);
         }
      }, 1.0f);
   }

   @Override
   public void onBegin() {}

   @Override
   public void onDamage(int choice) {
      // Only records the value and the waiting flag; no action is queued.
      this.choice = choice;
      waiting = true;
   }

   /**
    * Toggles pickable on the Next Turn control, every hand card and every card on the player board
    * together. showStep turns all of them off before a page's action switches on only what that
    * page needs.
    */
   private void setInputEnabled(boolean enabled) {
      game.turnManager.pickable = enabled;
      for (int i = 0; i < game.playerHand.size; i++) {
         game.playerHand.get(i).pickable = enabled;
      }
      for (int i = 0; i < game.playerBoard.getAllCards().size; i++) {
         game.playerBoard.getAllCards().get(i).pickable = enabled;
      }
   }

   public void advance() {
      // There is no bounds check here: stepping past the last page is what triggers the hand-off
      // branch in showStep.
      stepIndex++;
      showStep();
   }

   public void showStep() {
      if (stepIndex < steps.size) {
         // Order matters: the page's action below runs after this and enables only its own card.
         // Run the other way, this call would switch that card off again.
         setInputEnabled(false);
         if (steps.get(stepIndex).waitForNext) {
            // NEXT is the overlay label for waiting pages; interactive pages get an empty label
            // below.
            overlay.showStep(steps.get(stepIndex), "NEXT");

            if (steps.get(stepIndex).highlight) {
               // positionAt returns the window whose maskGroup and screen are used for the
               // highlight; area[2] to area[5] give x, y, width and height.
               TutorialWindow window = overlay.positionAt(steps.get(stepIndex).area[0], steps.get(stepIndex).area[1]);
               float x = steps.get(stepIndex).area[2], y = steps.get(stepIndex).area[3], w = steps.get(stepIndex).area[4],
                     h = steps.get(stepIndex).area[5];
               if (ValorArenaGame.screenLayout == 1) {
                  // Layout 1 example: with a hudStage 1100 wide, scale is 2.39 - 0.1 = 2.29, and a
                  // 660-wide area gives a mask x scale of 132. x is also shifted by 875, by half
                  // the gap between screenSize[2] and screenSize[0], and by the viewport's screen
                  // x.
                  float scale = (2.39f - window.screen.hudStage.getWidth() / 1100f * 0.1f);
                  window.maskGroup.setScale(w * 0.2f, h * 0.2f);
                  window.maskGroup.setPosition(x * scale - 875 - (ValorArenaGame.screenSize[2] - ValorArenaGame.screenSize[0]) / 2f +
                                               window.screen.getViewport().getScreenX(),
                                               y * scale);
               }
               else {
                  // Other layouts: the offset is (1280 / hud width - 1) * 60, for example 0 at
                  // width 1280 and 15 at width 1024, and it is added to both x and y. The mask
                  // scale is size * 0.083.
                  float scale = ((1280 / window.screen.hudStage.getWidth() - 1.0f) * 60f);
                  window.maskGroup.setScale(w * 0.083f, h * 0.083f);
                  window.maskGroup.setPosition(x + scale, y + scale);
               }
               // The mask starts fully transparent and fades in over 0.4 seconds once it is on the
               // HUD stage.
               window.maskGroup.setColor(1.0f, 1.0f, 1.0f, 0.0f);
               window.screen.hudStage.addActor(window.maskGroup);
               window.maskGroup.addAction(Actions.fadeIn(0.4f));
            }
            else if (steps.get(stepIndex).area != null && steps.get(stepIndex).area.length == 2) {
               overlay.positionAt(steps.get(stepIndex).area[0], steps.get(stepIndex).area[1]);
            }
         }
         else {
            overlay.showStep(steps.get(stepIndex), "");
            // Interactive pages always read area[0] and area[1], so their area must not be null.
            overlay.positionAt(steps.get(stepIndex).area[0], steps.get(stepIndex).area[1]);
         }
         if (steps.get(stepIndex).action != null) {
            steps.get(stepIndex).action.run();
         }
         if (steps.get(stepIndex).callback != null) {
            // Replaced on every page, so a listener from an earlier page gets no events after the
            // page changes.
            listener = steps.get(stepIndex).callback;
         }
         else {
            listener = null;
         }
         // Re-added and brought to front on each page, so it sits above actors added to the HUD
         // since the last page.
         game.hudStage.addActor(overlay);
         overlay.toFront();

         AppContext gs = game.game.screenManager;
         TutorialWindow o = overlay;
         // With exactly one active match, a screen manager task is scheduled one second later
         // while clickCount is below 5; otherwise scheduleRestart is called.
         if (ValorArenaGame.activeMatchCount == 1) {
            if (gs.clickCount < 5) {
               PauseMonitor.schedule(new com.dalderel.valorarena2.Util.AppContext$1(gs, o), 1);
            }
            else {
               gs.scheduleRestart();
            }
         }
      }
      else {
         // Past the last page, input is restored, mode switching is locked and the game mode
         // becomes VSAI. A new EnemyDeck becomes battle.listener and receives the undrawn player
         // cards through finishTutorial.
         setInputEnabled(true);

         BattleStage2 battle = game;
         Array<String> deck = playerDeck;
         ValorArenaGame.canSwitchMode = false;
         ValorArenaGame.gameMode = ValorArenaGame.GameMode.VSAI;
         EnemyDeck enemyDeck = new EnemyDeck(battle, 1, false);
         enemyDeck.finishTutorial(deck);
         battle.listener = enemyDeck;
         battle.game.lobbyStageFactory.report("CgkIvKb_5twNEAIQCA");
      }
   }

   public void removeOverlay() {
      // Removes both the window and its highlight mask, because showStep adds them to the HUD
      // stage separately.
      overlay.remove();
      overlay.maskGroup.remove();
   }

   @Override
   public void onCardPair(BoardCard card1, BoardCard card2) {
      // Input goes off on every attack; only the next page's action turns cards back on.
      setInputEnabled(false);
      if (listener != null) {
         // Scans every enemy front line slot; one occupied slot is enough.
         boolean frontLineUsed = false;
         for (CardSlot c : game.enemyBoard.frontLine) {
            if (c.card != null) {
               frontLineUsed = true;
            }
         }
         // When a minion attacks with card2.laneIndex false while the enemy front line holds a
         // card, a warning page is inserted right after the current one. The delayed advance from
         // onAttacked then shows it before the scripted next page. Without a listener nothing is
         // inserted.
         if (!card2.laneIndex && frontLineUsed && card1.cardData.isMinion) {
            steps.insert(stepIndex + 1,
            new TutorialScreen.TutorialStep("Don't attack Minions on Back Line when there's at least one Minion on Front Line.", false, null));
         }
         listener.onAttacked();
      }
   }

   @Override
   public void onEnd() {
      // Forwarded as onPlaced; pages waiting for a placement advance from here.
      setInputEnabled(false);
      if (listener != null) {
         listener.onPlaced();
      }
   }

   @Override
   public void onRefresh() {
      // Forwarded as onNextTurn; the Next Turn pages advance from here.
      setInputEnabled(false);
      if (listener != null) {
         listener.onNextTurn();
      }
   }

   @Override
   public void onResume() {
      // Only disables input; no listener event is sent.
      setInputEnabled(false);
   }

   @Override
   public void onPause() {
      // Forwarded as onEnter, which the Yordle Snap Trap page waits for.
      setInputEnabled(false);
      if (listener != null) {
         listener.onEnter();
      }
   }

   @Override
   public void onCancel() {
      // Forwarded as onFinished, which the Instant Action Card page waits for.
      setInputEnabled(false);
      if (listener != null) {
         listener.onFinished();
      }
   }
}
