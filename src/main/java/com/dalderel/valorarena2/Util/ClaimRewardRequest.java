package com.dalderel.valorarena2.Util;

import com.dalderel.valorarena2.Util.JsonSerializedClasses.ApiResponse;
import com.dalderel.valorarena2.challenges.Challenge;

/** Claims the reward of a finished challenge; the challenge is then dropped from the list. */
public final class ClaimRewardRequest extends ApiClient.Request<ApiResponse> {
    final String uniqid, publicKey, signedPayload;
    final Challenge challenge;

    public ClaimRewardRequest(ApiClient client, String uniqid, String publicKey, String signedPayload, Challenge challenge) {
        super(client, ApiResponse.class, true);
        this.uniqid = uniqid;
        this.publicKey = publicKey;
        this.signedPayload = signedPayload;
        this.challenge = challenge;
    }

    @Override
    public void run() {
        send(client.claimRequest, true, "claimchallenge", "id", uniqid, "key", publicKey, "challenge", signedPayload);
    }

    @Override
    void onAnswer(ApiResponse response) {
        client.screen.game.network.challenges.removeValue(challenge, true);
        client.screen.game.network.saveChallenges();
        client.screen.shopPanel.refreshChallenges();
    }
}
