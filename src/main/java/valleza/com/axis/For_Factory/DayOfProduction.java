/*
 * Builds a day-of-production report. On start it fills a checklist of orders: from the server when
 * online, which also replaces the local order table, or from that local table when offline. Each
 * camera photo is added to a shared bitmap list for display and, when online, uploaded at once,
 * and the returned file name is written onto its matching entry in uploaded_img. Submit joins the
 * ticked order ids and the uploaded names into comma lists and posts them with the form fields;
 * offline, it saves a local row and returns to Home.
 */
package valleza.com.axis.For_Factory;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import valleza.com.axis.Constant.HelperClass;
import valleza.com.axis.CustomAdapter.ItemsForDayOfProduction;
import valleza.com.axis.Database_Sqlite.DatabaseHandler;
import valleza.com.axis.Getdata;
import valleza.com.axis.Getter_Setter.GetSet_ItemsInDayOfProduction;
import valleza.com.axis.Getter_Setter.getSet_uploadImg_dayproduction;
import valleza.com.axis.Home;
import valleza.com.axis.Postdata;
import valleza.com.axis.R;
import valleza.com.axis.SessionManager;
import valleza.com.axis.Url_info;
import valleza.com.axis.Welcome;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Day of production report: ticks orders from the new-order list, takes photos and posts the day's
 * work, or stores it locally when offline.
 */
public class DayOfProduction extends AppCompatActivity implements View.OnClickListener {

    /**
     * These lists are static, so they outlive one activity instance, which is why onCreate clears
     * both. Index n in uploaded_img pairs with the nth bitmap, because onActivityResult appends to
     * both lists together.
     */
    public static ArrayList<getSet_uploadImg_dayproduction> uploaded_img = new ArrayList<>();
    public static ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();

    /**
     * Request code that onActivityResult matches to recognise the camera result.
     */
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Keys read from every server response.
     */
    private static final String status = "status";
    private static final String message = "message";
    /**
     * Shared result of the order-list and report tasks. It starts as failure with a default
     * message, so a reply that fails to parse still takes the failure branch.
     */
    String status1 = "0";
    String message1 = "Try Again";

    RecyclerView rv_orderList;
    EditText ed_orderDesc, ed_otherExpense;
    TextView tv_startDate, tv_endDate;
    Button btn_camera, btn_submit;
    ListView lst_images;

    /**
     * Snapshots of the form taken by submit; str_order and str_images hold comma-joined lists.
     */
    String str_orderDesc, str_otherExpense, str_startDate, str_endDate, str_order, str_images;
    private int mYear, mMonth, mDay;

    ArrayList<GetSet_ItemsInDayOfProduction> ar_orderList = new ArrayList<>();
    ItemsForDayOfProduction itemsForDayOfProduction;
    ViewImageListview_Adapter imageListview_adapter;

    /**
     * Request body for the report post. submit puts the same keys on each attempt, so a retry
     * overwrites the earlier values.
     */
    JSONObject data_production = new JSONObject();
    DatabaseHandler databaseHandler;
    SessionManager sessionManager;
    HashMap<String, String> userDetails = new HashMap<>();
    HelperClass helperClass = new HelperClass();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the action bar with a custom layout whose title names the screen and whose back
        // image simply finishes the activity.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        View view = getSupportActionBar().getCustomView();
        ImageView imgBack = (ImageView) view.findViewById(R.id.custAction_back);
        TextView tv_title = (TextView) view.findViewById(R.id.custAction_title);
        tv_title.setText("Day Of Production");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(R.layout.activity_day_of_production);

        databaseHandler = new DatabaseHandler(this);
        sessionManager = new SessionManager(this);
        userDetails = sessionManager.getUserDetails();

        // Clears the static photo lists so photos from an earlier visit are not shown or submitted
        // again.
        uploaded_img.clear();
        bitmapArrayList.clear();

        bindControl();

        // Both date fields start at today in the "MMMM dd, yyyy" pattern; dateDLG writes a
        // slightly different shape when the user picks a date.
        SimpleDateFormat cdate = new SimpleDateFormat("MMMM dd, yyyy");
        String formattedDate = cdate.format(Calendar.getInstance().getTime());
        tv_startDate.setText(formattedDate);
        tv_endDate.setText(formattedDate);

