/*
 * Builds the general-purpose dialog, which shows a title, a message, an employee portrait and any
 * number of stacked action buttons. Construction runs in this order: the base class inflates the
 * layout, Dagger fills in employeeManager, and then a default portrait is loaded. That portrait is
 * a bundled drawable when no CDN is configured, otherwise the executive's pose-1 image. Each
 * button runs dismiss() before the caller's listener. A detach listener on the root view can
 * report every close, whatever caused it.
 */
package com.fennenex.core.dialogs.dialogbuilder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.FMApplication;
import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.Layer;
import com.fennenex.controllers.employees.EmployeeManager;
import com.fennenex.core.R;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.employees.Employee;
import com.fennenex.di.di2.activity.DaggerDialogBuilderComponent;
import com.fennenex.imagedownloader.ImageDownloaderProvider;
import com.fennenex.interfaces.BaseBehavior;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.tools.Functions;
import com.fennenex.view.button.Button;

import javax.inject.Inject;

public class BasicBuilder extends AbstractDialogBuilder {
    public static final int LAYOUT_ID = R.layout.inc_basic_dialog;
    public static final int SAFE_LAYOUT_ID = LayoutIds.getInstance().getSafeLayoutId(LAYOUT_ID);

    @Inject
    EmployeeManager employeeManager;

    public BasicBuilder(BaseBehavior baseBehavior) {
        super(baseBehavior);

        // Injection must come first because loadDefaultEmployeeImage reads employeeManager, which
        // stays null until inject(this) returns.
        injectDependencies();
        loadDefaultEmployeeImage();
    }

    private void loadDefaultEmployeeImage() {
        ImageView ivEmployee = view.findViewById(R.id.inc_basic_dialog_iv_employee);
        ivEmployee.setVisibility(View.VISIBLE);

        // Without a CDN there is no image URL to fetch, so the portrait falls back to the drawable
        // packaged with the app.
        if (Config.cdn == null) {
            ivEmployee.setImageResource(R.drawable.default_executive);
            return;
        }

        loadEmployeeImage(employeeManager.getExecutive().getImageUrlForPose(1));

    }

    public void loadEmployeeImage(String employeeImageUrl) {
        ImageView ivEmployee = view.findViewById(R.id.inc_basic_dialog_iv_employee);
        ImageDownloaderProvider.get().setImageCache(employeeImageUrl, ivEmployee);
    }

    @Override
    protected int getLayoutId() {
        return LAYOUT_ID;
    }

    @Override
    protected int getSafeLayoutId() {
        return SAFE_LAYOUT_ID;
    }

    private void injectDependencies() {
        // The activity must be a CommonActivity whose application is an FMApplication, or these
        // casts throw ClassCastException.
        FMApplication app = ((FMApplication) ((CommonActivity) baseBehavior.getActivity()).getApplication());

        DaggerDialogBuilderComponent.builder()
                .applicationComponent(app.getApplicationComponent())
                .build()
                .inject(this);
    }

    @Override
    public void setOKButton(String text, final View.OnClickListener onClickListener) {
        // A new button is inflated and appended on each call, so calling this twice yields two OK
        // buttons in the container.
        LinearLayout linearLayout = (LinearLayout) this.view.findViewById(R.id.inc_basic_dialog_ll_button_container);

        Button buttonOK = (Button)Layer.inflar(this.baseBehavior.getMApplicationContext(), R.layout.item_dialog_button, linearLayout, false);
        ((LinearLayout.LayoutParams)buttonOK.getLayoutParams()).topMargin = (int)Functions.convertDpToPixel(6);
        ((LinearLayout.LayoutParams)buttonOK.getLayoutParams()).bottomMargin = (int)Functions.convertDpToPixel(6);
        buttonOK.setText(text == null ? Lang.get("comun", "btn_aceptar") : text);
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss() runs before the caller's listener, so the listener sees the layer
                // already removed. A null listener just closes the dialog.
                dismiss();
                if(onClickListener != null)
                    onClickListener.onClick(view);
            }
        });

        linearLayout.addView(buttonOK);
    }

    public void setCancelButton(String text, final View.OnClickListener onClickListener) {
        LinearLayout linearLayout = (LinearLayout) this.view.findViewById(R.id.inc_basic_dialog_ll_button_container);

        Button buttonCancel = (Button)Layer.inflar(this.baseBehavior.getMApplicationContext(), R.layout.item_dialog_button, linearLayout, false);
        ((LinearLayout.LayoutParams)buttonCancel.getLayoutParams()).topMargin = (int)Functions.convertDpToPixel(6);
        ((LinearLayout.LayoutParams)buttonCancel.getLayoutParams()).bottomMargin = (int)Functions.convertDpToPixel(6);
        buttonCancel.setText(text == null ? Lang.get("comun", "btn_cancelar") : text);
        // The cancel button gets a fixed opaque grey (ARGB 0xFF575F6E) so it stands apart from the
        // default OK styling.
        buttonCancel.setBackgroundColor(0xFF575F6E);
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if(onClickListener != null)
                    onClickListener.onClick(view);
            }
        });

        linearLayout.addView(buttonCancel);
    }

    public void setTitle(String title) {
        // A null title leaves whatever text the layout defines.
        if (title == null) return;

        TextView tvTitle = (TextView)view.findViewById(R.id.inc_basic_dialog_tv_title);
        tvTitle.setText(title);
    }

    public void setEmployeeImage(Employee employee) {
        if (employee == null) return;
        loadEmployeeImage(employee.getImageUrlForPose(3));
    }

    /**
     * This fires when the root view detaches from its window. That covers the OK, cancel and close
     * icon paths and any other removal, not just the close icon.
     */
    public void setOnCloseListener(final Callback callback){
        this.view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public void onViewAttachedToWindow(View v) { }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (callback == null) return;
                callback.onCloseListener();
            }
        });
    }

    public interface Callback{
        void onCloseListener();
    }
}
