/*
 * Checks the app's screens under Robolectric with the app offline: the redirect to login, the home
 * menu swapping fragments in its container, that the login, change-password, scanner and
 * timeline-row layouts inflate and draw, and the profile's server switch, change password and
 * logout. Each test starts from TestSupport.reset(), and only tests that need a driver call
 * logIn(). shown() idles the main looper before reading the container, so fragment transactions
 * have committed before a test inspects them.
 */
package com.alnovia.tuscombisdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alnovia.tuscombisdriver.activity.ChangePasswordActivity;
import com.alnovia.tuscombisdriver.activity.HomeActivity;
import com.alnovia.tuscombisdriver.activity.LoginActivity;
import com.alnovia.tuscombisdriver.fragments.ProfileFragment;
import com.alnovia.tuscombisdriver.fragments.StopsFragmentNew;
import com.alnovia.tuscombisdriver.fragments.TripHistoryFragment;
import com.alnovia.tuscombisdriver.models.StopsItem;
import com.alnovia.tuscombisdriver.network.ServerConstants;
import com.alnovia.tuscombisdriver.qrcode.DecoderActivity;
import com.alnovia.tuscombisdriver.stops.OrderStatus;
import com.alnovia.tuscombisdriver.stops.TimeLineAdapter;
import com.alnovia.tuscombisdriver.ui.TextDrawable;
import com.alnovia.tuscombisdriver.utils.Preference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * reset() sets isConnected true; every screen test here runs with it cleared.
     */
    @Before
    public void setUp() {
        TestSupport.reset();
        AppController.isConnected = false;
    }

    @Test
    public void launcherWithoutDriverOpensLogin() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Idles the main looper so work posted during start-up has run before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        // With no driver stored, the home screen starts the login screen.
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Layouts: the home screen shows the stops screen, and its menu switches to history, profile and back. */
    @Test
    public void homeMenuSwitchesBetweenStopsHistoryAndProfile() {
        TestSupport.logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View stops = shown(home, StopsFragmentNew.class).getView();
        // Each of these controls of the stops screen must be present.
        for (int id : new int[]{R.id.recyclerView, R.id.swipeToRefresh, R.id.btnByQr, R.id.btnNavigation, R.id.tvFreeSeats, R.id.tvQrScanned}) {
            assertNotNull(stops.findViewById(id));
        }
        TextView noStops = stops.findViewById(R.id.tvNoStopsAvalable);
        // No trip is selected in this test, so the stops screen shows this notice.
        assertEquals(View.VISIBLE, noStops.getVisibility());
        assertEquals(home.getString(R.string.trip_is_not_started), noStops.getText().toString());

        assertTrue(shadowOf(home).clickMenuItem(R.id.action_history));
        assertNotNull(shown(home, TripHistoryFragment.class).getView().findViewById(R.id.recyclerView));
        // Opening history sets the activity title to this string.
        assertEquals(home.getString(R.string.send_message_to_company), home.getTitle().toString());
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_profile));
        assertNotNull(shown(home, ProfileFragment.class).getView().findViewById(R.id.logout));
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_stops));
        shown(home, StopsFragmentNew.class);
    }

    /** Layouts: login, change password, the continuous scanner (camera granted) and a timeline row with its badge drawn. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void otherScreensInflate() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNotNull(login.emailText);
        assertNotNull(login.passwordText);
        assertNotNull(login.findViewById(R.id.btnForgotPassword));
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        assertNotNull(change.oldPasswordText);
        assertNotNull(change.newPasswordText);

        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Robolectric reports no cameras by default; one back camera at index 0 plus the CAMERA
        // grant let the scanner open a camera, which the reflective read below checks.
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(AppController.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        DecoderActivity decoder = Robolectric.buildActivity(DecoderActivity.class).setup().get();
        assertNotNull(decoder.findViewById(R.id.qrdecoderview));
        assertNotNull(decoder.findViewById(R.id.points_overlay_view));
        assertNotNull(decoder.resultTextView);
        assertNotNull(decoder.flashlightCheckBox);
        assertNotNull(ReflectionHelpers.getField(decoder.qrCodeReaderView, "camera"));

        // Four stops covering each OrderStatus; Harbour's empty time is the case that hides a time
        // view.
        TimeLineAdapter adapter = new TimeLineAdapter(Arrays.asList(
                new StopsItem("Central Station", "07:30", OrderStatus.INACTIVE, "3"),
                new StopsItem("Market Square", "07:50", OrderStatus.ACTIVE, "5"),
                new StopsItem("Harbour", "", OrderStatus.ACTIVE, "0"),
                new StopsItem("Airport", "08:10", OrderStatus.COMPLETED, "12")));
        // The login activity serves here only as the Context for the rows' parent.
        FrameLayout parent = new FrameLayout(login);
        // Holders reused by view type, as RecyclerView does: Harbour's row reuses Market Square's.
        Map<Integer, TimeLineAdapter.StopsViewHolder> holders = new HashMap<>();
        for (int position = 0; position < adapter.getItemCount(); position++) {
            TimeLineAdapter.StopsViewHolder holder = holders.computeIfAbsent(adapter.getItemViewType(position),
                    type -> adapter.onCreateViewHolder(parent, type));
            adapter.onBindViewHolder(holder, position);
            assertEquals(adapter.items.get(position).getTitle(), holder.titleView.getText().toString());
            // Only position 2, Harbour with its empty time, hides the time view.
            assertEquals(position == 2 ? View.GONE : View.VISIBLE, holder.timeView.getVisibility());
            assertTrue(holder.countImage.getDrawable() instanceof TextDrawable);
            int size = holder.countImage.getLayoutParams().width;
            // A view outside any window has no size, so the badge is measured and laid out at
            // exactly its layout width before drawing.
            holder.countImage.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
            holder.countImage.layout(0, 0, size, size);
            Bitmap badge = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            holder.countImage.draw(new Canvas(badge));
            // NATIVE graphics mode renders real pixels, so a fully opaque centre pixel shows the
            // badge was painted.
            assertEquals(255, Color.alpha(badge.getPixel(size / 2, size / 2)));
        }
    }

    /** Job 7: the profile shows the driver, its 5-tap switch flips the server, change password and logout. */
    @Test
    public void profileShowsDriverSwitchesServerChangesPasswordAndLogsOut() {
        TestSupport.logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_profile);
        View profile = shown(home, ProfileFragment.class).getView();
        TextView name = profile.findViewById(R.id.tvDriverName);
        // Name and email come from the driver stored by logIn().
        assertEquals("Anna Moretti", name.getText().toString());
        assertEquals("driver@example.com", ((TextView) profile.findViewById(R.id.tvdriverEmail)).getText().toString());

        // Four taps leave the setting off; taps add up across tap() calls, so the fifth, next,
        // turns isTest on.
        tap(name, 4);
        assertFalse(Preference.getGlobalInstance().getValue(home, "isTest", false));
        tap(name, 1);
        assertTrue(Preference.getGlobalInstance().getValue(home, "isTest", false));
        // With isTest on, ServerConstants builds the login URL under test_restapi.
        assertEquals("https://driverapp.example/test_restapi/Api/login", ServerConstants.getInstance().LOGIN);
        // Five more taps turn it off and the URL goes back to the live path.
        tap(name, 5);
        assertFalse(Preference.getGlobalInstance().getValue(home, "isTest", false));
        assertEquals("https://driverapp.example/restapi/Api/login", ServerConstants.getInstance().LOGIN);

        profile.findViewById(R.id.changePassword).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Logout clears the stored driver, starts login and finishes the home screen.
        profile.findViewById(R.id.logout).performClick();
        assertNull(AppController.getInstance().getLoggedInDriver());
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    private static void tap(View view, int times) {
        for (int tap = 0; tap < times; tap++) {
            view.performClick();
        }
    }

    private static Fragment shown(HomeActivity home, Class<? extends Fragment> type) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = home.getSupportFragmentManager().findFragmentById(R.id.container);
        // The message names the fragment actually found when it is not of the expected type.
        assertTrue(type.getSimpleName() + " expected, was " + fragment, type.isInstance(fragment));
        return fragment;
    }
}
