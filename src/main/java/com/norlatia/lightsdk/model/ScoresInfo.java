/*
 * Holds two integer scores, an exchange score and a currently valid score, behind getters and
 * setters; both stay zero until set.
 */
package com.norlatia.lightsdk.model;

public class ScoresInfo {

    private int exchangeScore;
    private int curValidScore;

    public int getExchangeScore() {
        return exchangeScore;
    }

    public void setExchangeScore(int exchangeScore) {
        this.exchangeScore = exchangeScore;
    }

    public int getCurValidScore() {
        return curValidScore;
    }

    public void setCurValidScore(int curValidScore) {
        this.curValidScore = curValidScore;
    }
}
