/*
 * Shows the service HOD's complaint lists as swipeable tabs: Pending, Assign, Accepted and Visit,
 * one fragment each, through a Pager adapter. setupViewPager fills the pager first, and then the
 * TabLayout is linked to it so that its tabs take their titles from that adapter. Pressing back
 * always returns to Home.
 */
package valleza.com.axis.For_Service;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import valleza.com.axis.Adapter.Pager;
import valleza.com.axis.Home;
import valleza.com.axis.R;

/**
 * Hosts one tab per complaint status for the service HOD; each tab fetches its own list.
 */
public class HOD_Home extends AppCompatActivity {
    private ViewPager pager_hod;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hod_home);

        pager_hod = (ViewPager) findViewById(R.id.pager_hod);
        setupViewPager(pager_hod);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(pager_hod);
        // Four tabs are added, so getTabCount() is 4 and the fixed mode is used. A fifth addFrag
        // call would switch the bar to scrolling.
        if (tabLayout.getTabCount() > 4) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        Pager adapter = new Pager(getSupportFragmentManager());
        adapter.addFrag(new HOD_Pending(), "Pending");
        adapter.addFrag(new HOD_Assign(), "Assign");
        adapter.addFrag(new HOD_Accepted(), "Accepted");
        adapter.addFrag(new HOD_Visit(), "Visit");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        startActivity(new Intent(HOD_Home.this, Home.class));
    }
}
