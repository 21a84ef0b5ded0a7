/*
 * Queued POST of chestbonus under goldBonusRequest that sends every field as a string. With no
 * onAnswer override, only the shared answer handling applies: an account in an ok answer still
 * updates the lobby's gold, crystals and active deck.
 */
package com.dalderel.valorarena2.Util;

import com.dalderel.valorarena2.Util.JsonSerializedClasses.ApiResponse;

/** Credits the doubled chest of a match result on the server; the lobby has already shown the gold. */
public final class ApiClient$8 extends ApiClient.Request<ApiResponse> {
    final String uniqid, publicKey, playerName, deviceId, accountId;
    final int amount, multiplier;
    final Long lastSeen;
    final boolean useCrystals;

    public ApiClient$8(ApiClient client, String uniqid, String publicKey, int amount, String playerName, Long lastSeen,
                       String deviceId, String accountId, int multiplier, boolean useCrystals) {
        // false: this request neither shows nor hides the loader.
        super(client, ApiResponse.class, false);
        this.uniqid = uniqid;
        this.publicKey = publicKey;
        this.amount = amount;
        this.playerName = playerName;
        this.lastSeen = lastSeen;
        this.deviceId = deviceId;
        this.accountId = accountId;
        this.multiplier = multiplier;
        this.useCrystals = useCrystals;
    }

    @Override
    public void run() {
        // A null lastSeen turns into a null field, which send leaves out; numbers and the flag are
        // sent as text, for example a multiplier of 2 as "2" and useCrystals as "true" or "false".
        send(client.goldBonusRequest, true, "chestbonus", "id", uniqid, "key", publicKey, "amount", String.valueOf(amount),
                "player_name", playerName, "last_seen", lastSeen == null ? null : lastSeen.toString(), "device_id", deviceId, "account_id",
                accountId, "multiplier", String.valueOf(multiplier), "crystals", String.valueOf(useCrystals));
    }
}
