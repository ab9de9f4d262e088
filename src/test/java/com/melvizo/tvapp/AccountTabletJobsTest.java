/*
 * Runs the account jobs again on a landscape tablet configuration, where one OtherSetting activity
 * holds every job as a panel that its buttons switch between. It reuses the phone test's helpers,
 * so text still marks hidden views. The screen is reached from the home screen's account icon
 * instead of a drawer. As in the phone tests, each test restores the demo user's backend values it
 * changed.
 */
package com.melvizo.tvapp;

import static com.melvizo.tvapp.AccountJobsTest.click;
import static com.melvizo.tvapp.AccountJobsTest.error;
import static com.melvizo.tvapp.AccountJobsTest.text;
import static com.melvizo.tvapp.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.putv.app.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** The account and payment jobs on a tablet: all of them on the one OtherSetting screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class AccountTabletJobsTest {
    /** Logs in, taps the account icon of the home screen and gives the account screen. */
    static OtherSetting account() throws Exception {
        Activity home = User.loginDemo();
        home.findViewById(R.id.accountIcon).performClick();
        Host.settle();
        // The cast to OtherSetting fails if the icon opened anything else.
        return (OtherSetting) Host.next(home);
    }

    @Test
    public void accountDetailsPackageAndBalance() throws Exception {
        // A granted package lets the packages panel show its name and expiry.
        User.backend().grantPackage("demo", "TV30");
        User.backend().setBalance("demo", 80);
        OtherSetting s = account();
        click(s, R.id.btnAccount);
        // The account button shows the account panel inside the same activity.
        assertEquals(View.VISIBLE, s.findViewById(R.id.account).getVisibility());
        assertEquals("demo", text(s, R.id.editTextName));
        assertEquals("0812345678", text(s, R.id.editTextPhone));
        assertEquals("demo@example.com", text(s, R.id.editTextEmail));
        click(s, R.id.btnPackages);
        assertEquals("Point : 80", text(s, R.id.textPoint));
        // package_info lists the package name and, on the next line, its expiry.
        assertTrue(text(s, R.id.package_info).startsWith("TV 30 days\nexp "));
        User.backend().user("demo").remove("_pkg_TV30");
        User.backend().setBalance("demo", 0);
    }

    @Test
    public void editAccountAndPassword() throws Exception {
        OtherSetting s = account();
        click(s, R.id.btnAccount);
        type(s, R.id.editOldPass, "demo123");
        type(s, R.id.editNewPass, "secret1");
        click(s, R.id.btnSubmit);
        // The tablet checks for an empty confirm field first, before comparing it with the new
        // password.
        assertEquals("Password is empty", error(s, R.id.editConPass));
        type(s, R.id.editConPass, "secret2");
        click(s, R.id.btnSubmit);
        assertEquals("Password is not match ", error(s, R.id.editConPass));
        type(s, R.id.editConPass, "secret1");
        type(s, R.id.editTextEmail, "new@example.com");
        click(s, R.id.btnSubmit);
        // One submit saves both the password and the email.
        assertEquals("success , Account and password saved", text(s, R.id.txterr));
        assertEquals("secret1", User.backend().user("demo").get("password"));
        assertEquals("new@example.com", User.backend().user("demo").get("email"));
        // These are put back directly, because no screen here changes them back.
        User.backend().user("demo").put("password", "demo123");
        User.backend().user("demo").put("email", "demo@example.com");
        // With no answer from the backend the screen still opens, and a save shows an empty result.
        s.getSharedPreferences("ihdfiveUserInfo", 0).edit().putString("base_url", User.backend().base + "nowhere/").commit();
        // A fresh OtherSetting reads the unreachable base URL, so its account panel loads no name.
        s = Host.open(OtherSetting.class, new Intent());
        click(s, R.id.btnAccount);
        assertEquals("", text(s, R.id.editTextName));
        type(s, R.id.editOldPass, "demo123");
        type(s, R.id.editNewPass, "secret1");
        type(s, R.id.editConPass, "secret1");
        click(s, R.id.btnSubmit);
        // Both parts of the result are empty, and the stored password is unchanged.
        assertEquals(" , ", text(s, R.id.txterr));
        assertEquals("demo123", User.backend().user("demo").get("password"));
        // An update whose download fails installs nothing, and the screen stays.
        HomeActivity.refreshing = false;
        // The update button downloads from apk_url, and a missing file there ends in the error
        // toast.
        s.getSharedPreferences("ihdfiveUserInfo", 0).edit().putString("apk_url", User.backend().base + "nowhere.apk").commit();
        click(s, R.id.btnUpdate);
        assertEquals("Update error!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(s).getNextStartedActivity());
        assertTrue(!s.isFinishing());
    }

    @Test
    public void changePin() throws Exception {
        OtherSetting s = account();
        click(s, R.id.btnEditPin);
        click(s, R.id.btnSubmitPin);
        // An empty submit marks the old PIN field first.
        assertEquals("PIN is empty", error(s, R.id.oldPin));
        type(s, R.id.oldPin, "1234");
        type(s, R.id.newPin, "4321");
        type(s, R.id.conPin, "4322");
        click(s, R.id.btnSubmitPin);
        // Mismatched new and confirm PINs are flagged on the confirm field before any request.
        assertEquals("PIN is not match ", error(s, R.id.conPin));
        type(s, R.id.conPin, "4321");
        click(s, R.id.btnSubmitPin);
        // Success shows in txterrpin on the panel, not as a toast as it does on the phone.
        assertEquals("PIN Changed", text(s, R.id.txterrpin));
        assertEquals("4321", User.backend().user("demo").get("pin"));
        // Submitting the same fields again fails: the stored PIN is now 4321, so the old PIN 1234
        // is wrong.
        click(s, R.id.btnSubmitPin);
        assertEquals("Old PIN is incorrect", text(s, R.id.txterrpin));
        User.backend().user("demo").put("pin", "1234");
    }

    @Test
    public void buyPackageNeedsPoints() throws Exception {
        OtherSetting s = account();
        click(s, R.id.btnPackages);
        GridView grid = s.findViewById(R.id.gridViewPack);
        // Position 1 is the package whose confirm message ends with All 30 days.
        grid.performItemClick(null, 1, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().endsWith("All 30 days"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        // At zero points the purchase is refused.
        assertEquals("Not enough points", ShadowToast.getTextOfLatestToast());
        User.backend().setBalance("demo", 400);
        grid.performItemClick(null, 1, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals("Your account has been updated.", ShadowToast.getTextOfLatestToast());
        // 400 minus the price leaves 1, so this package costs 399 points, and the panel's balance
        // updates in place.
        assertEquals("Point : 1", text(s, R.id.textPoint));
        assertTrue(User.backend().user("demo").containsKey("_pkg_ALL30"));
        // Removes the package and zeroes the balance so that neither carries over.
        User.backend().user("demo").remove("_pkg_ALL30");
        User.backend().setBalance("demo", 0);
    }

    @Test
    public void topUpIsRefused() throws Exception {
        OtherSetting s = account();
        click(s, R.id.btnTopUp);
        click(s, R.id.lnPayC);
        // An empty coupon is refused with a toast before any request.
        click(s, R.id.buttonC);
        assertEquals("Please Your Enter Code", ShadowToast.getTextOfLatestToast());
        type(s, R.id.editTextPayC, "COUPON-1");
        click(s, R.id.buttonC);
        assertEquals("Invalid coupon code", text(s, R.id.txtErrC));
        // close shuts the coupon form inside the activity, so the code method can be picked next.
        click(s, R.id.close);
        click(s, R.id.lnPayTm);
        type(s, R.id.editTextTm, "12345678901234");
        click(s, R.id.buttonTm);
        assertEquals("fail:Code not found", text(s, R.id.txtErrTm));
        // After eight seconds of main-looper time the code panel's message changes to a second
        // refusal, and the balance stays at zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        Host.settle();
        assertEquals("              Sorry! : Your password cannot be used. ", text(s, R.id.txtErrTm));
        assertEquals("0", User.backend().user("demo").get("_balance"));
    }

    @Test
    public void helpShowsResellerContact() throws Exception {
        OtherSetting s = account();
        click(s, R.id.btnHelp);
        // The help panel becomes visible in the same activity and shows the reseller contact.
        assertEquals(View.VISIBLE, s.findViewById(R.id.help).getVisibility());
        assertEquals("LINE @standin-agent", text(s, R.id.resellercontact));
    }
}
