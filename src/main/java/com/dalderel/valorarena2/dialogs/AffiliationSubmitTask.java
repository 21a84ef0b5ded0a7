/*
 * Sends the player's chosen affiliation to the game API as a form-encoded POST, then cancels its
 * own timer task. UserInfoManager.sendAffiliation schedules it and stores the returned id in
 * manager.affiliationTask before resuming it. The response listener reads that field to cancel the
 * task.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpRequestBuilder;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.ApiResponse;
import com.dalderel.valorarena2.ValorArenaGame;

public final class AffiliationSubmitTask implements Runnable {
    final UserInfoManager manager;
    final String affiliation;


    public AffiliationSubmitTask(UserInfoManager manager, String affiliation) {
        this.manager = manager;
        this.affiliation = affiliation;
    }

    @Override
    public void run() {
        Net.HttpRequest httpRequest = new HttpRequestBuilder()
                .newRequest()
                .method("POST")
                .timeout(6000)
                .url(ValorArenaGame.address("https://game-api.example/valorarena2/api/post"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .build();
        // The body, with affiliation, id and key, is set only when the user has an id; otherwise
        // the POST goes out with no content.
        if (manager.userInfo.uniqid != null) {
            httpRequest.setContent("method=setaffiliation&affiliation=" + ApiResponse.urlencode(affiliation) +
                    "&id=" + ApiResponse.urlencode(manager.userInfo.uniqid) +
                    "&key=" + ApiResponse.urlencode(manager.userInfo.publicKey));
        }
        // The task is cancelled both when the server answers and when the request fails; the
        // response body is never read.
        Gdx.net.sendHttpRequest(httpRequest, new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse httpResponse) {
                manager.screen.game.taskTimer.cancelTask(manager.affiliationTask);
            }

            @Override
            public void failed(Throwable t) {
                manager.screen.game.taskTimer.cancelTask(manager.affiliationTask);
            }

            // No cancelTask call is made on cancellation.
            @Override
            public void cancelled() {
            }

        });
    }
}
