package com.dalderel.valorarena2.dialogs;

/**
 * Opens the owner's chest with doubled contents and no crystal cost.
 */
public final class ChestOpenerHolder$1 implements Runnable {
    final ChestOpener.ChestOpenerHolder holder;

    public ChestOpenerHolder$1(ChestOpener.ChestOpenerHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        this.holder.owner.animateOpenChest(2, false);
    }
}
