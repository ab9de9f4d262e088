/*
 * Robolectric tests that drive the phone account screens as a logged-in demo user and check both
 * the shown text and the backend's stored record. Helpers open the account menu from the
 * navigation drawer, open a screen from a menu button, type into fields, read text and errors, and
 * click and then let pending work finish through Host.settle. Tests that change the demo user's
 * balance, password, PIN, phone, packages or payment flag put the value back at the end, because
 * other tests assert the starting values.
 */
package com.melvizo.tvapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.putv.app.R;

import java.net.URL;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** The account and payment jobs on a phone: OtherSetting_Phone and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Kept from the last login so that a test can fire the drawer again after account() returns.
     */
    static Activity home;

    /** Logs in, opens the drawer's Account entry and gives the account menu. */
    static OtherSetting_Phone account() throws Exception {
        // Host.next gives the activity that the drawer action started, and the cast fails if any
        // other screen opened.
        home = User.loginDemo();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_account, 0);
        Host.settle();
        return (OtherSetting_Phone) Host.next(home);
    }

    /**
     * Unlike click, this does not call Host.settle before taking the started activity.
     */
    static Activity open(OtherSetting_Phone menu, int id) throws Exception {
        menu.findViewById(id).performClick();
        return Host.next(menu);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The text of a view, marked when the user cannot see it. */
    static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        // A hidden field reads as "hidden: " plus its text, so an assert on plain text also checks
        // that the view is visible.
        return (v.isShown() ? "" : "hidden: ") + v.getText();
    }

    static String error(Activity a, int id) {
        // String.valueOf turns a missing error into the text null, so an assert against a message
        // fails instead of throwing.
        return String.valueOf(((EditText) a.findViewById(id)).getError());
    }

    static void click(Activity a, int id) {
        // Settling after every click lets background requests and their UI updates finish before
        // the next assert.
        a.findViewById(id).performClick();
        Host.settle();
    }

    @Test
    public void accountOpensOnlyWithLiveSession() throws Exception {
        OtherSetting_Phone menu = account();
        assertEquals("Account", text(menu, R.id.btnAccount));
        String session = menu.getSharedPreferences("ihdfiveUserInfo", 0).getString("Session", "");
        // Ends the session on the backend directly, so the app still holds a session that the
        // server no longer accepts.
        new URL(User.backend().base + "api-m/user/logout/?user_loggedsession=" + session).openStream().close();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_account, 0);
        Host.settle();
        // Opening Account again checks the session first. The refusal shows this toast and returns
        // the user to MainActivity.
        assertEquals("Session Fail ,Please Login Again", ShadowToast.getTextOfLatestToast());
        assertTrue(Host.next(home) instanceof MainActivity);
    }

    @Test
    public void classicHomeChecksSessionBeforeAccount() throws Exception {
        Activity main = User.openApp();
        // With classichome saved before login, Home opens a second screen that has its own drawer,
        // and Account is tried from there.
        main.getSharedPreferences("ihdfiveUserInfo", 0).edit().putBoolean("classichome", true).commit();
        home = User.login((MainActivity) main, "demo", "demo123");
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_home, 0);
        Activity shortcuts = Host.next(home);
        ((NavigationView) shortcuts.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_account, 0);
        Host.settle();
        // A live session lets the account menu open from that second screen.
        assertTrue(Host.next(shortcuts) instanceof OtherSetting_Phone);
        // with no answer from the backend the account opens nothing
        ShortcutsActivity.baseUrl += "nowhere/";
        ((NavigationView) shortcuts.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_account, 0);
        Host.settle();
        // Host.next gives null because no activity was started.
        assertEquals(null, Host.next(shortcuts));
    }

    @Test
    public void accountDetailsPackagesAndBalance() throws Exception {
        // The balance is set before the menu opens, so the packages screen reads 150 when it
        // loads.
        User.backend().setBalance("demo", 150);
        OtherSetting_Phone menu = account();
        Activity details = open(menu, R.id.btnAccount);
        assertEquals("demo", text(details, R.id.editTextName));
        assertEquals("0812345678", text(details, R.id.editTextPhone));
        assertEquals("demo@example.com", text(details, R.id.editTextEmail));
        Activity packages = open(menu, R.id.btnPackages);
        assertEquals("Point : 150", text(packages, R.id.textView3));
        assertEquals(2, ((GridView) packages.findViewById(R.id.gridView)).getAdapter().getCount());
        // Resets the balance to zero, the value topUpIsRefused asserts.
        User.backend().setBalance("demo", 0);
    }

    @Test
    public void editAccountAndPassword() throws Exception {
        Activity a = open(account(), R.id.btnAccount);
        type(a, R.id.editOldPass, "demo123");
        type(a, R.id.editNewPass, "secret1");
        type(a, R.id.editConPass, "secret2");
        click(a, R.id.btnSubmit);
        // Mismatched new and confirm passwords are caught on the device and shown as an error on
        // the confirm field.
        assertEquals("Password is not match ", error(a, R.id.editConPass));
        type(a, R.id.editOldPass, "wrong");
        type(a, R.id.editConPass, "secret1");
        click(a, R.id.btnSubmit);
        // With matching passwords the request goes out, and a wrong old password comes back as the
        // server's status and message in txterr.
        assertEquals("error , Old password is incorrect", text(a, R.id.txterr));
        type(a, R.id.editTextPhone, "0899999999");
        type(a, R.id.editOldPass, "demo123");
        click(a, R.id.btnSubmit);
        // One submit saves the phone and the password together, as the backend record below shows.
        assertEquals("success , Account and password saved", text(a, R.id.txterr));
        assertEquals("secret1", User.backend().user("demo").get("password"));
        assertEquals("0899999999", User.backend().user("demo").get("phone"));
        // With no answer from the backend the screen still opens, and a save shows an empty result.
        String base = User.backend().base;
        a.getSharedPreferences("ihdfiveUserInfo", 0).edit().putString("base_url", base + "nowhere/").commit();
        a = Host.open(AccountActivity.class, new Intent());
        assertEquals("", text(a, R.id.editTextName));
        click(a, R.id.btnSubmit);
        // With no answer, both parts of the status line are empty and only the separator is left;
        // the screen stays open.
        assertEquals(" , ", text(a, R.id.txterr));
        assertTrue(!a.isFinishing());
        // Restores the real base URL before the password screen sends its request.
        a.getSharedPreferences("ihdfiveUserInfo", 0).edit().putString("base_url", base).commit();
        // The password screen of its own (nothing in the app opens it).
        AccountPassActivity p = Host.open(AccountPassActivity.class, new Intent());
        // The fields are old, new and confirm. This changes the password back from secret1 to
        // demo123, first trying with a confirm that does not match.
        type(p, R.id.txtPass1, "secret1");
        type(p, R.id.txtPass2, "demo123");
        type(p, R.id.txtPass3, "demo12");
        click(p, R.id.button2);
        assertEquals("pass_not_match", text(p, R.id.txtErr));
        type(p, R.id.txtPass3, "demo123");
        click(p, R.id.button2);
        assertEquals("Password Changed", ShadowToast.getTextOfLatestToast());
        assertTrue(p.isFinishing());
        // The password is back at its starting value, so only the phone still needs restoring.
        assertEquals("demo123", User.backend().user("demo").get("password"));
        User.backend().user("demo").put("phone", "0812345678");
    }

    @Test
    public void changePin() throws Exception {
        Activity a = open(account(), R.id.btnEditPin);
        // Same field order as the password screen: old PIN, new PIN, confirm. The mismatch is
        // found before any request.
        type(a, R.id.txtPass1, "1234");
        type(a, R.id.txtPass2, "5678");
        type(a, R.id.txtPass3, "5679");
        click(a, R.id.button2);
        assertEquals("pass_not_match", text(a, R.id.txtErr));
        type(a, R.id.txtPass1, "0000");
        type(a, R.id.txtPass3, "5678");
        click(a, R.id.button2);
        // Matching new PINs with a wrong old one reach the backend and come back as this message.
        assertEquals("Old PIN is incorrect", text(a, R.id.txtErr));
        type(a, R.id.txtPass1, "1234");
        click(a, R.id.button2);
        assertEquals("PIN Changed", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals("5678", User.backend().user("demo").get("pin"));
        // Restores the starting PIN directly in the backend.
        User.backend().user("demo").put("pin", "1234");
    }

    @Test
    public void buyPackageNeedsPoints() throws Exception {
        Activity a = open(account(), R.id.btnPackages);
        GridView grid = a.findViewById(R.id.gridView);
        // The first package's grid cell shows its price, and its confirm dialog names the package.
        assertTrue(Host.texts(grid.getAdapter().getView(0, null, grid)).contains("199B / month"));
        grid.performItemClick(null, 0, 0);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().endsWith("TV 30 days"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        // At a zero balance the purchase is refused with a toast.
        assertEquals("Not enough points", ShadowToast.getTextOfLatestToast());
        User.backend().setBalance("demo", 250);
        grid.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle();
        assertEquals("Your account has been updated.", ShadowToast.getTextOfLatestToast());
        // 250 points minus the package price leaves 51, so the package costs 199 points. The shown
        // balance is refreshed after the purchase.
        assertEquals("Point : 51", text(a, R.id.textView3));
        assertTrue(User.backend().user("demo").containsKey("_pkg_TV30"));
        // Removes the package and zeroes the balance so that neither carries over.
        User.backend().user("demo").remove("_pkg_TV30");
        User.backend().setBalance("demo", 0);
    }

    @Test
    public void topUpIsRefused() throws Exception {
        OtherSetting_Phone menu = account();
        ActivityPay_phone pay = (ActivityPay_phone) open(menu, R.id.btnTopUp);
        click(pay, R.id.lnPayC);
        click(pay, R.id.buttonC);
        // An empty coupon is refused on the device, before any request.
        assertEquals("Please Your Enter Code", ShadowToast.getTextOfLatestToast());
        type(pay, R.id.editTextPayC, "COUPON-1");
        click(pay, R.id.buttonC);
        assertEquals("Invalid coupon code", text(pay, R.id.txtErrC));
        // Back closes the coupon form while the activity stays, so the other method can be picked
        // on the same screen.
        pay.onBackPressed();
        click(pay, R.id.lnPayTm);
        type(pay, R.id.editTextTm, "12345678901234");
        click(pay, R.id.buttonTm);
        // The first answer is the backend's status and message joined by a colon.
        assertEquals("fail:Code not found", text(pay, R.id.txtErrTm));
        // After eight seconds of main-looper time the message line is replaced by a second
        // refusal, and the balance stays at zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        Host.settle();
        assertEquals("              Sorry! : Your password cannot be used. ", text(pay, R.id.txtErrTm));
        assertEquals("0", User.backend().user("demo").get("_balance"));
        // A user without TrueMoney gets the coupon form only.
        User.backend().user("demo").put("allow_tm", "0");
        pay = (ActivityPay_phone) open(menu, R.id.btnTopUp);
        // With allow_tm at 0, the code method is hidden and the coupon details show without a
        // click.
        assertEquals(View.GONE, pay.findViewById(R.id.lnPayTm).getVisibility());
        assertEquals(View.VISIBLE, pay.findViewById(R.id.detailPayC).getVisibility());
        // Sets allow_tm back so that other tests see both methods.
        User.backend().user("demo").put("allow_tm", "1");
    }

    @Test
    public void paymentMethodsAreRefused() throws Exception {
        User.loginDemo();
        ActivityPay pay = Host.open(ActivityPay.class, new Intent());
        GridView grid = pay.findViewById(R.id.gridView);
        // Grid positions pick the method: 0 is the coupon, 1 the bank transfer, 2 the code, and 3
        // an outside page opened with ACTION_VIEW.
        grid.performItemClick(null, 0, 0);
        Activity coupon = Host.next(pay);
        type(coupon, R.id.editText5, "COUPON-1");
        click(coupon, R.id.button2);
        assertEquals("Invalid coupon code", text(coupon, R.id.txtErr));
        grid.performItemClick(null, 1, 0);
        Activity bank = Host.next(pay);
        // Clicking the date and time fields opens picker dialogs. The picked values fill the
        // fields, and the refusal message repeats them as day/month/two-digit year and 24-hour
        // time.
        click(bank, R.id.editText1);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2024, 0, 5);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        click(bank, R.id.editText2);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(7, 5);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(TimePickerDialog.BUTTON_POSITIVE).performClick();
        type(bank, R.id.editText3, "500");
        click(bank, R.id.button2);
        assertEquals("No transfer of 500 found on 05/01/24 07:05", text(bank, R.id.txtErr));
        grid.performItemClick(null, 1, 0);
        // Opening the bank method again gives a fresh activity whose bank spinner has three
        // entries.
        assertEquals(3, ((Spinner) Host.next(pay).findViewById(R.id.bankSpinner)).getCount());
        grid.performItemClick(null, 2, 0);
        Activity tm = Host.next(pay);
        type(tm, R.id.editText1, "12345678901234");
        click(tm, R.id.button1);
        assertEquals("fail:Code not found", text(tm, R.id.txtErr));
        grid.performItemClick(null, 3, 0);
        // The last method starts a view intent instead of a screen of the app.
        assertEquals(Intent.ACTION_VIEW, shadowOf(pay).getNextStartedActivity().getAction());
    }

    @Test
    public void helpShowsResellerContact() throws Exception {
        Activity help = open(account(), R.id.btnHelp);
        // The help screen shows the reseller contact text.
        assertEquals("LINE @standin-agent", text(help, R.id.resellercontact));
    }
}
