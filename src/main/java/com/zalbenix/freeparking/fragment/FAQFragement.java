/*
 * Shows the app's frequently asked questions as a vertical list of expandable entries. onCreate
 * keeps the hosting activity cast to MainActivity, and onCreateView, which the fragment lifecycle
 * always calls afterwards, uses that reference to retitle the shared toolbar and turn off search
 * before building the list. The question-and-answer entries are built in code as ItemModel objects
 * and handed to RecyclerViewRecyclerAdapter for display.
 */
package com.zalbenix.freeparking.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.aakira.expandablelayout.Utils;
import com.zalbenix.freeparking.Adapter.CustomPagerAdapter;
import com.zalbenix.freeparking.Adapter.RecyclerViewRecyclerAdapter;
import com.zalbenix.freeparking.MainActivity;
import com.zalbenix.freeparking.R;
import com.zalbenix.modalclass.ItemModel;

import java.util.ArrayList;
import java.util.List;

public class FAQFragement extends Fragment {
    MainActivity mainActivity;
    int[] images = {R.drawable.first, R.drawable.second, R.drawable.third, R.drawable.fourth, R.drawable.fifth, R.drawable.sixth, R.drawable.seventh, R.drawable.eighth};

    private ImageView imageViewDot;
    CustomPagerAdapter myCustomPagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the fragment is hosted by any other activity, and
        // the field must be set here because onCreateView dereferences it without a null check.
        mainActivity = (MainActivity) getActivity();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View returnView = inflater.inflate(R.layout.layoutfaq, container, false);

        // The toolbar and search belong to the activity, so each time this view is created they
        // are reset for the FAQ screen.
        mainActivity.mToolbar.setTitle("FAQ");
        mainActivity.Disable_search();

        RecyclerView recyclerView = (RecyclerView) returnView.findViewById(R.id.recyclerView);
        // Without a layout manager the RecyclerView lays out no items; LinearLayoutManager gives a
        // vertical, single-column list by default.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Each entry passes, in order, the question text, a pair of color resources from one
        // palette, an interpolator picked by index through the library's Utils.createInterpolator,
        // and the answer text with its bullet lines split by \n; list order is display order.
        List<ItemModel> data = new ArrayList<>();
        data.add(new ItemModel("How to find a free parking lots?", R.color.material_red_500, R.color.material_red_300, Utils.createInterpolator(0), "- click on the search box.\n" +
                "- type the location for which you want to search the parking lots.\n" +
                "- select the address from the drop down menu.\n" +
                "- search result will be shown in the list."));
        data.add(new ItemModel("How to get the direction to the parking lots?", R.color.material_pink_500, R.color.material_pink_300, Utils.createInterpolator(1), "- From the list click on the address\n" +
                "- Click on the marker on map to see the get direction button"));
        data.add(new ItemModel("How to connect with turn turn to turn voice navigation in map?", R.color.material_purple_500, R.color.material_purple_300, Utils.createInterpolator(4), " - Click on the goole map icon at the bottom right corner above comment box."));
        data.add(new ItemModel("How to check the review and ratings?", R.color.material_deep_purple_500, R.color.material_deep_purple_300, Utils.createInterpolator(5), "- overall rating is displaying with the list of parking lots.\n" +
                "- click on the Review text to see all reviews and ratings. "));

        data.add(new ItemModel("How to reply on the reviews?", R.color.material_indigo_500, R.color.material_indigo_300, Utils.createInterpolator(6), "- Click on the Write A Reply? button from Reviews page. \n" +
                "- Click on the Write-A Reply? box from the Replies page."));
        data.add(new ItemModel("How to view parking lots in map?", R.color.material_blue_500, R.color.material_blue_300, Utils.createInterpolator(7), "- Click on the google map icon at the top right corner and left to Circular icon on the Parking Lots list page."));
        data.add(new ItemModel("How to give rating to the parking lot?", R.color.material_pink_500, R.color.material_pink_300, Utils.createInterpolator(8), "- Click on the Write your Comments box from the list. \n" +
                "- Click on the Write your Comments box from map direction page." +
                "- Write your reviews and rate the parking lot."));
        data.add(new ItemModel("How to post the free parking lots?", R.color.material_cyan_500, R.color.material_cyan_300, Utils.createInterpolator(9), "- Click on the Circular icon at the top right corner."));
        data.add(new ItemModel(" How to edit and delete the free parking lots?", R.color.material_pink_500, R.color.material_pink_300, Utils.createInterpolator(9), "- Click the edit OR delete text from the parking lots list.\n" +
                "- Click on the edit OR delete icon from the marker click menu in map page"));
        data.add(new ItemModel("How to edit and delete replies on ratings?", R.color.material_cyan_500, R.color.material_cyan_300, Utils.createInterpolator(9), "- click the edit OR delete text in Replies page."));
        data.add(new ItemModel("How to edit and delete the ratings and reviews?", R.color.material_pink_500, R.color.material_pink_300, Utils.createInterpolator(9), "- click the \"edit\" OR \"delete\" text in Reviews page."));


        // The list is built fresh on every onCreateView, so recreating the view rebuilds the
        // entries rather than reusing earlier ones.
        recyclerView.setAdapter(new RecyclerViewRecyclerAdapter(data));

        // The view was inflated with attachToRoot false, so the fragment manager, not the
        // inflater, adds it to the container.
        return returnView;
    }

}
