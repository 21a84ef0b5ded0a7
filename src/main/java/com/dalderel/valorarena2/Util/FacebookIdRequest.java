package com.dalderel.valorarena2.Util;

import com.dalderel.valorarena2.Util.JsonSerializedClasses.ApiResponse;
import com.dalderel.valorarena2.dialogs.FacebookMergeDialog;

/** Saves the Facebook id with the account; when the server names another account on it, the merge dialog asks which to keep. */
public final class FacebookIdRequest extends ApiClient.Request<ApiResponse> {

    public FacebookIdRequest(ApiClient client) {
        super(client, ApiResponse.class, false);
    }

    @Override
    void onAnswer(ApiResponse response) {
        if (response.responseArray == null) return;
        FacebookMergeDialog dialog = client.screen.purchaseView;
        dialog.currentUserName = client.screen.userHolder.userInfo.display_name;
        dialog.otherUserName = response.responseArray[0];
        dialog.keepThisAccountButton.setText("Keep " + dialog.currentUserName);
        dialog.keepOtherAccountButton.setText("Keep " + dialog.otherUserName);
        dialog.centerOnScreen();
        client.screen.popupManager.show(dialog);
    }
}
