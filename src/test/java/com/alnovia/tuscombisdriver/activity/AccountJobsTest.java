/*
 * Drives the login, forgot-password, change-password and trip-selection screens under Robolectric
 * against a server that TestSupport starts before each test and tearDown stops after it. Each test
 * fills the activity's fields and clicks its button. It then waits with TestSupport.idleUntil for
 * a visible outcome, such as the activity finishing, a toast or a dialog, before asserting on what
 * AppController stored. typeAndLogIn and stops are helpers that several tests share.
 */
package com.alnovia.tuscombisdriver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.alnovia.tuscombisdriver.AppController;
import com.alnovia.tuscombisdriver.R;
import com.alnovia.tuscombisdriver.TestSupport;
import com.alnovia.tuscombisdriver.fragments.StopsFragmentNew;
import com.alnovia.tuscombisdriver.models.Driver;
import com.alnovia.tuscombisdriver.models.TripItem;
import com.alnovia.tuscombisdriver.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The account jobs (login, forgot password, change password, trip selection) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so each test talks to its own server
     * instance.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds a new LoginActivity through its full lifecycle, fills both fields and clicks login
     * without waiting. Callers idle themselves, because the reply is handled later on the main
     * looper.
     */
    private static LoginActivity typeAndLogIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.emailText.setText(email);
        login.passwordText.setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /**
     * Reads the fragment hosted in R.id.container; the cast fails if home shows some other
     * fragment there.
     */
    private static StopsFragmentNew stops(HomeActivity home) {
        return (StopsFragmentNew) home.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Login: the server's driver is stored and the home screen replaces the login screen. */
    @Test
    public void logInStoresDriverAndOpensHome() {
        LoginActivity login = typeAndLogIn("driver@example.com", "secret");
        // The login screen finishing signals that the reply was handled, so the stored driver is
        // read only after that.
        TestSupport.idleUntil(login::isFinishing);
        Driver driver = AppController.getInstance().getLoggedInDriver();
        assertEquals("101", driver.getUid());
        assertEquals("1", driver.getCompanyID());
        assertEquals("Anna", driver.getFirstName());
        assertEquals("Moretti", driver.getLastName());
        assertEquals("Valley Bus Lines", driver.getCompanyName());
        // getNextStartedActivity pops the intent the login screen started, which shows it launched
        // HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** Login rules: empty fields both get an error and send nothing; a wrong password toasts and stores nothing. */
    @Test
    public void logInRejectsEmptyFieldsAndWrongPassword() {
        // A single space as the password is expected to count as empty like the blank email, so
        // both fields must get an error.
        LoginActivity empty = typeAndLogIn("", " ");
        // Idles once so any work posted by the click runs before the errors are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(empty.emailText.getError());
        assertNotNull(empty.passwordText.getError());
        // No dialog at all shows validation stopped the login before a progress dialog or request.
        assertNull("no request (no progress dialog)", ShadowDialog.getLatestDialog());

        LoginActivity wrong = typeAndLogIn("driver@example.com", "wrong");
        String failed = wrong.getString(R.string.login_failed);
        // Waits for the login_failed text itself, so an earlier toast cannot satisfy the wait.
        TestSupport.idleUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppController.getInstance().getLoggedInDriver());
        assertFalse(wrong.isFinishing());
        assertNull(shadowOf(wrong).getNextStartedActivity());
    }

    /** Forgot password: the server's reply text is shown. */
    @Test
    public void forgotPasswordShowsServerReply() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.emailText.setText("driver@example.com");
        login.findViewById(R.id.btnForgotPassword).performClick();
        // Any toast will do as the wait condition, since this test shows none before the click.
        TestSupport.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("A mail to reset the password was sent to driver@example.com.", ShadowToast.getTextOfLatestToast());
    }

    /** Change password: a wrong old password keeps the screen open; the right one finishes it and the new password logs in. */
    @Test
    public void changePasswordNeedsOldPasswordAndTakesEffect() {
        // Logs in first so the change-password screen has a driver whose password it changes.
        TestSupport.logIn();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        change.oldPasswordText.setText("wrong");
        change.newPasswordText.setText("fresh");
        change.findViewById(R.id.btnChangePassword).performClick();
        String notChanged = change.getString(R.string.password_not_changed);
        TestSupport.idleUntil(() -> notChanged.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(change.isFinishing());

        // Only the old password is corrected; the new password "fresh" typed before is reused on
        // this second click.
        change.oldPasswordText.setText("secret");
        change.findViewById(R.id.btnChangePassword).performClick();
        TestSupport.idleUntil(change::isFinishing);
        assertEquals(change.getString(R.string.password_changed), ShadowToast.getTextOfLatestToast());

        // Logging in with "fresh" proves the server kept the change, not just that the screen
        // closed.
        LoginActivity login = typeAndLogIn("driver@example.com", "fresh");
        TestSupport.idleUntil(login::isFinishing);
    }

    /** Trip selection: the picked trip of the server's list is stored and the stops screen loads its run. */
    @Test
    public void selectTripStoresPickedTripAndShowsItsStops() {
        TestSupport.logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The menu item opens its list only after the trip list arrives, hence the wait for an
        // AlertDialog.
        shadowOf(home).clickMenuItem(R.id.action_select_trip);
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        assertEquals(2, list.getCount());
        assertEquals("Evening line 17:45", list.getItemAtPosition(1));
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));

        TripItem trip = AppController.getSelectedTrip();
        assertEquals("2", trip.getId());
        assertEquals("502", trip.getTripEverydatyId());
        // stopPassengers fills only once the run's passengers arrive, so the test waits for it to
        // be non-empty before checking its size.
        TestSupport.idleUntil(() -> !stops(home).stopPassengers.isEmpty());
        assertEquals(1, stops(home).stopPassengers.size());
        assertEquals(203, (int) stops(home).stopPassengers.get(0).getPassenger_id());
        // The home title takes the picked trip's label.
        assertEquals("Evening line 17:45", home.getTitle().toString());
    }
}
