/*
 * One card entry: its card type paired with a deck name.
 */
package com.dalderel.valorarena2.Util.JsonSerializedClasses;

public class SingleCardInfo {
    public String card_type;
    public String deck_name;
}
