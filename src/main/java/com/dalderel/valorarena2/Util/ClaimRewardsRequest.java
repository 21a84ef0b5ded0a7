/*
 * Claims a match's loot on the server, then has the results panel show the rewards. run flattens
 * the rank counts into text and sends it with the gold and the panel's crystal count, and onAnswer
 * reacts to the server's answer.
 */
package com.dalderel.valorarena2.Util;

import com.badlogic.gdx.utils.ObjectMap;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.ApiResponse;
import com.dalderel.valorarena2.dialogs.GameResultsPanel;

/** Claims the loot of a match (gold, the count of rewards per rank, the chest's crystals); the results panel then shows it. */
public final class ClaimRewardsRequest extends ApiClient.Request<ApiResponse> {
    final int gold;
    final RewardBundle rewards;
    final String uniqid, publicKey;
    final GameResultsPanel results;

    public ClaimRewardsRequest(ApiClient client, int gold, RewardBundle rewards, String uniqid, String publicKey,
                               GameResultsPanel results) {
        super(client, ApiResponse.class, true);
        this.gold = gold;
        this.rewards = rewards;
        this.uniqid = uniqid;
        this.publicKey = publicKey;
        this.results = results;
    }

    @Override
    public void run() {
        StringBuilder counts = new StringBuilder();
        for (ObjectMap.Entry<Integer, Integer> count : rewards.counts) {
            // A comma goes only before later entries: counts {1:4, 2:1} give "1:4,2:1", in
            // ObjectMap's iteration order. An empty map sends an empty string.
            counts.append(counts.length() > 0 ? "," : "").append(count.key).append(':').append(count.value);
        }
        // The crystal count is read from the panel when the request runs, not fixed in the
        // constructor.
        send(client.currentTask, true, "claimrewards", "id", uniqid, "key", publicKey, "gold", String.valueOf(gold),
                "rewards", counts.toString(), "crystals", String.valueOf(results.rewardCount));
    }

    @Override
    void onAnswer(ApiResponse response) {
        results.showRewards();
    }
}
