/*
 * Shows the stored employee's photo, full name, email, type and designation once, in onCreate,
 * reading everything from SessionManager and nothing from the server. Picasso loads the photo from
 * Url_info.img_url plus the emp_img folder plus the stored image file name.
 */
package valleza.com.axis;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

/**
 * Read-only view of the signed-in employee, filled from the session like the drawer header in
 * Home.
 */
public class UserProfile extends AppCompatActivity {
    CircularImageView img_profile;
    TextView tv_name, tv_email, tv_type, tv_designation;
    SessionManager sessionManager;
    HashMap<String, String> user_details = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        findViews();
        sessionManager = new SessionManager(this);
        // The literal keys below must match the KEY_ constants that SessionManager writes, or
        // these fields read null.
        user_details = sessionManager.getUserDetails();

        Picasso.with(this).load(Url_info.img_url + "emp_img/" + user_details.get("emp_image")).into(img_profile);
        tv_name.setText(user_details.get("emp_fname") + " " + user_details.get("emp_lname"));
        tv_email.setText(user_details.get("emp_email"));
        tv_type.setText(user_details.get("emp_type"));
        tv_designation.setText(user_details.get("emp_designation"));
    }

    /**
     * Must run before onCreate uses any of the views.
     */
    private void findViews() {
        img_profile = (CircularImageView) findViewById(R.id.img_userProfile_image);
        tv_name = (TextView) findViewById(R.id.tv_userProfile_name);
        tv_email = (TextView) findViewById(R.id.tv_userProfile_email);
        tv_type = (TextView) findViewById(R.id.tv_userProfile_type);
        tv_designation = (TextView) findViewById(R.id.tv_userProfile_designation);
    }
}
