package com.fennenex.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.footballer.Footballer;
import com.fennenex.data.footballer.PositionType;
import com.fennenex.data.user.UserManager;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PlayerView extends RelativeLayout{
	private int borderWidth;
	private int borderColor;
	private int backgroundCircleColor;
	private boolean rounded = false;
	private Paint borderPaint;
	private Paint backgroundCirclePaint;
	
	private ImageView faceImage, shirtImage;
	private ImageView ivHalo;
	
	public PlayerView(Context context) {
		super(context);
		init(null);
	}
	public PlayerView(Context context, AttributeSet attrs){
		super(context, attrs);
		init(attrs);
	}
	public PlayerView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		init(attrs);
	}
	private void init(AttributeSet attrs) {
		setupInitialAttributes(attrs);
		// rounded must be read before inflating, because it picks the layout and whether the
		// paints exist. Without attrs every attribute takes its default, so the view is not
		// rounded.
		if(rounded){
			inflate(getContext(), R.layout.playerview_rounded, this);
			setWillNotDraw(false);
			initPaints();
			setInitialRoundedPadding();
		}
		else
			inflate(getContext(), R.layout.playerview, this);
		
		faceImage = (ImageView) findViewById(R.id.face);
		shirtImage = (ImageView) findViewById(R.id.shirt);
		ivHalo = (ImageView) findViewById(R.id.playerview_iv_halo);
	}
	private void setInitialRoundedPadding() {
		// The padding is twice the border width so the face sits inside the ring. For example,
		// borderWidth 3px gives 6px on each side. getChildAt(0) is the inflated root, so this must
		// run after inflate.
		int padding = borderWidth * 2;
		getChildAt(0).setPadding(padding, padding, padding, padding);
	}
	private void initPaints() {
		initBorderPaint();
		initBackgroundCirclePaint();
	}
	private void initBorderPaint() {
		borderPaint = new Paint();
    	borderPaint.setStrokeWidth(borderWidth);
    	borderPaint.setColor(borderColor);
    	borderPaint.setStyle(Paint.Style.STROKE);
    	borderPaint.setAntiAlias(true);
	}
	private void initBackgroundCirclePaint() {
		backgroundCirclePaint = new Paint();
    	backgroundCirclePaint.setColor(backgroundCircleColor);
    	backgroundCirclePaint.setStyle(Paint.Style.FILL);
    	backgroundCirclePaint.setAntiAlias(true);
	}
	public void setupInitialAttributes(AttributeSet attrs) {
		TypedArray a = getContext().getTheme().obtainStyledAttributes(
				attrs, 
				R.styleable.PlayerView, 
				0, 0);
        try {
        	Resources res = getResources();
        	rounded = a.getBoolean(R.styleable.PlayerView_rounded, false);
        	borderWidth = a.getDimensionPixelSize(R.styleable.PlayerView_borderWidth, res.getDimensionPixelSize(R.dimen.player_default_border_width));
        	borderColor = a.getColor(R.styleable.PlayerView_borderColor, Color.WHITE);
        	backgroundCircleColor = a.getColor(R.styleable.PlayerView_backgroundCircleColor, res.getColor(R.color.playerview_default_bg));
        } finally {
            a.recycle();
        }
	}
	public void drawPlayer(final Footballer footballer) {
		drawPlayer(footballer, true);
	}
	public void drawPlayer(Footballer footballer, boolean signed) {
		drawPlayer(footballer, signed, UserManager.getInstance().getUser().getFranchiseId());
	}
	public void drawPlayer(Footballer footballer, boolean signed, int teamId) {
		drawHalo(footballer, signed);
		String tipo = PositionType.GOALKEEPER == footballer.getPositionType() ? "oficial_pt_" : "oficial_";
		// Signed players wear the given team's shirt; unsigned ones wear their real team's.
		int teamIdAux = signed ? teamId : footballer.getRealTeamId();
		tipo += teamIdAux;
		// "_fake" is appended only when the id is below 9000 and the team's config entry exists
		// with corporativo 0. For example, a signed player with team 12 yields
		// "oficial_12_fake.png".
		if(teamIdAux < 9000 && Config.config_todos_equipos != null && Config.config_todos_equipos.get(String.valueOf(teamIdAux)) != null && Config.config_todos_equipos.get(String.valueOf(teamIdAux)).corporativo == 0) tipo += "_fake";
		tipo += ".png";
		ImageDownloaderProvider
			.get()
			.loadTaggedShirtAndFace(
					Config.cdn.getUrl("l_"+footballer.getId()+".png"), 
					Config.cdn.getUrl(tipo), 
					footballer, 
					faceImage, 
					shirtImage, 
					null
					);
	}
	private void drawHalo(Footballer footballer, boolean signed) {
		if(!footballer.isTopPlayer()){
			// Resource 0 clears the image, so a reused view shows no halo for non-top players.
			ivHalo.setImageResource(0);
			return;
		}
		// For example, a signed legend with superstar 3 gives
		// "new_halo_top_legend_signed_lvl_3.png", and an unsigned player gives
		// "new_halo_top_player_lvl_3.png".
		String sKey = String.format("new_halo_top_%s_%slvl_%s.png", 
				footballer.isLegend() ? "legend" : "player",
				signed ? "signed_" : "",
				footballer.getSuperstar());
		ImageDownloaderProvider.get().setImageCache(Config.cdn.getUrl(sKey), ivHalo);
	}
	public void clearImages(){
		ivHalo.setImageResource(0);
		faceImage.setImageResource(0);
	}
	@Override
	protected void dispatchDraw(Canvas canvas) {
		if(rounded){
			int imageX = getWidth()/2;
	        int imageY = getHeight()/2;
	        // The radius comes from the width alone; the height only sets the centre. For example,
	        // width 100, child padding 6 and _2dp at 4px give 50 - 6 + 4 = 48.
	        int imageRadius = imageX - getChildAt(0).getPaddingTop() + getResources().getDimensionPixelSize(R.dimen._2dp);
	        
	        // The fill is drawn before the children so it sits behind the face, and the border
	        // after them so it stays on top.
	        canvas.drawCircle(imageX, imageY, imageRadius, backgroundCirclePaint);
	        super.dispatchDraw(canvas);
	        canvas.drawCircle(imageX, imageY, imageRadius, borderPaint);
		}else{
			super.dispatchDraw(canvas);
		}
	}
	public void drawDefaultPlayer() {
		faceImage.setImageResource(android.R.color.transparent);
		String positionResURI = String.format("%s%s", "drawable://", R.drawable.portrait_oculto);
		ImageLoader.getInstance().displayImage(positionResURI, faceImage);
	}
}
