/*
 * Account profile payload: identity and key fields, current deck, currency and XP counters, login
 * streak, reward and a Firebase token; numeric fields default to zero and reward to null.
 */
package com.dalderel.valorarena2.Util.JsonSerializedClasses;

public class UserInfoJson {
    public String user;
    public String id;
    public String key;
    public String display_name;
	public String deck_name;
	public String deck_uniqid;
    public String publicKey;
    public String affiliation;
    public String facebook_id;
    public int gold=0, crystals=0, points=0, level=0;
    public int xpThisLevel=0, xpNextLevel=0;
    public float xpPercent=0f;
    public String reward=null;
    public int consecutive_login_days=0;
    public int last_login_time=0;
    public String android_firebase_token;
	public String uniqid;
}
