/*
 * Menu screen for sales leads. onCreate binds a list view and three buttons, titles the action
 * bar, and wires the follow-up and order-received buttons to open SalesLeed_FollowUp and
 * SalesLeed_OrderRecevied. These intents carry no extras, so any extra SalesLeed_FollowUp reads is
 * null when that screen is opened from here.
 */
package valleza.com.axis.For_Sell;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import valleza.com.axis.R;
import valleza.com.axis.ServiceNetwork.NetworkChangeReceiver;

public class SalesLeedList extends AppCompatActivity{

    Button btn_FollowUp,btn_recevied, btn_declaind;
    ListView lst_SalesleedList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_leed_list);

        bindControl();

        // The title is set explicitly, and setDisplayShowTitleEnabled makes sure the action bar
        // shows it.
        ActionBar bar = getSupportActionBar();
        bar.setTitle("SalesLeed List");

        bar.setDisplayShowTitleEnabled(true);

        btn_FollowUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SalesLeedList.this, SalesLeed_FollowUp.class));
            }
        });
        btn_recevied.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SalesLeedList.this, SalesLeed_OrderRecevied.class));
            }
        });
        btn_declaind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Registers a new NetworkChangeReceiver for connectivity-change broadcasts; each call
     * registers a separate receiver instance.
     */
    private void Br_Dialog(){
        IntentFilter intentFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");

        NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, intentFilter);

    }

    /**
     * The view ids must exist in the sales_leed_list layout, or the fields stay null and the
     * listener setup in onCreate throws.
     */
    private void bindControl () {
        lst_SalesleedList = (ListView) findViewById(R.id.lstSalesList);
        btn_FollowUp = (Button) findViewById(R.id.btn_saleesLeed_FollowUp);
        btn_declaind = (Button) findViewById(R.id.btn_saleesLeed_OrdeDeclaind);
        btn_recevied = (Button) findViewById(R.id.btn_saleesLeed_OrderRecevied);
    }

}
