/*
 * Hosts the three shortage tabs, Request, Pending and Arrived, added in that order to a ViewPager
 * that is joined to a TabLayout.
 */
package valleza.com.axis.For_Factory;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import valleza.com.axis.Adapter.Pager;
import valleza.com.axis.R;

public class Shortage_Home extends AppCompatActivity {

    private ViewPager pager;
    private TabLayout tabLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortage);
        pager=(ViewPager)findViewById(R.id.pager_shortage);
        setupViewPager(pager);
        tabLayout=(TabLayout)findViewById(R.id.tabLayout);
        // Linked after setupViewPager has set the adapter, so the TabLayout builds one tab per
        // page using the adapter's page titles.
        tabLayout.setupWithViewPager(pager);
    }
    private void setupViewPager(ViewPager viewPager) {
        Pager adapter = new Pager(getSupportFragmentManager());
        adapter.addFrag(new Shortage_Request(),"Request");
        adapter.addFrag(new Shortage_Pending(),"Pending");
        adapter.addFrag(new Shortage_Arrived(),"Arrived");
        viewPager.setAdapter(adapter);
    }
}
