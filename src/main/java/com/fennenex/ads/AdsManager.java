/*
 * Gathers ad-network and reward settings into one object built from an AdEntity. Every field
 * starts as the result of its factory called with null, and newInstance replaces those defaults
 * only when an entity is given. The free coins, energy and cash lists are copied from the entity
 * without items whose type is null or UNKNOWN, then sorted by each item type's position
 * comparator. Everything else is read back through plain getters.
 */
package com.fennenex.ads;

import com.fennenex.ads.model.BannerConfig;
import com.fennenex.ads.model.entities.AdEntity;
import com.fennenex.ads.model.entities.FreeCashItemEntity;
import com.fennenex.ads.model.entities.FreeCashType;
import com.fennenex.ads.model.entities.FreeCoinsItemEntity;
import com.fennenex.ads.model.entities.FreeCoinsType;
import com.fennenex.ads.model.entities.FreeEnergyItemEntity;
import com.fennenex.ads.model.entities.FreeEnergyType;
import com.fennenex.ads.model.network.AddapptrConfig;
import com.fennenex.ads.model.network.AdmobConfig;
import com.fennenex.ads.model.network.AdsOptinConfig;
import com.fennenex.ads.model.network.AppodealConfig;
import com.fennenex.ads.model.network.ChartboostConfig;
import com.fennenex.ads.model.network.DesktopFreeCoinsButton;
import com.fennenex.ads.model.network.MobusiConfig;
import com.fennenex.ads.model.network.SupersonicConfig;
import com.fennenex.ads.model.network.TapjoyConfig;
import com.fennenex.ads.model.network.TappxConfig;
import com.fennenex.ads.model.network.VideoRewards;
import com.fennenex.ads.model.network.X3MConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdsManager
{
    /**
     * The only public mutable field; it starts false and nothing in this class sets it.
     */
    public boolean x3mInitialized = false;

    /**
     * Each default comes from calling the config's factory with null, so a manager built without
     * an entity still holds whatever those factories produce for missing data.
     */
    private BannerConfig bannerConfig = BannerConfig.newInstance(null);
    private AdmobConfig admobConfig = AdmobConfig.newInstance(null);
    private AddapptrConfig addapptrConfig = AddapptrConfig.newInstance(null);
    private ChartboostConfig chartboostConfig = ChartboostConfig.newInstance(null);
    private SupersonicConfig supersonicConfig = SupersonicConfig.newInstance(null);
    private TapjoyConfig tapjoyConfig = TapjoyConfig.newInstance(null);
    /**
     * Empty by default, so a manager built from a null entity exposes empty reward lists.
     */
    private List<FreeCoinsItemEntity> freeCoins = new ArrayList<FreeCoinsItemEntity>();
    private List<FreeEnergyItemEntity> freeEnergy = new ArrayList<FreeEnergyItemEntity>();
    private List<FreeCashItemEntity> freeCash = new ArrayList<FreeCashItemEntity>();
    private DesktopFreeCoinsButton desktopFreeCoinsButton = DesktopFreeCoinsButton.newInstance(null);
    private MobusiConfig mobusiConfig = MobusiConfig.newInstance(null);
    private AppodealConfig appodealConfig = AppodealConfig.newInstance(null);
    private VideoRewards videoRewards = VideoRewards.newInstance(null);
    private AdsOptinConfig adsOptinConfig = AdsOptinConfig.newInstance(null);
    private DesktopFreeCoinsButton desktopVideos = DesktopFreeCoinsButton.newInstance(null);
    private DesktopFreeCoinsButton desktopTapjoy = DesktopFreeCoinsButton.newInstance(null);
    private X3MConfig x3mConfig = X3MConfig.newInstance(null);
    private TappxConfig tappxConfig = TappxConfig.newInstance(null);

    /**
     * Private so instances come only from newInstance.
     */
    private AdsManager(){}

    public static AdsManager newInstance(AdEntity entity)
    {
        AdsManager manager = new AdsManager();
        // With a null entity every field keeps the default set at its declaration.
        if(entity != null)
        {
            manager.admobConfig = AdmobConfig.newInstance(entity.getAdmobEntity());
            manager.addapptrConfig = AddapptrConfig.newInstance(entity.getAddapptrEntity());
            manager.bannerConfig = BannerConfig.newInstance(entity.getBannersOcurrency());
            manager.chartboostConfig = ChartboostConfig.newInstance(entity.getChartboostEntity());
            manager.supersonicConfig = SupersonicConfig.newInstance(entity.getSupersonicEntity());
            manager.tapjoyConfig = TapjoyConfig.newInstance(entity.getTapjoyEntity());
            manager.desktopFreeCoinsButton = DesktopFreeCoinsButton.newInstance(entity.getDesktopFreeCoinsButtonEntity());
            manager.mobusiConfig = MobusiConfig.newInstance(entity.getMobusiEntity());
            manager.appodealConfig = AppodealConfig.newInstance(entity.getAppodealEntity());
            manager.videoRewards = VideoRewards.newInstance(entity.getVideoRewardsEntity());

            // Filters into a fresh list; e.g. items typed COINS-like, UNKNOWN and null leave only
            // the first, and entity.getFreeCoins() must not be null or the loop throws.
            List<FreeCoinsItemEntity> ligaFreeCoinsAux = new ArrayList<>();
            for (FreeCoinsItemEntity freeCoinsItem : entity.getFreeCoins()) {
                if (freeCoinsItem.getType() != FreeCoinsType.UNKNOWN && freeCoinsItem.getType() != null) {
                    ligaFreeCoinsAux.add(freeCoinsItem);
                }
            }
            manager.freeCoins = ligaFreeCoinsAux;
            // Sorting the new list leaves the entity's own list order untouched.
            Collections.sort(manager.freeCoins, new FreeCoinsItemEntity.ItemPositionComparator());

            List<FreeEnergyItemEntity> ligaFreeEnergyAux = new ArrayList<>();
            for (FreeEnergyItemEntity freeEnergyItem : entity.getFreeEnergy()) {
                // Same filter as for coins: items with an UNKNOWN or null type are dropped.
                if (freeEnergyItem.getType() != FreeEnergyType.UNKNOWN && freeEnergyItem.getType() != null) {
                    ligaFreeEnergyAux.add(freeEnergyItem);
                }
            }
            manager.freeEnergy = ligaFreeEnergyAux;
            Collections.sort(manager.freeEnergy, new FreeEnergyItemEntity.ItemPositionComparator());

            List<FreeCashItemEntity> ligaFreeCashAux = new ArrayList<>();
            for (FreeCashItemEntity freeCashItem : entity.getFreeCash()) {
                // Same filter again for cash items.
                if (freeCashItem.getType() != FreeCashType.UNKNOWN && freeCashItem.getType() != null) {
                    ligaFreeCashAux.add(freeCashItem);
                }
            }
            manager.freeCash = ligaFreeCashAux;
            Collections.sort(manager.freeCash, new FreeCashItemEntity.ItemPositionComparator());

            // The video and Tapjoy desktop buttons reuse the same button type as
            // desktopFreeCoinsButton, each built from its own entity field.
            manager.desktopVideos = DesktopFreeCoinsButton.newInstance(entity.getDesktopVideos());
            manager.desktopTapjoy = DesktopFreeCoinsButton.newInstance(entity.getDesktopTapjoy());
            manager.x3mConfig = X3MConfig.newInstance(entity.getX3MEntity());
            manager.tappxConfig = TappxConfig.newInstance(entity.getTappxEntity());
        }
        return manager;
    }

    public BannerConfig getBannerConfig()
    {
        return bannerConfig;
    }

    public AdmobConfig getAdmobConfig()
    {
        return admobConfig;
    }

    public AddapptrConfig getAddapptrConfig()
    {
        return addapptrConfig;
    }

    public ChartboostConfig getChartboostConfig()
    {
        return chartboostConfig;
    }

    public SupersonicConfig getSupersonicConfig()
    {
        return supersonicConfig;
    }

    /**
     * Returns the stored list itself, so changes made by a caller are seen by every later caller.
     */
    public List<FreeCoinsItemEntity> getFreeCoins()
    {
        return freeCoins;
    }

    public List<FreeEnergyItemEntity> getFreeEnergy()
    {
        return freeEnergy;
    }

    public List<FreeCashItemEntity> getFreeCash()
    {
        return freeCash;
    }

    public TapjoyConfig getTapjoyConfig()
    {
        return tapjoyConfig;
    }

    public DesktopFreeCoinsButton getDesktopFreeCoinsButton()
    {
        return desktopFreeCoinsButton;
    }

    public MobusiConfig getMobusiConfig()
    {
        return mobusiConfig;
    }

    public VideoRewards getVideoRewards()
    {
        return videoRewards;
    }

    public AppodealConfig getAppodealConfig()
    {
        return appodealConfig;
    }

    public DesktopFreeCoinsButton getDesktopVideos()
    {
        return desktopVideos;
    }

    public DesktopFreeCoinsButton getDesktopTapjoy()
    {
        return desktopTapjoy;
    }

    public X3MConfig getX3mConfig()
    {
        return x3mConfig;
    }

    public TappxConfig getTappxConfig()
    {
        return tappxConfig;
    }
}
