/*
 * Bundles a packet-tip string with two nested objects, a tips object and a config object, behind
 * plain getters and setters. Each stays null until set, so a caller reading nested data must check
 * for null first.
 */
package com.zaldenix.kkdapp.http.entity;

public class TyjConfigEntity {


    private String poiPreMisPacketTips;//--预定红包提示
    private NewMisTipsData newMisTips; //新功能提示数据
    private TiYanActivity tyjConfig; //体验金配置信息


    public String getPoiPreMisPacketTips() {
        return poiPreMisPacketTips;
    }

    public void setPoiPreMisPacketTips(String poiPreMisPacketTips) {
        this.poiPreMisPacketTips = poiPreMisPacketTips;
    }

    public NewMisTipsData getNewMisTips() {
        return newMisTips;
    }

    public void setNewMisTips(NewMisTipsData newMisTips) {
        this.newMisTips = newMisTips;
    }

    public TiYanActivity getTyjConfig() {
        return tyjConfig;
    }

    public void setTyjConfig(TiYanActivity tyjConfig) {
        this.tyjConfig = tyjConfig;
    }
}
