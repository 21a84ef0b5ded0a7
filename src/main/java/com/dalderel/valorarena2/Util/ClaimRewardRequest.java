package com.dalderel.valorarena2.Util;

import com.dalderel.valorarena2.Util.JsonSerializedClasses.ApiResponse;
import com.dalderel.valorarena2.challenges.Challenge;
import com.dalderel.valorarena2.challenges.ChallengeManager;

/**
 * Claims the reward of a finished challenge (the answer's account carries the gold). The challenge then makes way for a
 * new one, and its type moves up a level, so the next challenge of that type asks for more.
 */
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
        ChallengeManager challenges = client.screen.game.network;
        challenges.challenges.removeValue(challenge, true);
        challenges.challengeLevels.put(challenge.challengeType, challenges.challengeLevels.get(challenge.challengeType, 0) + 1);
        challenges.challenges.add(challenges.pickRandomChallenge());
        challenges.saveChallenges();
    }
}
