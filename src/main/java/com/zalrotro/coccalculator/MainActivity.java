/*
 * Builds the main screen: it loads item data through the shared MainController, shows a banner ad
 * and two interstitial ads, and lists the items of the selected drawer category. The controller
 * must be loaded before the title and list are filled, because both read navItems index 1, which
 * is the first real category (index 0 is the header placeholder). When a drawer entry is tapped,
 * ItemAdapter gets that category's list, the selected flag on every NavItem is reset so one entry
 * stays highlighted, and both adapters are refreshed.
 */
package com.zalrotro.coccalculator;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.zalrotro.coccalculator.adapter.ItemAdapter;
import com.zalrotro.coccalculator.adapter.NavItemAdapter;
import com.zalrotro.coccalculator.controller.MainController;
import com.zalrotro.coccalculator.domain.NavItem;

public class MainActivity extends AppCompatActivity {

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private MainController mainController;
    private ListView listView;
    private TextView name;
    private AdView adView;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd interstitialAd2;

    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // MainController is a process-wide singleton, so this activity and both adapters share the
        // same items, navItems and navLists.
        mainController = MainController.getInstance();

        // This must run before anything below reads getNavItems or getNavLists, since loadItems is
        // what creates and fills them.
        mainController.loadItems(this);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        String intAdID = getResources().getString(R.string.int_ads_id);

        String banAdID = getResources().getString(R.string.ban_ads_id);

        // Both interstitials use the same ad unit id. The first is shown as soon as it loads,
        // through the listener below; the second is kept for onBackPressed.
        interstitialAd = new InterstitialAd(this);

        interstitialAd2 = new InterstitialAd(this);

        interstitialAd.setAdUnitId(intAdID);

        interstitialAd2.setAdUnitId(intAdID);

        requestNewInterstitial();
        requestNewInterstitial2();

        interstitialAd.setAdListener(new AdListener() {
            // Shows the interstitial the moment its load completes, so the ad can appear on top of
            // the screen while it opens.
            public void onAdLoaded() {
                interstitialAd.show();
            }
            @Override
            public void onAdClosed() {
            }
        });

        adView = new AdView(this);
        adView.setAdUnitId(banAdID);
        adView.setAdSize(AdSize.BANNER);

        LinearLayout layout = findViewById(R.id.main_layout);
        // Index 1 places the banner as the second child of main_layout, after the first existing
        // child.
        layout.addView(adView,1);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        adView.loadAd(adRequest);

        name = findViewById(R.id.tv_name);
        // Index 1 is the first real category and the one readNavItemsFromFile marks as selected,
        // so the title matches the highlighted drawer entry.
        name.setText(mainController.getNavItems().get(1).getName());

        listView = findViewById(R.id.lv_item_list);


        // The adapter holds the same list object that is stored in navLists. When setLevel swaps
        // an entry in that list, notifyDataSetChanged is enough to show the new level.
        listView.setAdapter(new ItemAdapter(this, mainController.getNavLists().get(mainController.getNavItems().get(1).getName())));


        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerList = findViewById(R.id.left_drawer);

        mDrawerList.setAdapter(new NavItemAdapter(this, mainController.getNavItems()));
        mDrawerList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the drawer header row, so a tap on it does nothing.
                if (position != 0) {

                    String listName = mainController.getNavItems().get(position).getName();

                    ((ItemAdapter) listView.getAdapter()).setList(mainController.getNavLists().get(listName));

                    name.setText(listName);

                    // Every flag is cleared before one is set, so NavItemAdapter highlights only
                    // the tapped entry.
                    for (NavItem i : mainController.getNavItems()) {
                        i.setSelected(false);
                    }

                    // After this, the item list is refreshed for its new contents and the drawer
                    // is refreshed for its new highlight.
                    mainController.getNavItems().get(position).setSelected(true);

                    ((ItemAdapter) listView.getAdapter()).notifyDataSetChanged();
                    ((NavItemAdapter) mDrawerList.getAdapter()).notifyDataSetChanged();

                    mDrawerLayout.closeDrawers();


                }
            }
        });
    }

    /**
     * Sends a default ad request; the ad shows only once the listener set in onCreate sees it
     * load.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        interstitialAd.loadAd(adRequest);
    }
    private void requestNewInterstitial2() {
        AdRequest adRequest2 = new AdRequest.Builder()
                .build();

        interstitialAd2.loadAd(adRequest2);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The second interstitial is shown after the default back handling has run.
        interstitialAd2.show();
    }
}
