/*
 * Builds the main screen from five fragments in a tabbed ViewPager whose tab titles come from a
 * string array. It shows the stored banner image, which opens the stored banner link when tapped.
 * It starts AdActivity whenever the launching or a new intent asks for it.
 */
package com.renbevo.base.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renbevo.base.AppConfig;
import com.renbevo.base.BaseActivity;
import com.renbevo.base.adapter.TabPagerAdapter;
import com.renbevo.hanfood.R;

import java.util.ArrayList;

/**
 * Main screen: five tabs over a ViewPager (home, latest, favourites, channels, apps) and the
 * banner stored at registration.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The order added here is the page order, and it must match the order of
        // R.array.tab_titles.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(HomeFragment.newInstance());
        fragments.add(RecentVideosFragment.newInstance(AppConfig.CAT));
        fragments.add(FavoritesFragment.newInstance("DB"));
        fragments.add(ChannelListFragment.newInstance());
        fragments.add(AppListFragment.newInstance());

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Every page stays alive: the fragments register on the bus in onCreateView and
        // unregister only in onDestroy.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        String[] titles = getResources().getStringArray(R.array.tab_titles);
        // The title array must not be longer than the number of tabs, since getTabAt returns null
        // past the last tab.
        for (int i = 0; i < titles.length; i++) {
            tabLayout.getTabAt(i).setText(titles[i]);
        }

        ImageView bannerImage = (ImageView) findViewById(R.id.banner_image);
        // The link is read once here and captured for the click listener below.
        final String banner = AppConfig.GetUser(this, "BANNER");
        String bannerImg = AppConfig.GetUser(this, "BANNER_IMG");
        // With no stored image, the banner view keeps the visibility set in the layout and gets no
        // click listener.
        if (!bannerImg.isEmpty()) {
            bannerImage.setVisibility(View.VISIBLE);
            Glide.with(this).load(bannerImg).into(bannerImage);
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(banner)));
                }
            });
        }
        // Checks the launch intent; onNewIntent repeats the check for intents delivered to an
        // activity that is already running.
        showAd(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showAd(intent);
    }

    private void showAd(Intent intent) {
        // The extra defaults to false, so intents without it never open AdActivity.
        if (intent.getBooleanExtra("adshow", false)) {
            startActivity(new Intent(this, AdActivity.class));
        }
    }
}
