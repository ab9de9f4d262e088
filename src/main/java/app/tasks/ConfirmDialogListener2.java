package app.tasks;

import android.content.DialogInterface;

import com.melvizo.tvapp.OtherSetting;

/**
 * Confirm-button handler that buys the package named by value through the owner's OtherSetting.
 * The button in which is not checked.
 */
public final class ConfirmDialogListener2 implements DialogInterface.OnClickListener {
    public final String value;
    public final PackageListTask owner;

    public ConfirmDialogListener2(PackageListTask owner, String value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PackageListTask b = owner;
        String a = value;
        OtherSetting y = b.setting;
        String s = y.pendingPackage;

        y.purchasePackage(a);
    }
}
