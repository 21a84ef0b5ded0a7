/*
 * News payload: a list of items, each with title, id, description, image with optional size, link,
 * and text for a detail window with fine print.
 */
package com.dalderel.valorarena2.Util.JsonSerializedClasses;

import com.badlogic.gdx.utils.Array;

public class NewsList {
    public Array<SingleNews> news;

    public static class SingleNews {
        public String title;
        public int id;
        public String description;
        public String image;
        public String link;
        public int imageWidth=0, imageHeight=0;
        public String windowTitle;
        public String windowDescription;
        public String finePrint;
    }
}
