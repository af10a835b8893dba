/*
 * Checks the launcher screen: its toolbar title and search box, a place search that fills
 * searchLots, the drawer that starts activities or swaps fragments, and the FAQ list with
 * expandable answers. setUp builds a fresh MainActivity after StandIn.start for each test.
 * navigate fires a drawer menu item and drains the main looper so queued work runs, then returns
 * the next started intent, or null if none was started. texts walks the view tree and collects
 * each visible TextView for the launcher test to print.
 */
package com.zalbenix.freeparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbenix.StandIn;
import com.zalbenix.freeparking.Activity.MapActivity_Marker;
import com.zalbenix.freeparking.easypark.DisplayParkingLotsAsList;
import com.zalbenix.freeparking.fragment.FAQFragement;
import com.zalbenix.freeparking.fragment.Five_About_Fragment;
import com.zalbenix.freeparking.fragment.Four_Spot_My_Car;
import com.zalbenix.freeparking.fragment.Three_MyParking_Fragment;
import com.zalbenix.freeparking.fragment.Two_Map_Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;

    @Before
    public void setUp() {
        StandIn.start();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The launcher starts and shows its screen; the README's start command runs this and prints what it shows. */
    @Test
    public void launcherShowsMainScreen() {
        StringBuilder screen = new StringBuilder();
        texts(activity.getWindow().getDecorView(), screen);
        System.out.println("MainActivity shows:\n" + screen);
        assertEquals("FreeParking", activity.mToolbar.getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_layout).getVisibility());
    }

    @Test
    public void searchListsTheLotsAroundThePlace() {
        StandIn.Geocoding.at("Sector 17", 30.7333, 76.7794);
        EditText search = (EditText) activity.findViewById(R.id.place_autocomplete_search_input);
        search.setText("Sector 17");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // searchLots is read straight from the activity field, and ten lots fill the first result.
        StandIn.await(() -> activity.searchLots.size() == 10);
        // Around this point lot 4 is nearest, not lot 1 as at the plaza coordinates used in other
        // tests.
        assertEquals("4", activity.searchLots.get(0).id);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.search_list);
        // The adapter shows one item more than the ten lots.
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void navigationOpensEveryScreen() {
        assertEquals(MapActivity_Marker.class.getName(), navigate(R.id.nav_near_me).getComponent().getClassName());
        assertEquals(DisplayParkingLotsAsList.class.getName(), navigate(R.id.nav_list).getComponent().getClassName());
        // fragments and items are paired by index: each menu item must put that fragment class
        // into content_frame.
        Class<?>[] fragments = {Two_Map_Fragment.class, Three_MyParking_Fragment.class, Four_Spot_My_Car.class, Five_About_Fragment.class};
        int[] items = {R.id.nav_parking_map, R.id.nav_my_parking, R.id.nav_spot_my_car, R.id.nav_about};
        for (int i = 0; i < items.length; i++) {
            navigate(items[i]);
            assertEquals(fragments[i], activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getClass());
        }
        // After the loop the last item, About, is showing, so the title and text come from that
        // fragment.
        assertEquals("About", activity.mToolbar.getTitle().toString());
        // The About fragment's root view is itself a TextView, so it is cast directly.
        TextView about = (TextView) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
        assertEquals(activity.getString(R.string.about_text), about.getText().toString());
    }

    @Test
    public void faqExpandsAndCollapsesItsAnswers() {
        navigate(R.id.nav_faq);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FAQFragement);
        assertEquals("FAQ", activity.mToolbar.getTitle().toString());
        // The FAQ screen hides the search layout.
        assertEquals(View.GONE, activity.findViewById(R.id.search_layout).getVisibility());
        RecyclerView faq = (RecyclerView) activity.findViewById(R.id.recyclerView);
        assertEquals(11, faq.getAdapter().getItemCount());
        View row = faq.getChildAt(0);
        TextView answer = (TextView) row.findViewById(R.id.answer);
        assertEquals(View.GONE, answer.getVisibility());
        // Clicking the question toggles its answer: the first click shows it and the second hides
        // it again.
        row.findViewById(R.id.textView).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertTrue(answer.getText().toString().startsWith("- click on the search box."));
        row.findViewById(R.id.textView).performClick();
        assertEquals(View.GONE, answer.getVisibility());
    }

    private Intent navigate(int item) {
        android.support.design.widget.NavigationView nav = (android.support.design.widget.NavigationView) activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(item, 0);
        // The menu action queues work on the main looper. Idling it runs the fragment transaction
        // and any startActivity before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    static void texts(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            out.append("  ").append(view.getClass().getSimpleName()).append(": ")
                    .append(text.length() > 0 ? text.getText() : "[" + text.getHint() + "]").append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
