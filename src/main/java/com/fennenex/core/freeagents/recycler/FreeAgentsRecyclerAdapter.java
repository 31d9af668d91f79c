/*
 * Shows a RecyclerView list of footballers offered as free agents, in the auction or direct-buy
 * mode given by FreeAgentsType. add() filters an incoming list by position checkboxes and a
 * my-bids switch, tells the listener whether to show the no-bids text, then refreshes the list.
 * The filter setters only store flags, so they take effect on the next add(). getItemViewType
 * picks one of five row kinds from each footballer and the mode, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder fills the shared views and then the part for
 * that kind. Every user action goes to the attached FreeAgentsAdapterListener, which must be
 * attached before add() or any bind.
 */
package com.fennenex.core.freeagents.recycler;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.R;
import com.fennenex.core.freeagents.mvp.model.FreeAgentsType;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.footballer.BidStatus;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.footballer.LimitedType;
import com.fennenex.data.footballer.PositionType;
import com.fennenex.data.roster.Roster;
import com.fennenex.data.user.UserManager;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;
import com.fennenex.view.shine.Shiners;

import java.util.ArrayList;
import java.util.List;

public class FreeAgentsRecyclerAdapter extends
        RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept for the life of the adapter; row views are inflated from the parent's context, not from
     * this field.
     */
    private Activity activityContext;
    /**
     * Rows shown, in the order add() received them after filtering; positions passed by
     * RecyclerView index into this list.
     */
    private List<Footballer> footballers = new ArrayList<>();
    private Roster roster;

    // Filters
    private boolean goalkeeperFilterChecked = false;
    /**
     * A checked position filter hides footballers of that position on the next add(); false means
     * the position is shown.
     */
    private boolean defenseFilterChecked = false;
    private boolean midfielderFilterChecked = false;
    private boolean forwardFilterChecked = false;
    /**
     * When true, add() keeps only footballers whose bid status is HIGHEST_BID or OUTBIDDEN.
     */
    private boolean myBidsFilterActive = false;

    //Listener
    private FreeAgentsAdapterListener listener;
    /**
     * Mode of the screen: it decides the NORMAL versus DIRECT_BUY row kind, whether collection
     * players get the collection-auction row, and whether the bid buttons place a bid or buy.
     */
    private FreeAgentsType type;

    /**
     * Int codes returned by getItemViewType and switched on in onCreateViewHolder; RecyclerView
     * keeps a separate pool of recycled holders for each code, so a holder is only ever bound as
     * the kind it was created for.
     */
    private class ViewTypes {
        static final int NORMAL = 0;
        static final int LIMITED = 1;
        static final int PLAYER_OF_THE_DAY = 2;
        static final int DIRECT_BUY = 3;
        static final int COLLECTION_AUCTIONS = 4;
    }

    public FreeAgentsRecyclerAdapter(Activity activityContext, FreeAgentsType type) {
        this.activityContext = activityContext;
        this.type = type;
        this.footballers = new ArrayList<>();
        // The roster is read once, when the adapter is created, from the current user.
        roster = UserManager.getInstance().getUser().getRoster();
    }

    /**
     * Must be called before add() or any bind, because both call the listener without checking it
     * for null.
     */
    public void attachListener(FreeAgentsAdapterListener listener) {
        this.listener = listener;
    }

    /**
     * Empties the list without notifying the RecyclerView; the next add() ends with
     * notifyDataSetChanged, which redraws.
     */
    public void clear() {
        footballers.clear();
    }

    /**
     * Replaces the shown rows with the filtered subset of the given list, based on the filter
     * flags as they stand at this call. On a non-null list the old rows are cleared first.
     */
    public void add(List<Footballer> wantToAddFootballers) {
        if (wantToAddFootballers == null)
            wantToAddFootballers = new ArrayList<Footballer>();
        else
            footballers.clear();

        // A footballer is kept when the filter of its position is not checked
        for (Footballer footballer : wantToAddFootballers) {
            // Besides the position test, the my-bids filter must pass. For example, with defense
            // checked and my-bids active, a DEFENSE footballer is dropped whatever its bid, and a
            // MIDFIELDER is kept only if its status is HIGHEST_BID or OUTBIDDEN. A footballer
            // whose position is none of the four is never kept.
            if ((!goalkeeperFilterChecked && footballer.getPositionType() == PositionType.GOALKEEPER
                    || !defenseFilterChecked && footballer.getPositionType() == PositionType.DEFENSE
                    || !midfielderFilterChecked && footballer.getPositionType() == PositionType.MIDFIELDER
                    || !forwardFilterChecked && footballer.getPositionType() == PositionType.FORWARD)
                    && (!myBidsFilterActive || footballer.getBidStatus() == BidStatus.HIGHEST_BID || footballer.getBidStatus() == BidStatus.OUTBIDDEN)) {
                this.footballers.add(footballer);
            }
        }

        // The no-bids text is never shown in DIRECT_BUY mode, even when filtering leaves the list
        // empty; in the other modes it is shown exactly when no row survived.
        if (footballers.isEmpty() && FreeAgentsType.DIRECT_BUY != type)
            listener.showNoUserBidsText();
        else
            listener.hideNoUserBidsText();

        // A full refresh is used because the whole list may change, so RecyclerView rebinds every
        // visible row.
        notifyDataSetChanged();
    }

    /**
     * Stores the flag only; call add() again to apply it to the list.
     */
    public void setGoalkeeperFilterStatus(boolean isChecked) {
        this.goalkeeperFilterChecked = isChecked;
    }

    public void setDefenseFilterStatus(boolean isChecked) {
        this.defenseFilterChecked = isChecked;
    }

    public void setMidfielderFilterChecked(boolean isChecked) {
        this.midfielderFilterChecked = isChecked;
    }

    public void setForwardFilterChecked(boolean isChecked) {
        this.forwardFilterChecked = isChecked;
    }

    public void setMyBidsFilterActive(boolean isActive) {
        this.myBidsFilterActive = isActive;
    }

    /**
     * Throws IndexOutOfBoundsException when the list is empty, so callers should check
     * getItemCount first.
     */
    public Footballer getFirstItem() {
        return footballers.get(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View v;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());


        switch (viewType) {
            case ViewTypes.LIMITED:
            case ViewTypes.PLAYER_OF_THE_DAY:
                v = inflater.inflate(R.layout.item_freeagents_buy_generic, parent, false);
                vh = new BuyGenericViewHolder(v);
                break;
            case ViewTypes.DIRECT_BUY:
                v = inflater.inflate(R.layout.item_freeagents_limited, parent, false);
                vh = new LimitedViewHolder(v);
                break;
            case ViewTypes.COLLECTION_AUCTIONS:
                v = inflater.inflate(R.layout.item_freeagents_collection_auctions, parent, false);
                vh = new FreeAgentsCollectionAuctionViewHolder(v);
                break;
            case ViewTypes.NORMAL:
            default:
                v = inflater.inflate(R.layout.item_freeagents_basic, parent, false);
                vh = new BasicViewHolder(v);
        }


        return vh;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder baseHolder, int position) {
        boolean isLimited;
        boolean isDirectBuy;
        boolean isPlayerOfTheDay;
        final Footballer footballer;

        // Guards against a position that no longer exists in the list, for example a bind that
        // arrives after the list has shrunk.
        if (position < 0 || position >= footballers.size())
            return;

        footballer = footballers.get(position);
        final BaseViewHolder holder = (BaseViewHolder) baseHolder;

        // Tells the listener on every bind of a footballer whose bid has finished, so it can fire
        // more than once for the same row as it scrolls.
        if (footballer.isBidFinished())
            listener.onPlayerBidTimerFinish();

        // Common load
        holder.face.drawPlayer(footballer, false, footballer.getRealTeamId());
        // Tapping the face opens the player's detail through the listener; the click handler keeps
        // the footballer of this bind, and a later bind of the holder replaces it.
        holder.face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.loadFichaJugador(footballer);
            }
        });

        // The level icon file name is built from the level, for example level 3 gives
        // "icon_level3.png" on the CDN.
        ImageDownloaderProvider.get().setImageCacheTagged(
                Config.cdn.getUrl("icon_level" + footballer.getLevel() + ".png"), holder.level);
        ImageDownloaderProvider.get().setShieldImageLowRes(Config.cdn.getUrl(Functions.getTeamImgName(footballer.getRealTeamId())), holder.teamShield);
        holder.franchiseColorSquare.setBackgroundColor(Functions.getPersonalizedColor());

        holder.playerName.setText(footballer.getNickname());
        holder.playerPosition.setImageResource(Functions.getIdImgPosJugador(footballer.getPositionType()));
        holder.points.setText(Functions.formatNumber(footballer.getPlayerValue()));
        // The footballer id is stored as the name view's tag.
        holder.playerName.setTag(footballer.getId());

        // Load specific
        isLimited = ViewTypes.LIMITED == baseHolder.getItemViewType();
        isDirectBuy = ViewTypes.DIRECT_BUY == baseHolder.getItemViewType();
        isPlayerOfTheDay = ViewTypes.PLAYER_OF_THE_DAY == baseHolder.getItemViewType();

        // Collection-auction rows take colours and a logo from the footballer's real team id.
        // Three fixed ids each have their own background colour, logo and button colour; any other
        // id gets the signature scheme.
        if (ViewTypes.COLLECTION_AUCTIONS == (baseHolder.getItemViewType())) {
            final FreeAgentsCollectionAuctionViewHolder holderCollectionAuction = (FreeAgentsCollectionAuctionViewHolder) baseHolder;

            if (footballer.getRealTeamId() == 30101) {
                holderCollectionAuction.background.setBackgroundColor(baseHolder.itemView.getResources().getColor(R.color.collections_mvp, null));
                holderCollectionAuction.logoBackground.setImageResource(R.drawable.logo_mvp);
                holderCollectionAuction.normalBidButtonContainer.setBackgroundColor(baseHolder.itemView.getResources().getColor(R.color.collections_mvp_text, null));
            } else if (footballer.getRealTeamId() == 30104) {
                holderCollectionAuction.background.setBackgroundColor(baseHolder.itemView.getResources().getColor(R.color.collections_moments, null));
                holderCollectionAuction.logoBackground.setImageResource(R.drawable.logo_moments);
                holderCollectionAuction.normalBidButtonContainer.setBackgroundColor(baseHolder.itemView.getResources().getColor(R.color.collections_signature, null));
            } else if (footballer.getRealTeamId() == 30105) {
                holderCollectionAuction.background.setBackgroundColor(baseHolder.itemView.getResources().getColor(R.color.collections_legends, null));
                holderCollectionAuction.logoBackground.setImageResource(R.drawable.logo_legends_white);
                holderCollectionAuction.normalBidButtonContainer.setBackgroundColor(baseHolder.itemView.getResources().getColor(R.color.collections_signature, null));
            } else {
                holderCollectionAuction.background.setBackgroundColor(baseHolder.itemView.getResources().getColor(R.color.collections_signature, null));
                holderCollectionAuction.logoBackground.setImageResource(R.drawable.logo_signature);
                holderCollectionAuction.normalBidButtonContainer.setBackgroundColor(baseHolder.itemView.getResources().getColor(R.color.collections_signature_text, null));
            }

            // With units left the timer label shows a count instead of a countdown, for example 3
            // units gives "3 " plus the uppercased localized units word. Otherwise it shows the
            // countdown from the end time and hides the bid button once the end time is zero or
            // below.
            if (footballer.getUnits() > 0)
                holderCollectionAuction.normalBidTime.setText(footballer.getUnits() + " " + Lang.get("comun", "unidades").toUpperCase());
            else {
                holderCollectionAuction.normalBidTime.setText(Functions.getFormattedTextFromSecsChronoSubastas(footballer.getFreeAgentsEndTime()));
                if (footballer.getFreeAgentsEndTime() <= 0)
                    holderCollectionAuction.normalBidButtonContainer.setVisibility(View.GONE);
                else
                    holderCollectionAuction.normalBidButtonContainer.setVisibility(View.VISIBLE);
            }

            holderCollectionAuction.normalBidPrice.setText(Functions.formatNumber(footballer.getNextPrize()));
            holderCollectionAuction.normalBidButtonText.setText(Lang.get("subasta", "pujar_ahora"));
            // In AUCTION mode the button places a bid; in any other mode the same button buys the
            // player.
            holderCollectionAuction.normalBidButtonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FreeAgentsType.AUCTION == type)
                        listener.onBidPlayerButtonClick(footballer);
                    else
                        listener.onBuyPlayerButtonClick(footballer);
                }
            });

            // Runs after the timer block, so its visibility for the bid button wins. NOT_BID and
            // OUTBIDDEN show the button even when the timer block hid it. HIGHEST_BID hides it and
            // shows the leading-bid badge. Any other status leaves both views as the timer block
            // left them.
            if (footballer.getBidStatus() == BidStatus.NOT_BID) {
                holderCollectionAuction.normalBidStatus.setVisibility(View.GONE);
                holderCollectionAuction.normalBidButtonContainer.setVisibility(View.VISIBLE);
            } else if (footballer.getBidStatus() == BidStatus.HIGHEST_BID) {
                holderCollectionAuction.normalBidStatus.setVisibility(View.VISIBLE);
                holderCollectionAuction.normalBidStatus.setBackgroundResource(R.drawable.icon_ultima_puja);
                holderCollectionAuction.normalBidStatus.setText(Lang.get("subasta", "ultima_oferta"));
                holderCollectionAuction.normalBidButtonContainer.setVisibility(View.GONE);
            } else if (footballer.getBidStatus() == BidStatus.OUTBIDDEN) {
                holderCollectionAuction.normalBidButtonContainer.setVisibility(View.VISIBLE);
                holderCollectionAuction.normalBidStatus.setVisibility(View.VISIBLE);
                holderCollectionAuction.normalBidStatus.setBackgroundResource(R.drawable.icon_ultima_sobrepasada);
                holderCollectionAuction.normalBidStatus.setText(Lang.get("subasta", "oferta_superada"));
            }
        } else if (isLimited) {
            // Limited rows pick their colours and title image in order: legend first, then
            // collection player, then the plain limited-edition look. So a legend that is also a
            // collection player gets the legend look.
            BuyGenericViewHolder buyHolder = (BuyGenericViewHolder) baseHolder;

            // Hidden because the same holder class shows shiners in player-of-the-day rows.
            buyHolder.shiners.setVisibility(View.GONE);

            // Visuals
            if (footballer.isLegend()) {
                buyHolder.buyIvBackground.setBackgroundColor(baseHolder.itemView.getResources().getColor(R.color.is_legend_free_agents, null));
                buyHolder.buyBidButtonContainer.setBackgroundColor(baseHolder.itemView.getResources().getColor(R.color.is_legend_free_agents, null));
                buyHolder.buyIvType.setImageResource(R.drawable.title_football_legend);
            } else if (footballer.isCollectionPlayer()) {
                buyHolder.buyIvBackground.setBackgroundColor(baseHolder.itemView.getResources().getColor(R.color.player_of_the_day, null));
                buyHolder.buyBidButtonContainer.setBackgroundColor(baseHolder.itemView.getResources().getColor(R.color.player_of_the_day, null));
                buyHolder.buyIvType.setImageDrawable(null);
            } else {
                buyHolder.buyIvBackground.setBackgroundColor(baseHolder.itemView.getResources().getColor(R.color.limited_edition, null));
                buyHolder.buyBidButtonContainer.setBackgroundColor(baseHolder.itemView.getResources().getColor(R.color.limited_edition, null));
                buyHolder.buyIvType.setImageResource(R.drawable.title_limited_edition);
            }

            // Visuals common to both
            buyHolder.buyRlOffer.setVisibility(View.VISIBLE);

            // Set discounted prices
            buyHolder.buyBidDiscountPrice.setText(Functions.formatNumber(footballer.getBaseCoins()));

            // The timer area is shown when there is a limited time or at least one unit. Inside
            // it, units take priority over the countdown, and the buy button hides once the end
            // time is zero or below.
            if (footballer.getLimitedTime() != 0 || footballer.getUnits() >= 1) {
                buyHolder.buyBidTimeContainer.setVisibility(View.VISIBLE);

                if (footballer.getUnits() > 0) {
                    buyHolder.buyBidTimeText.setText(footballer.getUnits() + " " + Lang.get("comun", "unidades").toUpperCase());
                    buyHolder.buyBidButtonContainer.setVisibility(View.VISIBLE);
                } else {
                    buyHolder.buyBidTimeText.setText(Functions.getFormattedTextFromSecsChronoSubastas(footballer.getFreeAgentsEndTime()));
                    if (footballer.getFreeAgentsEndTime() <= 0)
                        buyHolder.buyBidButtonContainer.setVisibility(View.GONE);
                    else
                        buyHolder.buyBidButtonContainer.setVisibility(View.VISIBLE);
                }
            } else
                buyHolder.buyBidTimeContainer.setVisibility(View.GONE);

            // A price of zero or less shows the localized free label instead of a number.
            String price;
            if (footballer.getCoins() <= 0)
                price = Lang.get("comun", "gratis");
            else
                price = Functions.formatNumber(footballer.getCoins());

            buyHolder.buyBidButtonText.setText(price);
            // Only the button text buys; clearing the container listener leaves that text as the
            // one place a tap reaches the listener.
            buyHolder.buyBidButtonContainer.setOnClickListener(null);
            buyHolder.buyBidButtonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onBuyPlayerButtonClick(footballer);
                }
            });

            //Discount and button coins
            ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("personalizada.ico-coin_" + ((UserManager.getInstance().getUser().getFranchiseId() > 10000) ? 10000 : UserManager.getInstance().getUser().getFranchiseId()) + ".png"), buyHolder.buyBidButtonCoin);
            ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("personalizada.ico-coin_" + ((UserManager.getInstance().getUser().getFranchiseId() <= 10000) ? UserManager.getInstance().getUser().getFranchiseId() : 10000) + ".png"), buyHolder.buyBidDiscountCoin);
        } else if (isDirectBuy) {
            // Direct-buy rows fill the same price and timer views as limited rows, without the
            // legend or collection colours.
            LimitedViewHolder holderLimited = (LimitedViewHolder) baseHolder;

            holderLimited.limitedRlOffer.setVisibility(View.VISIBLE);

            // Set discounted prices
            holderLimited.limitedBidDiscountPrice.setText(Functions.formatNumber(footballer.getBaseCoins()));

            // Same rule as limited rows: the timer shows for a limited time or any units, with
            // units taking priority over the countdown.
            if (footballer.getLimitedTime() != 0 || footballer.getUnits() >= 1) {
                holderLimited.limitedBidTimeContainer.setVisibility(View.VISIBLE);

                if (footballer.getUnits() > 0) {
                    holderLimited.limitedBidTimeText.setText(footballer.getUnits() + " " + Lang.get("comun", "unidades").toUpperCase());
                    holderLimited.limitedBidButtonContainer.setVisibility(View.VISIBLE);
                } else {
                    holderLimited.limitedBidTimeText.setText(Functions.getFormattedTextFromSecsChronoSubastas(footballer.getFreeAgentsEndTime()));
                    if (footballer.getFreeAgentsEndTime() <= 0)
                        holderLimited.limitedBidButtonContainer.setVisibility(View.GONE);
                    else
                        holderLimited.limitedBidButtonContainer.setVisibility(View.VISIBLE);
                }
            } else
                holderLimited.limitedBidTimeContainer.setVisibility(View.GONE);

            String price;
            if (footballer.getCoins() <= 0)
                price = Lang.get("comun", "gratis");
            else
                price = Functions.formatNumber(footballer.getCoins());

            holderLimited.limitedBidButtonText.setText(price);
            holderLimited.limitedBidButtonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onBuyPlayerButtonClick(footballer);
                }
            });

            //Discount and button coins
            ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("personalizada.ico-coin_" + ((UserManager.getInstance().getUser().getFranchiseId() > 10000) ? 10000 : UserManager.getInstance().getUser().getFranchiseId()) + ".png"), holderLimited.limitedBidButtonCoin);
            ImageDownloaderProvider.get().setImageCacheTagged(Config.cdn.getUrl("personalizada.ico-coin_" + ((UserManager.getInstance().getUser().getFranchiseId() <= 10000) ? UserManager.getInstance().getUser().getFranchiseId() : 10000) + ".png"), holderLimited.limitedBidDiscountCoin);

            // Hide background
            holderLimited.limitedIvBackground.setVisibility(View.GONE);
            // These three lines run last, so the timer area always ends visible and the
            // discount-price block always ends hidden. This overrides the visibility chosen a few
            // lines above.
            holderLimited.limitedBidTimeContainer.setVisibility(View.VISIBLE);
            holderLimited.limitedRlOffer.setVisibility(View.GONE);
        } else if (isPlayerOfTheDay) {
            // Player-of-the-day rows are paid in cash and are filled by their own method.
            loadPlayerOfTheDay((BuyGenericViewHolder) baseHolder, footballer);
        } else {
            // Any other view type is a basic auction row with a bid price, a bid button and a
            // bid-status badge.
            BasicViewHolder normalHolder = (BasicViewHolder) baseHolder;

            // Time
            if (footballer.getUnits() > 0)
                normalHolder.normalBidTime.setText(footballer.getUnits() + " " + Lang.get("comun", "unidades").toUpperCase());
            else {
                normalHolder.normalBidTime.setText(Functions.getFormattedTextFromSecsChronoSubastas(footballer.getFreeAgentsEndTime()));
                if (footballer.getFreeAgentsEndTime() <= 0)
                    normalHolder.normalBidButtonContainer.setVisibility(View.GONE);
                else
                    normalHolder.normalBidButtonContainer.setVisibility(View.VISIBLE);
            }

            // Price
            normalHolder.normalBidPrice.setText(Functions.formatNumber(footballer.getNextPrize()));

            // Bid button
            normalHolder.normalBidButtonText.setText(Lang.get("subasta", "pujar_ahora"));
            normalHolder.normalBidButtonText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (FreeAgentsType.AUCTION == type)
                        listener.onBidPlayerButtonClick(footballer);
                    else
                        listener.onBuyPlayerButtonClick(footballer);
                }
            });

            // Bid status
            if (footballer.getBidStatus() == BidStatus.NOT_BID) {
                normalHolder.normalBidStatus.setVisibility(View.GONE);
                normalHolder.normalBidButtonContainer.setVisibility(View.VISIBLE);

            } else if (footballer.getBidStatus() == BidStatus.HIGHEST_BID) {
                normalHolder.normalBidStatus.setVisibility(View.VISIBLE);
                normalHolder.normalBidStatus.setBackgroundResource(R.drawable.icon_ultima_puja);
                normalHolder.normalBidStatus.setText(Lang.get("subasta", "ultima_oferta"));
                normalHolder.normalBidButtonContainer.setVisibility(View.GONE);
            } else if (footballer.getBidStatus() == BidStatus.OUTBIDDEN) {
                normalHolder.normalBidButtonContainer.setVisibility(View.VISIBLE);
                normalHolder.normalBidStatus.setVisibility(View.VISIBLE);
                normalHolder.normalBidStatus.setBackgroundResource(R.drawable.icon_ultima_sobrepasada);
                normalHolder.normalBidStatus.setText(Lang.get("subasta", "oferta_superada"));
            }
        }

        // Both planet markers are hidden on every row of every view type.
        holder.ivPlanet.setVisibility(View.GONE);
        holder.ivPlanetUp.setVisibility(View.GONE);
    }

    private boolean isPlanetUpFootballer(Footballer footballer) {
        return roster != null && footballer != null && roster.getFootballerById(footballer.getId()) != null;
    }

    /**
     * Fills a player-of-the-day row: fixed colours and title, the prize on the button, and the
     * local cash icon in place of the franchise coin. The button text is made not clickable, so a
     * tap on the container requests a cash purchase through the listener. The timer area is first
     * shown; with no units and an end time of zero or below it is then hidden again.
     */
    private void loadPlayerOfTheDay(BuyGenericViewHolder holder, final Footballer footballer) {
        holder.buyIvBackground.setBackgroundColor(holder.itemView.getResources().getColor(R.color.player_of_the_day, null));
        holder.buyBidButtonContainer.setBackgroundColor(holder.itemView.getResources().getColor(R.color.player_of_the_day, null));
        holder.buyIvType.setImageResource(R.drawable.title_player_of_day);

        // Price
        holder.buyBidButtonText.setText(Functions.formatNumber(footballer.getPrize()));
        holder.buyBidButtonText.setOnClickListener(null);
        // Clearing the listener alone would leave the text clickable; turning clickable off lets a
        // tap reach the container, which holds the cash-buy handler.
        holder.buyBidButtonText.setClickable(false);
        holder.buyBidTimeContainer.setVisibility(View.VISIBLE);
        holder.shiners.setVisibility(View.VISIBLE);

        holder.buyBidDiscountCoin.setImageResource(R.drawable.ico_cash);
        holder.buyBidButtonCoin.setImageResource(R.drawable.ico_cash);

        holder.buyRlOffer.setVisibility(View.GONE);

        if (footballer.getUnits() > 0)
            holder.buyBidTimeText.setText(footballer.getUnits() + " " + Lang.get("comun", "unidades").toUpperCase());
        else {
            holder.buyBidTimeText.setText(Functions.getFormattedTextFromSecsChronoSubastas(footballer.getFreeAgentsEndTime()));

            if (footballer.getFreeAgentsEndTime() <= 0)
                holder.buyBidTimeContainer.setVisibility(View.GONE);
            else
                holder.buyBidTimeContainer.setVisibility(View.VISIBLE);
        }
        holder.buyBidButtonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onBuyWithCashPlayerButtonClick(footballer);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null; otherwise the size of the filtered list.
        return footballers == null ? 0 : footballers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in a fixed order. A collection player in AUCTION mode always gets the
        // collection row. Otherwise the limited type decides, and only then the DIRECT_BUY mode.
        // For example, a LIMITED player in DIRECT_BUY mode gets the LIMITED row, not DIRECT_BUY.
        Footballer f = footballers.get(position);

        if (f.isCollectionPlayer() && FreeAgentsType.AUCTION == type)
            return ViewTypes.COLLECTION_AUCTIONS;
        if (f.getLimitedType() == LimitedType.PLAYER_OF_THE_DAY)
            return ViewTypes.PLAYER_OF_THE_DAY;
        if (f.getLimitedType() == LimitedType.LIMITED)
            return ViewTypes.LIMITED;
        if (FreeAgentsType.DIRECT_BUY == type)
            return ViewTypes.DIRECT_BUY;

        return ViewTypes.NORMAL;
    }

    /**
     * Linear scan of the shown rows only. It returns the first footballer with that id, or null
     * when the id is absent or filtered out.
     */
    public Footballer getFootballerById(int footballerId) {
        for (Footballer f : footballers) {
            if (f.getId() == footballerId)
                return f;
        }

        return null;
    }

    /**
     * Holder for basic auction rows; the view ids match those in the collection-auction holder, so
     * both branches of the bind fill the same set of views.
     */
    class BasicViewHolder extends BaseViewHolder {
        public TextView normalBidTime;
        public TextView normalBidPrice;
        public View normalBidButtonContainer;
        public TextView normalBidButtonText;
        public TextView normalBidStatus;

        public BasicViewHolder(View v) {
            super(v);
            this.normalBidTime = (TextView) v.findViewById(R.id.item_subastas_tv_tiempo_puja);
            this.normalBidPrice = (TextView) v.findViewById(R.id.item_subastas_tv_precio_puja);
            this.normalBidButtonContainer = v.findViewById(R.id.item_subastas_rl_pujar_ahora);
            this.normalBidButtonText = (TextView) v.findViewById(R.id.item_subastas_tv_pujar_ahora);
            this.normalBidStatus = (TextView) v.findViewById(R.id.item_subastas_iv_estado_puja);
        }
    }

    /**
     * ViewHolder for direct buy items
     */
    class LimitedViewHolder extends BaseViewHolder {
        /**
         * Fields are looked up once in the constructor; a field whose id is missing from the
         * inflated layout stays null.
         */
        public View limitedBidTimeContainer;
        public TextView limitedBidTimeText;
        public TextView limitedBidDiscountPrice;
        public ImageView limitedBidDiscountCoin;
        public View limitedBidButtonContainer;
        public TextView limitedBidButtonText;
        public ImageView limitedBidButtonCoin;
        public ImageView limitedIvBackground;
        public RelativeLayout limitedRlOffer;

        public LimitedViewHolder(View v) {
            super(v);
            this.limitedBidTimeContainer = v.findViewById(R.id.item_subastas_rl_tiempo_oferta);
            this.limitedBidTimeText = (TextView) v.findViewById(R.id.item_subastas_tv_tiempo_oferta);
            this.limitedBidDiscountPrice = (TextView) v.findViewById(R.id.item_subastas_tv_precio_descuento_oferta);
            this.limitedBidDiscountCoin = (ImageView) v.findViewById(R.id.item_subastas_iv_coin_descuento_oferta);
            this.limitedBidButtonContainer = v.findViewById(R.id.item_subastas_rl_comprar);
            this.limitedBidButtonText = (TextView) v.findViewById(R.id.item_subastas_tv_comprar);
            this.limitedBidButtonCoin = (ImageView) v.findViewById(R.id.item_subastas_iv_coin_comprar);
            this.limitedIvBackground = (ImageView) v.findViewById(R.id.item_subastas_iv_fondo_limitada);
            this.limitedRlOffer = (RelativeLayout) v.findViewById(R.id.item_subastas_rl_precio_descuento_oferta);
        }
    }

    /**
     * ViewHolder for Limited and Player of the day types
     */
    class BuyGenericViewHolder extends BaseViewHolder {
        public View buyBidTimeContainer;
        public TextView buyBidTimeText;
        public TextView buyBidDiscountPrice;
        public ImageView buyBidDiscountCoin;
        public View buyBidButtonContainer;
        public TextView buyBidButtonText;
        public ImageView buyBidButtonCoin;
        public ImageView buyIvBackground;
        public ConstraintLayout buyRlOffer;
        public ImageView buyIvType;
        public Shiners shiners;

        public BuyGenericViewHolder(View v) {
            super(v);

            this.buyBidTimeContainer = v.findViewById(R.id.item_subastas_rl_tiempo_oferta);
            this.buyBidTimeText = (TextView) v.findViewById(R.id.item_subastas_tv_tiempo_oferta);
            this.buyBidDiscountPrice = (TextView) v.findViewById(R.id.item_subastas_tv_precio_descuento_oferta);
            this.buyBidDiscountCoin = (ImageView) v.findViewById(R.id.item_subastas_iv_coin_descuento_oferta);
            this.buyBidButtonContainer = v.findViewById(R.id.item_subastas_rl_comprar);
            this.buyBidButtonText = (TextView) v.findViewById(R.id.item_subastas_tv_comprar);
            this.buyBidButtonCoin = (ImageView) v.findViewById(R.id.item_subastas_iv_coin_comprar);
            this.buyIvBackground = (ImageView) v.findViewById(R.id.item_subastas_iv_fondo_limitada);
            this.buyRlOffer = (ConstraintLayout) v.findViewById(R.id.item_subastas_rl_precio_descuento_oferta);
            this.buyIvType = (ImageView) v.findViewById(R.id.item_subastas_iv_type);
            this.shiners = (Shiners) v.findViewById(R.id.item_subastas_shiners);
        }
    }

    class FreeAgentsCollectionViewHolder extends BaseViewHolder {
        public View limitedBidTimeContainer;
        public TextView limitedBidTimeText;
        public TextView limitedBidDiscountPrice;
        public ImageView limitedBidDiscountCoin;
        public View limitedBidButtonContainer;
        public TextView limitedBidButtonText;
        public ImageView limitedBidButtonCoin;
        public ImageView limitedIvBackground;
        public RelativeLayout limitedRlOffer;

        public FreeAgentsCollectionViewHolder(View v) {
            super(v);

            this.limitedBidTimeContainer = v.findViewById(R.id.item_subastas_rl_tiempo_oferta);
            this.limitedBidTimeText = (TextView) v.findViewById(R.id.item_subastas_tv_tiempo_oferta);
            this.limitedBidDiscountPrice = (TextView) v.findViewById(R.id.item_subastas_tv_precio_descuento_oferta);
            this.limitedBidDiscountCoin = (ImageView) v.findViewById(R.id.item_subastas_iv_coin_descuento_oferta);
            this.limitedBidButtonContainer = v.findViewById(R.id.item_subastas_rl_comprar);
            this.limitedBidButtonText = (TextView) v.findViewById(R.id.item_subastas_tv_comprar);
            this.limitedBidButtonCoin = (ImageView) v.findViewById(R.id.item_subastas_iv_coin_comprar);
            this.limitedIvBackground = (ImageView) v.findViewById(R.id.item_subastas_iv_fondo_limitada);
            this.limitedRlOffer = (RelativeLayout) v.findViewById(R.id.item_subastas_rl_precio_descuento_oferta);
        }
    }

    /**
     * ViewHolder for collection auction items
     */
    class FreeAgentsCollectionAuctionViewHolder extends BaseViewHolder {
        public TextView normalBidTime;
        public TextView normalBidPrice;
        public View normalBidButtonContainer;
        public TextView normalBidButtonText;
        public TextView normalBidStatus;
        public ImageView logoBackground;
        public View background;

        /**
         * Adds the logo and the background view that the bind recolours per real team id to the
         * basic bid views.
         */
        public FreeAgentsCollectionAuctionViewHolder(View v) {
            super(v);

            this.normalBidTime = (TextView) v.findViewById(R.id.item_subastas_tv_tiempo_puja);
            this.normalBidPrice = (TextView) v.findViewById(R.id.item_subastas_tv_precio_puja);
            this.normalBidButtonContainer = v.findViewById(R.id.item_subastas_rl_pujar_ahora);
            this.normalBidButtonText = (TextView) v.findViewById(R.id.item_subastas_tv_pujar_ahora);
            this.normalBidStatus = (TextView) v.findViewById(R.id.item_subastas_iv_estado_puja);
            this.logoBackground = ((ImageView) v.findViewById(R.id.item_subastas_iv_logo_background));
            // The background is kept as a plain View, since the bind only sets its colour.
            this.background = v.findViewById(R.id.item_subastas_iv_fondo_limitada);
        }
    }

    class PlayerOfTheDayHolder extends BaseViewHolder {
        public TextView tvTime;
        public TextView tvBuy;
        public ImageView ivBuy;
        public RelativeLayout rlTime;

        public PlayerOfTheDayHolder(View v) {
            super(v);

            this.ivBuy = (ImageView) v.findViewById(R.id.item_subastas_iv_comprar);
            this.tvBuy = (TextView) v.findViewById(R.id.item_subastas_tv_comprar);
            this.tvTime = (TextView) v.findViewById(R.id.item_subastas_tv_tiempo_oferta);
            this.rlTime = (RelativeLayout) v.findViewById(R.id.item_subastas_rl_tiempo_oferta);
        }
    }

    /**
     * Holds the views every row kind has, which onBindViewHolder fills before the kind-specific
     * part. Every row layout must contain these ids, or those lookups return null.
     */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        public PlayerView face;
        public TextView playerName;
        public ImageView teamShield;
        public ImageView level;
        public ImageView playerPosition;
        public TextView points;
        public View franchiseColorSquare;
        public ImageView ivPlanet;
        public ImageView ivPlanetUp;

        public BaseViewHolder(View v) {
            super(v);
            face = (PlayerView) v.findViewById(R.id.item_subastas_iv_cara);
            playerName = (TextView) v.findViewById(R.id.item_subastas_tv_nombre);
            teamShield = (ImageView) v.findViewById(R.id.item_subastas_iv_shield);
            level = (ImageView) v.findViewById(R.id.item_subastas_iv_nivel);
            playerPosition = (ImageView) v.findViewById(R.id.item_subastas_iv_posicion);
            points = (TextView) v.findViewById(R.id.item_subastas_tv_puntos);
            franchiseColorSquare = v.findViewById(R.id.item_subastas_v_franchise_colored_square);
            ivPlanet = (ImageView) v.findViewById(R.id.item_freeagents_iv_planet);
            ivPlanetUp = (ImageView) v.findViewById(R.id.item_freeagents_iv_planet_up);
        }
    }

}
