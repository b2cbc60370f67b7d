/*
 * Carries two text blocks, one for the away side and one for the home side, each an ItemData
 * wrapping a single body string, plus a font size kept as the string it was set to. BadData reuses
 * this exact shape.
 */
package com.renraren.member.bean.jingcai;

public class GoodData {

    /**
     * away : {"body":"..."}
     * home : {"body":"..."}
     * font_size : 14
     */

    private ItemData away;
    private ItemData home;
    private String font_size;

    public ItemData getAway() {
        return away;
    }

    public void setAway(ItemData away) {
        this.away = away;
    }

    public ItemData getHome() {
        return home;
    }

    public void setHome(ItemData home) {
        this.home = home;
    }

    public String getFont_size() {
        return font_size;
    }

    public void setFont_size(String font_size) {
        this.font_size = font_size;
    }

    public class ItemData {
        private String body;

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }
}
