/*
 * Shows and removes lobby popup windows on one stage, and tracks the window on top in
 * currentWindow. show centres any given window, while showLoading and showMessage reuse a single
 * spinner dialog and a single confirm dialog created up front. Removal goes through three kinds of
 * runnable: hideAction drops whatever window is current, removeAction drops the confirm dialog,
 * and pooled PopupRemover objects drop a given window, clearing currentWindow only when it
 * matches. hasWindow reports whether a tracked window remains.
 */
package com.dalderel.valorarena2.Util;

import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Pool;
import com.dalderel.valorarena2.lobby.LobbyStage;
import com.dalderel.valorarena2.dialogs.ConfirmDialog;
import com.dalderel.valorarena2.dialogs.SpinnerDialog;

public final class PopupManager {
    public Window currentWindow;
    private final LobbyStage stage;
    private final SpinnerDialog infoPanel;
    ConfirmDialog textPanel;
    /**
     * Runs behind hideCurrent and does nothing when no window is tracked.
     */
    private final Runnable hideAction;
    /**
     * Clears currentWindow even when the current window is not the confirm dialog.
     */
    public final Runnable removeAction;
    final Pool<PopupRemover> popupPool;

    // Pooled runnable that removes a window and clears it as the current one.
    final class PopupRemover implements Runnable {
        Window window;

        private PopupRemover() {
        }

        /**
         * The pool factory and the pre-fill loop both build removers through this constructor,
         * whose byte argument is not used.
         */
        PopupRemover(byte unused) {
            this();
        }

        @Override
        public final void run() {
            this.window.remove();
            // Only the tracked window is cleared, so removing a background window leaves
            // currentWindow intact.
            if (this.window == PopupManager.this.currentWindow) {
                PopupManager.this.currentWindow = null;
            }
            // The remover returns itself to the pool after each run, and its window reference
            // stays until the next obtain overwrites it.
            PopupManager.this.popupPool.free(this);
        }
    }

    public PopupManager(LobbyStage lobbyStage) {
        this.stage = lobbyStage;
        this.infoPanel = new SpinnerDialog(lobbyStage);
        this.textPanel = new ConfirmDialog(lobbyStage);
        this.hideAction = new Runnable() {
            @Override
            public final void run() {
                if (PopupManager.this.currentWindow != null) {
                    PopupManager.this.currentWindow.remove();
                    PopupManager.this.currentWindow = null;
                }
            }
        };
        this.removeAction = new Runnable() {
            @Override
            public final void run() {
                PopupManager.this.textPanel.remove();
                PopupManager.this.currentWindow = null;
            }
        };
        this.popupPool = new Pool() {
            @Override
            public final Object newObject() {
                return new PopupRemover((byte) 0);
            }
        };
        // Five removers are pre-made for removeWindow to reuse.
        for (int i = 0; i < 5; i++) {
            this.popupPool.free(new PopupRemover((byte) 0));
        }
    }

    public final void show(Window window) {
        this.stage.addActor(window);
        // Position is set after the window is added and uses its current size; for example, a
        // 400-wide window on an 800-wide stage lands at x = 200.
        window.setPosition((this.stage.getWidth() / 2.0f) - (window.getWidth() / 2.0f), (this.stage.getHeight() / 2.0f) - (window.getHeight() / 2.0f));
        this.currentWindow = window;
        AppContext.runAutoTest(this.currentWindow);
    }

    public final void removeWindow(Window window) {
        // The remover runs at once and frees itself, so one pooled instance can serve back-to-back
        // calls.
        PopupRemover obtain = this.popupPool.obtain();
        obtain.window = window;
        obtain.run();
    }

    public final void hideCurrent() {
        this.hideAction.run();
    }

    public final void showLoading(boolean visible) {
        if (visible) {
            this.currentWindow = this.infoPanel;
            this.stage.addActor(this.currentWindow);
            return;
        }
        // Hiding clears currentWindow whatever it holds, then removes the spinner.
        this.currentWindow = null;
        this.infoPanel.remove();
    }

    public final void showMessage(String title, String message, boolean exitOnConfirm) {
        // The single confirm dialog is reused, so a new message replaces any message already
        // shown.
        this.textPanel.setMessage(title, message);
        this.textPanel.exitOnConfirm = exitOnConfirm;
        this.currentWindow = this.textPanel;
        this.stage.addActor(this.currentWindow);
    }

    public final boolean hasWindow() {
        return this.currentWindow != null;
    }
}
