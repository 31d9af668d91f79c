/*
 * Inflates the help layout into itself and hands its logic to a HelpLayerPresenterImpl, which gets
 * this layer as its HelpLayerView. setHelpType passes the type to the presenter. The view methods
 * here are the presenter's means to load the page, style the title and header and show an employee
 * image. Close clicks go to the presenter, and finish only forwards to the host's callback.
 */
package com.fennenex.view.helplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.Layer;
import com.fennenex.core.R;
import com.fennenex.data.employees.Employee;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.lib.core.Views;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.view.helplayer.model.HelpType;
import com.fennenex.view.helplayer.presenter.HelpLayerPresenter;
import com.fennenex.view.helplayer.presenter.HelpLayerPresenterImpl;
import com.fennenex.view.helplayer.presenter.HelpLayerView;

/**
 * Layer that shows one help web page (help, legal bases, policy, notice or personal data) with a
 * header and a close button. Its id is the safe id of R.layout.help, so the host can remove it
 * by id when the callback reports it finished.
 */
public class HelpLayer extends FrameLayout implements HelpLayerView {

    public interface HelpLayerCallback {
        void finishHelpLayerView();
    }

    private static final int LAYOUT_ID = R.layout.help;
    private Views vw;
    private HelpLayerPresenter presenter;
    private HelpLayerCallback helpLayerCallback;

    public HelpLayer(Context context) {
        super(context);
        init();
    }

    public HelpLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflated without attaching and then added, so the inflated root becomes the child added
        // here.
        final View view = Layer.inflar(getContext(), LAYOUT_ID, this, false);
        addView(view);
        setId(LayoutIds.getInstance().getSafeLayoutId(LAYOUT_ID));
        vw = new Views(view);

        presenter = new HelpLayerPresenterImpl();
        // The presenter gets its view before the click listener is wired, so a close click reaches
        // a presenter that can call back here.
        presenter.setView(this);

        vw.get(R.id.help_iv_close).setOnClickListener(v -> presenter.onCloseButtonClick());
    }

    public void setHelpLayerCallback(HelpLayerCallback helpLayerCallback) {
        this.helpLayerCallback = helpLayerCallback;
    }

    public void setHelpType(HelpType helpType) {
        // Only forwards; the page, title and header change only through the presenter's calls to
        // the view methods here.
        presenter.loadHelpType(helpType);
    }

    @Override
    public void loadUrl(String url) {
        ((WebView) vw.get(R.id.help_wv)).loadUrl(url);
    }

    @Override
    public void setTitleText(String title) {
        ((TextView) vw.get(R.id.help_tv_title)).setText(title);
    }

    @Override
    public void setHeaderColor(int color) {
        vw.get(R.id.help_v_header).setBackgroundColor(color);
    }

    @Override
    public void setEmployeeImage(Employee employee) {
        // Loads the employee's mini image into the header image view through
        // ImageDownloaderProvider's downloader.
        ImageDownloaderProvider.get().setImageCache(employee.getMiniImage(), (ImageView) vw.get(R.id.help_iv_employee));
    }

    @Override
    public void setTitleTextColor(int color) {
        ((TextView) vw.get(R.id.help_tv_title)).setTextColor(color);
    }

    @Override
    public void setTitleTextSize(int size) {
        ((TextView) vw.get(R.id.help_tv_title)).setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    @Override
    public void finish() {
        // With no callback set, finishing does nothing and the layer stays in place.
        if (helpLayerCallback != null)
            helpLayerCallback.finishHelpLayerView();
    }
}
