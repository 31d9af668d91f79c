/*
 * Root of the ads configuration that AdsManagerSingleton.initializeAds fills from JSON through
 * Gson, with one field per provider or reward block under the serialized names shown. It holds no
 * logic. The getters hand back the stored references, so any list or map returned is the live
 * object, and changes made through it are seen by every other reader. Blocks missing from the JSON
 * stay null, except the coins list, the energy list and the x3m block, which start with default
 * instances.
 */
package com.fennenex.ads.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdEntity {

    //region Variables
    @Expose @SerializedName("admob") private AdmobEntity admobEntity; // admob
    @Expose @SerializedName("AATKit") private AddapptrEntity addapptrEntity; // addapptr
    /**
     * Maps a raw location id to a show probability; BannerConfig.newInstance converts these keys
     * to AdLocation and treats a null map as no banners at all.
     */
    @Expose @SerializedName("banners") private Map<String, Float> bannersOcurrency;
    @Expose @SerializedName("charboost") private ChartboostEntity chartboostEntity;
    @Expose @SerializedName("supersonic") private SupersonicEntity supersonicEntity;
    /**
     * Starts empty, so a config without these keys gives empty lists instead of null; the cash
     * list has no such default and may be null.
     */
    @Expose @SerializedName("coins_gratis") private List<FreeCoinsItemEntity> freeCoins = new ArrayList<>();
    @Expose @SerializedName("energia_gratis") private List<FreeEnergyItemEntity> freeEnergy = new ArrayList<>();
    @Expose @SerializedName("cash_gratis") private List<FreeCashItemEntity> freeCash;
    @Expose @SerializedName("tapjoy") private TapjoyEntity tapjoyEntity;
    @Expose @SerializedName("desktop_free_coins_button") private DesktopFreeCoinsButtonEntity desktopFreeCoinsButtonEntity;
    @Expose @SerializedName("mobusi") private MobusiEntity mobusiEntity;
    @Expose @SerializedName("appodeal") private AppodealEntity appodealEntity;
    @Expose @SerializedName("video_rewards") private VideoRewardsEntity videoRewardsEntity;
    /**
     * The desktop videos block and the desktop tapjoy block reuse the free coins button type, so
     * all three share one shape.
     */
    @Expose @SerializedName("desktop_videos") private DesktopFreeCoinsButtonEntity desktopVideos;
    @Expose @SerializedName("desktop_tapjoy") private DesktopFreeCoinsButtonEntity desktopTapjoy;
    /**
     * A default instance, so getX3MEntity returns non-null when the key is absent.
     */
    @Expose @SerializedName("x3m") private X3MEntity x3mEntity = new X3MEntity();
    @Expose @SerializedName("tappx") private TappxEntity tappxEntity;
    //endregion

    //region Getters
    public AdmobEntity getAdmobEntity() {
        return admobEntity;
    }

    public AddapptrEntity getAddapptrEntity() {
        return addapptrEntity;
    }

    public Map<String, Float> getBannersOcurrency() {
        return bannersOcurrency;
    }

    public ChartboostEntity getChartboostEntity() {
        return chartboostEntity;
    }

    public SupersonicEntity getSupersonicEntity() {
        return supersonicEntity;
    }

    public List<FreeCoinsItemEntity> getFreeCoins() {
        return freeCoins;
    }

    public List<FreeEnergyItemEntity> getFreeEnergy() {
        return freeEnergy;
    }

    public List<FreeCashItemEntity> getFreeCash() {
        return freeCash;
    }

    public TapjoyEntity getTapjoyEntity() {
        return tapjoyEntity;
    }

    public DesktopFreeCoinsButtonEntity getDesktopFreeCoinsButtonEntity() {
        return desktopFreeCoinsButtonEntity;
    }

    public MobusiEntity getMobusiEntity() {
        return mobusiEntity;
    }

    public AppodealEntity getAppodealEntity() {
        return appodealEntity;
    }

    public VideoRewardsEntity getVideoRewardsEntity() {
        return videoRewardsEntity;
    }

    public DesktopFreeCoinsButtonEntity getDesktopVideos() {
        return desktopVideos;
    }

    public DesktopFreeCoinsButtonEntity getDesktopTapjoy() {
        return desktopTapjoy;
    }

    public X3MEntity getX3MEntity() {
        return x3mEntity;
    }

    public TappxEntity getTappxEntity() {
        return tappxEntity;
    }

    //endregion
}
