/*
 * Base fragment for tournament screens with two helpers that use the current user's planet. One
 * sets the header section text, choosing the language key from the planet id. The other loads the
 * tournament background through Universal Image Loader and tints it with the planet's colour. Both
 * return early when the fragment has no view, so they can be called before layout or after it is
 * destroyed.
 */
package com.fennenex.core.tournaments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.planets.Planet;
import com.fennenex.data.user.UserManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

public abstract class TournamentsAbstract extends CommonFragment
{
	protected void setSectionText()
	{
		// The header can only be set on an inflated view; without one the call does nothing.
		if(getView() == null)return;
		
		// The key is built from the planet id; for example, planet 3 looks up "torneo_planet_3" in
		// the "seccion" group.
		String section = Lang.get("seccion", String.format("torneo_planet_%s", UserManager.getInstance().getUser().getPlanetId()));
		((TextView) getView().findViewById(R.id.cabecera_02_tv_seccion)).setText(section);
	}
	
	protected void loadBackground(){
	    if(getView() == null) return;

		ImageView ivBackground = (ImageView)getView().findViewById(R.id.torneos_iv_background);
		// Layouts without this image view are skipped rather than failing.
		if(ivBackground == null) return;

        // Final so the post-processor below can read the planet's colour when it runs.
        final Planet planet = Config.planetsManager.getPlanet(UserManager.getInstance().getUser().getPlanetId());

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bmp) {

                        // The new bitmap matches the source size and config. It is filled with the
                        // planet colour and then the original is drawn over it, so transparent
                        // areas of the image show the planet colour.
                        Bitmap alteredBitmap = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), bmp.getConfig());
                        Canvas canvas = new Canvas(alteredBitmap);
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setColor(planet.getColor());
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
                        canvas.drawBitmap(bmp, 0, 0, paint);

                        return alteredBitmap;
                    }
                })
                .build();

        ImageLoader.getInstance().displayImage(String.format("drawable://%s", R.drawable.background_tournaments), ivBackground, options);
	}
}
