/*
 * Pairs two MatchInfo profiles, gf and bf, both null until their setters run; MatchInfo is
 * Serializable too, so the pair can be serialized as a whole.
 */
package com.renraren.member.bean;

import java.io.Serializable;

/**
 * 情侣配对的爱情配比的bean
 */
public class LoveMatchBean implements Serializable {

    MatchInfo gf;//女朋友数据

    public MatchInfo getGf() {
        return gf;
    }

    public void setGf(MatchInfo gf) {
        this.gf = gf;
    }

    public MatchInfo getBf() {
        return bf;
    }

    public void setBf(MatchInfo bf) {
        this.bf = bf;
    }

    MatchInfo bf;//男朋友数据
}