        // The list view adapter shares bitmapArrayList, so appending to that list and calling
        // notifyDataSetChanged is enough to show a new photo.
        imageListview_adapter = new ViewImageListview_Adapter(this, bitmapArrayList);
        lst_images.setAdapter(imageListview_adapter);

        // Online, the server list is fetched and also written to the local table; offline, the
        // last stored copy is shown instead.
        if (HelperClass.isNetworkAvailable(this)) {
            Task_orderList task_orderList = new Task_orderList();
            task_orderList.execute();
        } else {
            fatch_orderList();
        }
    }

    private void bindControl() {
        rv_orderList = (RecyclerView) findViewById(R.id.rv_dayOfProduction_orderList);
        ed_orderDesc = (EditText) findViewById(R.id.ed_dayOfProduction_orderDesc);
        ed_otherExpense = (EditText) findViewById(R.id.ed_dayOfProduction_otherExpense);
        tv_startDate = (TextView) findViewById(R.id.tv_dayOfProduction_startDate);
        tv_endDate = (TextView) findViewById(R.id.tv_dayOfProduction_endDate);
        btn_camera = (Button) findViewById(R.id.btn_dayOfProduction_camera);
        btn_submit = (Button) findViewById(R.id.btn_dayOfProduction_submit);
        lst_images = (ListView) findViewById(R.id.lst_dayOfProduction_images);

        rv_orderList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        tv_startDate.setOnClickListener(this);
        tv_endDate.setOnClickListener(this);
        btn_camera.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    /**
     * Rebuilds the checklist from the local order table with every order unticked. A null cursor
     * leaves the list empty but still sets an adapter.
     */
    private void fatch_orderList() {
        ar_orderList.clear();
        Cursor cursor = databaseHandler.get_orderList();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String orderId = cursor.getString(cursor.getColumnIndex("order_id"));
                String custName = cursor.getString(cursor.getColumnIndex("cust_name"));
                ar_orderList.add(new GetSet_ItemsInDayOfProduction(orderId, custName, false));
            }
            cursor.close();
        }
        setOrderAdapter();
    }

    /**
     * A new adapter is made on each load, so earlier ticks are dropped whenever the list is
     * refreshed.
     */
    private void setOrderAdapter() {
        itemsForDayOfProduction = new ItemsForDayOfProduction(this, ar_orderList);
        rv_orderList.setAdapter(itemsForDayOfProduction);
    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the two date fields, the camera button and the submit button, all
        // registered in bindControl.
        int id = v.getId();
        switch (id) {
            case R.id.tv_dayOfProduction_startDate:
                dateDLG(tv_startDate);
                break;
            case R.id.tv_dayOfProduction_endDate:
                dateDLG(tv_endDate);
                break;
            case R.id.btn_dayOfProduction_camera:
                // Without an output file, the capture intent returns only a small bitmap in the
                // "data" extra, which onActivityResult reads.
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, CAMERA_REQUEST);
                break;
            case R.id.btn_dayOfProduction_submit:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Reads the form, then checks in order: a description, at least one ticked order, and the
     * network. Example: ticks on orders with ids 7 and 9 give str_order "7,9", and photos whose
     * upload has not returned a name are skipped in str_images.
     */
    private void submit() {
        str_orderDesc = ed_orderDesc.getText().toString().trim();
        str_otherExpense = ed_otherExpense.getText().toString().trim();
        str_startDate = tv_startDate.getText().toString().trim();
        str_endDate = tv_endDate.getText().toString().trim();

        StringBuilder order = new StringBuilder();
        // The adapter is null only before any list has loaded; in that case nothing can be ticked,
        // and the order check below stops the submit.
        if (itemsForDayOfProduction != null) {
            for (GetSet_ItemsInDayOfProduction item : itemsForDayOfProduction.getOrderItem()) {
                if (item.isSelected()) {
                    // A comma goes before every id except the first, so the list has no leading or
                    // trailing comma.
                    if (order.length() > 0) {
                        order.append(",");
                    }
                    order.append(item.getOrder_Id());
                }
            }
        }
        str_order = order.toString();

        StringBuilder images = new StringBuilder();
        for (getSet_uploadImg_dayproduction img : uploaded_img) {
            // An empty name marks a photo whose upload failed, was not started because the device
            // was offline, or is still running.
            if (img.getImgName() != null && img.getImgName().length() > 0) {
                if (images.length() > 0) {
                    images.append(",");
                }
                images.append(img.getImgName());
            }
        }
        str_images = images.toString();

        if (str_orderDesc.length() == 0) {
            ed_orderDesc.setError("Enter Order Description");
            ed_orderDesc.setFocusable(true);
        } else if (str_order.length() == 0) {
            Toast.makeText(this, "Select Order", Toast.LENGTH_SHORT).show();
        } else if (HelperClass.isNetworkAvailable(this)) {
            try {
                data_production.put("order_desc", str_orderDesc);
                data_production.put("order", str_order);
                data_production.put("emp_id", userDetails.get("emp_Id"));
                data_production.put("start_date", str_startDate);
                data_production.put("end_date", str_endDate);
                data_production.put("other_expance", str_otherExpense);
                data_production.put("images", str_images);
                // Latitude and longitude come from static fields on Welcome and are sent as they
                // stand at the moment of submit.
                data_production.put("lat", Welcome.latitude);
                data_production.put("lng", Welcome.longitude);
                Log.d("DayOfProduction", "Online :\t" + data_production.toString());
                Task_dayOfProduction task_dayOfProduction = new Task_dayOfProduction();
                task_dayOfProduction.execute();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // The local row gets the same fields as the online body except the image list; then
            // the screen closes and Home opens.
            databaseHandler.insert_dayOfProduction(str_orderDesc, str_order, userDetails.get("emp_Id"),
                    str_startDate, str_endDate, str_otherExpense, Welcome.latitude, Welcome.longitude);
            helperClass.Toast(this, "Offline Record Added !!!");
            finish();
            startActivity(new Intent(this, Home.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera result that carries extras is used; a cancelled capture or a
        // missing bitmap adds nothing.
        if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            if (photo == null) {
                return;
            }
            getSet_uploadImg_dayproduction uploadImg = new getSet_uploadImg_dayproduction();
            // The entry starts with an empty name. Task_uploadImage fills in the name on this same
            // object, which is how it reaches uploaded_img without a lookup.
            uploadImg.setImgName("");
            bitmapArrayList.add(photo);
            uploaded_img.add(uploadImg);
            imageListview_adapter.notifyDataSetChanged();

            // Offline, the photo is listed but not uploaded, so its empty name keeps it out of the
            // submitted images.
            if (HelperClass.isNetworkAvailable(this)) {
                Task_uploadImage task_uploadImage = new Task_uploadImage(uploadImg, photo);
                task_uploadImage.execute();
            }
        }
    }

    /**
     * Opens a picker at today's date and writes the choice into the given field as the month's
     * string resource, a space, the unpadded day, a comma and the year, with no space after the
     * comma.
     */
    private void dateDLG(final TextView tv_date) {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    String month;

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear counts from 0, so adding one gives 1 to 12 for the chain
                        // below.
                        int m = monthOfYear + 1;
                        if (m == 1) {
                            month = getString(R.string.jaunuary);
                        } else if (m == 2) {
                            month = getString(R.string.february);
                        } else if (m == 3) {
                            month = getString(R.string.march);
                        } else if (m == 4) {
                            month = getString(R.string.april);
                        } else if (m == 5) {
                            month = getString(R.string.may);
                        } else if (m == 6) {
                            month = getString(R.string.june);
                        } else if (m == 7) {
                            month = getString(R.string.july);
                        } else if (m == 8) {
                            month = getString(R.string.august);
                        } else if (m == 9) {
                            month = getString(R.string.september);
                        } else if (m == 10) {
                            month = getString(R.string.octomer);
                        } else if (m == 11) {
                            month = getString(R.string.november);
                        } else if (m == 12) {
                            month = getString(R.string.december);
                        }
                        tv_date.setText(month + " " + dayOfMonth + "," + year);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Loads the new orders for the checklist and refreshes the local order list.
     */
    private class Task_orderList extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        /**
         * Orders are parsed on the background thread. They replace ar_orderList only in
         * onPostExecute, on the UI thread, and only once the status is "1".
         */
        ArrayList<GetSet_ItemsInDayOfProduction> ar_fetched = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(DayOfProduction.this);
            progressDialog.setMessage("Please wait...");
            // The dialog cannot be cancelled, so the screen waits until onPostExecute dismisses
            // it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                Getdata getdata = new Getdata();
                String str_orders = getdata.getJSONFromUrl(Url_info.main_url + "fetch_new_order.php");
                JSONObject jobj_orders = new JSONObject(str_orders);
                status1 = jobj_orders.getString(status);
                // On status "1" the local order table is emptied and refilled row by row, giving
                // the offline path the latest list. A parse error partway through stops the loop
                // with only the rows before it.
                if (status1.equals("1")) {
                    JSONArray orderList = jobj_orders.getJSONArray("order_list");
                    databaseHandler.delete_orderList();
                    for (int i = 0; i < orderList.length(); i++) {
                        JSONObject jobj_order = orderList.getJSONObject(i);
                        String orderId = jobj_order.getString("order_id");
                        String custName = jobj_order.getString("cust_name");
                        // Each order is kept both for the checklist and in the local table,
                        // unticked.
                        ar_fetched.add(new GetSet_ItemsInDayOfProduction(orderId, custName, false));
                        databaseHandler.insert_orderList(orderId, custName);
                    }
                } else {
                    message1 = jobj_orders.getString(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (status1.equals("1")) {
                ar_orderList.clear();
                ar_orderList.addAll(ar_fetched);
                setOrderAdapter();
            } else {
                Toast.makeText(DayOfProduction.this, "" + message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Uploads one photo and stores the server's file name on its list entry.
     */
    private class Task_uploadImage extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;
        getSet_uploadImg_dayproduction uploadImg;
        Bitmap photo;
        /**
         * These result fields belong to each upload task, so uploads of several photos at once do
         * not overwrite each other's status or name.
         */
        String status_img = "0";
        String message_img = "Try Again";
        String image_name = "";

        Task_uploadImage(getSet_uploadImg_dayproduction uploadImg, Bitmap photo) {
            this.uploadImg = uploadImg;
            this.photo = photo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(DayOfProduction.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The bitmap is compressed to JPEG at quality 90 and sent as one Base64 string
                // without line breaks inside the JSON body.
                photo.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                String str_image = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);

                JSONObject data_image = new JSONObject();
                data_image.put("emp_id", userDetails.get("emp_Id"));
                data_image.put("folder", "production");
                data_image.put("image", str_image);

                Postdata postdata = new Postdata();
                // Posts the JSON text to the upload endpoint. The reply must hold status and, on
                // success, image_name.
                String str_upload = postdata.post(Url_info.main_url + "upload_image.php", data_image.toString());
                JSONObject jobj_upload = new JSONObject(str_upload);
                status_img = jobj_upload.getString(status);
                if (status_img.equals("1")) {
                    image_name = jobj_upload.getString("image_name");
                } else {
                    message_img = jobj_upload.getString(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The name is set only on success; a failed upload leaves the entry's name empty,
            // which keeps the photo out of the submit.
            if (status_img.equals("1")) {
                uploadImg.setImgName(image_name);
            } else {
                Toast.makeText(DayOfProduction.this, "" + message_img, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }
    }

    /**
     * Posts the day of production; on status "1" shows the server's message and returns to Home.
     */
    private class Task_dayOfProduction extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(DayOfProduction.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Reset before each post, so a reply that fails to parse shows "Try Again" and keeps
            // the screen open instead of reusing an earlier status.
            status1 = "0";
            message1 = "Try Again";
            try {
                Postdata postdata = new Postdata();
                // submit filled data_production before calling execute, so the body reflects the
                // form as it stood at that click.
                String str_production = postdata.post(Url_info.main_url + "insert_day_production.php", data_production.toString());
                JSONObject jobj_production = new JSONObject(str_production);
                status1 = jobj_production.getString(status);
                message1 = jobj_production.getString(message);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The server message is shown whatever the status; only status "1" closes the screen
            // and opens Home.
            progressDialog.dismiss();
            Toast.makeText(DayOfProduction.this, "" + message1, Toast.LENGTH_SHORT).show();
            if (status1.equals("1")) {
                finish();
                startActivity(new Intent(DayOfProduction.this, Home.class));
            }
        }
    }
}
