/*
 * Shows a player as two full-size images stacked in one layout, a face with a shirt drawn over it,
 * loaded from CDN URLs built from the player's data. The drawPlayer overloads fill in defaults and
 * pass to the three-argument form, which builds both file names and hands them, with a fade-in
 * animation, to ImageDownloader.
 */
package com.fennenex.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.user.UserManager;
import com.fennenex.imagedownloader.ImageDownloader;

public class JugadorView extends RelativeLayout
{
	private ImageView ivCara;
	private ImageView ivCamiseta;

	public JugadorView(Context context)
	{
		super(context);
		init();
	}

	public JugadorView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public JugadorView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Every constructor runs this. ivCamiseta is added after ivCara, so the shirt draws on top of
	 * the face; both views share one LayoutParams.
	 */
	private void init()
	{
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ivCara = new ImageView(getContext());
		ivCara.setLayoutParams(lp);
		ivCara.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(ivCara);
		ivCamiseta = new ImageView(getContext());
		ivCamiseta.setLayoutParams(lp);
		ivCamiseta.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(ivCamiseta);
		
		// In the layout editor, translucent red and blue mark the two layers.
		if(isInEditMode())
		{
			ivCara.setBackgroundColor(Color.parseColor("#88ff0000"));
			ivCamiseta.setBackgroundColor(Color.parseColor("#880000ff"));
		}
		
		invalidate();
	}
	
	public void drawPlayer(Jugador j)
	{
		// Defaults to treating the player as the user's own, with the user's franchise as the
		// team.
		drawPlayer(j, true);
	}
	
	public void drawPlayer(Jugador j, boolean isMine)
	{
		drawPlayer(j, isMine, UserManager.getInstance().getUser().getFranchiseId());
	}
	
	/**
	 * isMine picks the team id from id_franquicia, else from the player's real team. Position 1
	 * adds "pt_", so position 1 with team 7 gives "mobile.oficial_pt_7.png".
	 */
	public void drawPlayer(Jugador j, boolean isMine, int id_franquicia)
	{
		String camiseta;
		
		if(isMine)
			camiseta = "mobile.oficial_"+(j.getPosicion()==1? "pt_" : "")+id_franquicia+".png";
		else
			camiseta = "mobile.oficial_"+(j.getPosicion()==1? "pt_" : "")+j.getIdEquipoReal()+".png";
		
		// A positive getIdJugador is used; zero or below falls back to getId.
		int idJugador;
		if(j.getIdJugador() > 0) idJugador = j.getIdJugador();
		else idJugador = j.getId();

		ImageDownloader.setCaraCamiseta(
				Config.cdn.getUrl("mobile.r_"+idJugador+".png"),
				Config.cdn.getUrl(camiseta),
				j,
				ivCara, 
				ivCamiseta, 
				AnimationUtils.loadAnimation(getContext(), R.anim.fade_in)
		);
	}
}
