/*
 * Activity that hosts two fragment tabs, Order_Insert titled "Insert" and Order_View titled
 * "View", in a ViewPager whose tabs are drawn by a TabLayout.
 */
package valleza.com.axis.For_Service;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import valleza.com.axis.Adapter.Pager;
import valleza.com.axis.R;

public class Order_Home extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager pager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_home);

        pager = (ViewPager) findViewById(R.id.pager_order);
        setupViewPager(pager);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        // Tabs are built from the adapter's page titles, so setupViewPager must run first.
        tabLayout.setupWithViewPager(pager);

        // With the two pages added here, 2 > 4 is false and the tabs use fixed mode; scrolling
        // starts only at five tabs.
        if (tabLayout.getTabCount() > 4) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        Pager adapter = new Pager(getSupportFragmentManager());
        adapter.addFrag(new Order_Insert(), "Insert");
        adapter.addFrag(new Order_View(), "View");

        viewPager.setAdapter(adapter);
    }
}
