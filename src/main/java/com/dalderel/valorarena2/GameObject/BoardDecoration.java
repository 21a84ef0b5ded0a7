package com.dalderel.valorarena2.GameObject;

/** Type of BattleStage2.boardDecoration; nothing reads the field yet. */
public final class BoardDecoration {
}
