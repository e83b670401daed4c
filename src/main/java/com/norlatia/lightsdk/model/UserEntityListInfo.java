/*
 * Describes one entry of the user's entity list: text fields, an id, a type, an exchange type and
 * a score. It can serialize itself to JSON with Gson. Because it is Serializable, instances can
 * also travel through Java serialization.
 */
package com.norlatia.lightsdk.model;

import com.google.gson.Gson;

import java.io.Serializable;

public class UserEntityListInfo implements Serializable{

    /**
     * Only entity type value named here; entityType defaults to 0 until set, and 0 matches no
     * named constant.
     */
    public static final int ENTITY_TYPE_1 =1 ;

    private String entityDesc;
    private String entityDetailSrc;
    private String entityLogoSrc;
    private int entityId;
    private String entityResume;
    private int entityType;
    private int lotteryExchangeType;
    private int score;

    public String getEntityDesc() {
        return entityDesc;
    }

    public void setEntityDesc(String entityDesc) {
        this.entityDesc = entityDesc;
    }

    public String getEntityDetailSrc() {
        return entityDetailSrc;
    }

    public void setEntityDetailSrc(String entityDetailSrc) {
        this.entityDetailSrc = entityDetailSrc;
    }

    public String getEntityLogoSrc() {
        return entityLogoSrc;
    }

    public void setEntityLogoSrc(String entityLogoSrc) {
        this.entityLogoSrc = entityLogoSrc;
    }

    public int getEntityId() {
        return entityId;
    }

    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    public String getEntityResume() {
        return entityResume;
    }

    public void setEntityResume(String entityResume) {
        this.entityResume = entityResume;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public int getLotteryExchangeType() {
        return lotteryExchangeType;
    }

    public void setLotteryExchangeType(int lotteryExchangeType) {
        this.lotteryExchangeType = lotteryExchangeType;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Builds a new Gson on each call and writes every instance field under its Java name, such as
     * entityId. The static constant is left out, and Gson's default settings omit null strings.
     */
    public String getJson(){
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
