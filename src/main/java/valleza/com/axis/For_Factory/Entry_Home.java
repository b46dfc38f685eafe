/*
 * Hosts the Inward, Outward and View entry fragments as tabs. setupViewPager fills a Pager adapter
 * with the fragments and their titles, and the TabLayout then builds one tab per page from that
 * adapter.
 */
package valleza.com.axis.For_Factory;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import valleza.com.axis.Adapter.Pager;
import valleza.com.axis.R;

public class Entry_Home extends AppCompatActivity {

    private ViewPager pager;
    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry);

        pager=(ViewPager)findViewById(R.id.pager_entry);
        // The adapter must be set before setupWithViewPager so the tabs are created from its pages
        // and titles.
        setupViewPager(pager);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(pager);

        // Tabs scroll only when there are more than four; with the three pages added here the mode
        // is fixed.
        if (tabLayout.getTabCount() > 4)
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        else
            tabLayout.setTabMode(TabLayout.MODE_FIXED);

    }

    private void setupViewPager(ViewPager viewPager) {

        Pager adapter = new Pager(getSupportFragmentManager());
        adapter.addFrag(new Entry_Inward(),"Inward");
        adapter.addFrag(new Entry_Outward(),"Outward");
        adapter.addFrag(new Entry_View(),"View");

        viewPager.setAdapter(adapter);

    }
}
