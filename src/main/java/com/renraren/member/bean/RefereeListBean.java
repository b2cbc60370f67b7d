/*
 * Adapts date-grouped match data to a pinned-section list by extending Item. It carries public
 * date fields, one MatchBean and a list of MatchBean. clone copies an entry through Item's clone.
 * setSection rewrites the four inherited section fields that the two-argument-group constructor
 * first passed to Item. The fields are public and have no accessors, so callers read and write
 * them directly.
 */
package com.renraren.member.bean;

import com.renraren.member.view.beworker.pinnedsectionlistview.Item;

import java.util.ArrayList;

public class RefereeListBean  extends Item {

    public String date;
    public String date_id;
    public String week;
    public String year;
    /**
     * A single match next to the match list. Which one a caller uses is decided outside this
     * class.
     */
    public MatchBean matchBean;

    public ArrayList<MatchBean> match;

    public RefereeListBean(){};

    public RefereeListBean(int type, String titleSection, int positionSection, int positionInList) {
        super(type, titleSection, positionSection, positionInList);
    }

    /**
     * 克隆一份新对象，失败时返回null
     */
    @Override
    public Object clone(){
        RefereeListBean cgb = null;
        try {
            // Depends on Item's clone. If that throws CloneNotSupportedException, the stack trace
            // is printed and null comes back, so a caller must check the result before use.
            cgb = (RefereeListBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return cgb;
    }


    //更新
    public void setSection(int type, String titleSection, int positionSection, int positionInList) {
        // Assigns the same four fields the section constructor passes to super. This lets a cloned
        // or reused entry be moved to another section without building a new object.
        this.type = type;
        this.titleSection = titleSection;
        this.positionSection = positionSection;
        this.positionInList = positionInList;
    }

}
