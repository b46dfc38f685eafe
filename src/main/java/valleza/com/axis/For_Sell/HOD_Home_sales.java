/*
 * Shows the sales lead lists as swipeable pages under a TabLayout, one fragment per page, and
 * returns to Home on back.
 */
package valleza.com.axis.For_Sell;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import valleza.com.axis.Adapter.Pager;
import valleza.com.axis.Home;
import valleza.com.axis.R;

public class HOD_Home_sales extends AppCompatActivity {
    private ViewPager pager_hod;
    private TabLayout tabLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hod_sales);


        pager_hod = (ViewPager) findViewById(R.id.pager_hod);
        // The pager gets its adapter before setupWithViewPager, so the tabs are built from its
        // pages.
        setupViewPager(pager_hod);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(pager_hod);
        // setupViewPager adds six fragments, so the count is 6 and the tabs scroll. Four or fewer
        // would use fixed mode.
        if (tabLayout.getTabCount() > 4) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

    }

    private void setupViewPager(ViewPager viewPager) {
        Pager adapter = new Pager(getSupportFragmentManager());
        // The order of the addFrag calls sets the page and tab order.
        adapter.addFrag(new HOD_New_sales(), "New");
        adapter.addFrag(new HOD_Assign_sales(), "Assign");
        adapter.addFrag(new HOD_Accept_sales(), "Accepted");
        adapter.addFrag(new HOD_Pending_sales(), "Pending");
        adapter.addFrag(new HOD_Complete_sales(), "Complete");
        adapter.addFrag(new HOD_Declaind_sales(), "Declaind");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the activity finishes and Home is started explicitly.
        super.onBackPressed();
        finish();
        startActivity(new Intent(HOD_Home_sales.this, Home.class));
    }
}
