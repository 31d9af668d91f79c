/*
 * Builds the dialog that lets the user share their fan code in one of three ways: copying it to
 * the clipboard, posting through the Facebook manager, or sending plain text through a system
 * chooser. The constructor injects EmployeeManager and shows the finance employee's image. It then
 * fills the title, message and option labels from Lang and attaches one click listener per option.
 * Each option dismisses the dialog before acting. Each one reads the fan code from the UserManager
 * singleton's current user at click time, not at construction.
 */
package com.fennenex.core.dialogs.dialogbuilder;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennenex.FMApplication;
import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.TextViewPulsado;
import com.fennenex.controllers.employees.EmployeeManager;
import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.employees.Employee;
import com.fennenex.data.user.UserManager;
import com.fennenex.di.di2.activity.DaggerDialogBuilderComponent;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.interfaces.BaseBehavior;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.tools.Functions;

import javax.inject.Inject;

public class ShareFancodeBuilder extends AbstractDialogBuilder {

    public static final int LAYOUT_ID = R.layout.inc_share_fancode_dialog;
    public static final int SAFE_LAYOUT_ID = LayoutIds.getInstance().getSafeLayoutId(LAYOUT_ID);

    @Inject EmployeeManager employeeManager;

    /**
     * Injection must come before loadDefaultEmployeeImage, which reads employeeManager. setTexts
     * and hookListeners both rely on the three option views being present in the layout.
     */
    public ShareFancodeBuilder(BaseBehavior baseBehavior) {
        super(baseBehavior);

        injectDependencies();
        loadDefaultEmployeeImage();
        setMessage(Lang.get("socios", "consigue_mas_fans"));
        setTitle(Lang.get("socios", "comparte_codigo"));
        setTexts();
        hookListeners();
    }

    private void setTexts() {
        // Each label view is cast to TextViewPulsado, so the layout must declare these ids with
        // that class.
        TextViewPulsado clipboard = (TextViewPulsado) view.findViewById(R.id.inc_share_fancode_dialog_tvp_clipboard);
        clipboard.setText(Lang.get("socios", "copiar_portapapeles"));

        TextViewPulsado facebook = (TextViewPulsado) view.findViewById(R.id.inc_share_fancode_dialog_tvp_facebook);
        facebook.setText(Lang.get("socios", "comparte_facebook"));

        TextViewPulsado others = (TextViewPulsado) view.findViewById(R.id.inc_share_fancode_dialog_tvp_other);
        others.setText(Lang.get("mi_cuenta", "otros"));
    }

    private void hookListeners() {
        hookClipboardListener();
        hookFacebookListener();
        hookOthersListener();
    }

    private void hookOthersListener() {
        View tvpOther = view.findViewById(R.id.inc_share_fancode_dialog_tvp_other);
        tvpOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { shareWithOthers(); }
        });
    }

    private void hookFacebookListener() {
        View tvpFacebook = view.findViewById(R.id.inc_share_fancode_dialog_tvp_facebook);
        tvpFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { shareWithFacebook(); }
        });
    }

    private void shareWithFacebook() {
        // The dialog is dismissed first, the same as in the clipboard and chooser options.
        dismiss();

        String application = baseBehavior.getActivity().getResources().getString(R.string.app_name);
        String urlApplication = Config.config_appstore_url_twitter;
        String facebookId = UserManager.getInstance().getUser().getFacebookId();

        // The license number picks the promotional image and is capped at 10000. So lic 12345
        // requests personalizada.post_facebook_10000.jpg, while lic 250 requests
        // personalizada.post_facebook_250.jpg.
        int usedLic = Config.lic < 10000 ? Config.lic : 10000;
        String imagenUrl = Config.cdn.getUrl("personalizada.post_facebook_" + usedLic + ".jpg");

        String publicacion = Lang.get("publicaciones", "mensaje_codigo");
        // The "$$$" placeholder in the message template becomes the user's fan code.
        publicacion = publicacion.replace("$$$", UserManager.getInstance().getUser().getFanCode());

        // Uses the Activity hosting baseBehavior.
        baseBehavior.getFacebookManager().shareContent(baseBehavior.getActivity(), facebookId, urlApplication, application, imagenUrl, publicacion);
    }

    private void shareWithOthers() {
        dismiss();

        // Plain-text ACTION_SEND wrapped in a chooser, so the user picks the target app. It is
        // launched from the Activity hosting baseBehavior.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        String others = Lang.get("socios", "publicar_twitter_ios");
        // Fills the template with the fan code, the configured hashtag and the store URL, passed
        // in that order.
        others = Functions.replaceText(others, UserManager.getInstance().getUser().getFanCode(), Config.config_hastag, Config.config_appstore_url_twitter);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, Lang.get("socios", "codigo_socio"));
        sendIntent.putExtra(Intent.EXTRA_TEXT, others);
        Intent intent = Intent.createChooser(sendIntent, Lang.get("comun", "compartir"));
        baseBehavior.getActivity().startActivity(intent);
    }

    private void hookClipboardListener() {
        View tvpClipboard = view.findViewById(R.id.inc_share_fancode_dialog_tvp_clipboard);
        tvpClipboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { shareWithClipboard(); }
        });
    }

    private void shareWithClipboard() {
        dismiss();

        // The clipboard holds just the raw fan code under the label Info. The toast repeats the
        // code by replacing $$$ in the confirmation text.
        String fanId = UserManager.getInstance().getUser().getFanCode();

        ClipboardManager clipboard = (ClipboardManager) baseBehavior.getMApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Info", fanId);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(baseBehavior.getMApplicationContext(), Lang.get("socios", "copiado_ok").replace("$$$", fanId), Toast.LENGTH_SHORT).show();
    }

    private void loadDefaultEmployeeImage() {
        ImageView ivEmployee = (ImageView) view.findViewById(R.id.inc_basic_dialog_iv_employee);
        ivEmployee.setVisibility(View.VISIBLE);

        if(Config.cdn == null){
            ivEmployee.setImageResource(R.drawable.default_executive);
            return;
        }

        // With no manager or no finance employee, the image view stays visible but keeps its
        // current content.
        if(employeeManager == null || employeeManager.getFinance() == null)
            return;

        String imageUrlDefault = employeeManager.getFinance().getImageUrlForPose(1);
        loadEmployeeImage(imageUrlDefault);
    }

    private void loadEmployeeImage(String imageUrl) {
        ImageView ivEmployee = (ImageView) view.findViewById(R.id.inc_basic_dialog_iv_employee);
        ImageDownloaderProvider.get().setImageCache(imageUrl, ivEmployee);
    }

    protected int getLayoutId() { return LAYOUT_ID; }
    protected int getSafeLayoutId() { return SAFE_LAYOUT_ID; }

    private void injectDependencies() {
        CommonActivity commonActivity = (CommonActivity) baseBehavior.getActivity();
        FMApplication application = (FMApplication) commonActivity.getApplication();

        DaggerDialogBuilderComponent
                .builder()
                .applicationComponent(application.getApplicationComponent())
                .build()
                .inject(this);
    }

    /**
     * Adds no button; dismissal happens inside each share option instead.
     */
    public void setOKButton(String text, View.OnClickListener listener) {}

    public void setTitle(String title) {
        if(title == null) return;
        TextView tvTitle = (TextView) view.findViewById(R.id.inc_basic_dialog_tv_title);
        tvTitle.setText(title);
    }

    /**
     * Unlike the default image, the employee passed in always gets pose 1, with no dependency on
     * any offer.
     */
    public void setEmployeeImage(Employee employee) {
        if(employee == null) return;
        String imageUrl = employee.getImageUrlForPose(1);
        loadEmployeeImage(imageUrl);
    }

}
