/*
 * Lets a signed-in employee record an order: pick a customer by name, enter payment terms and a
 * description, and choose a date and time through dialogs. When the view is created, it fills the
 * date and time with the current moment. It then loads the customer list from the server or from
 * the local database, depending on connectivity. Choosing a name maps it back to its id through
 * two parallel lists. Submit checks the fields in order and builds one JSON object with the
 * session's employee id and Welcome's coordinates. The two background tasks pass the server's
 * result to their UI callbacks through the shared status1 and message1 fields.
 */
package valleza.com.axis.For_Service;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import valleza.com.axis.Constant.HelperClass;
import valleza.com.axis.Database_Sqlite.DatabaseHandler;
import valleza.com.axis.Postdata;
import valleza.com.axis.R;
import valleza.com.axis.SessionManager;
import valleza.com.axis.Url_info;
import valleza.com.axis.Welcome;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order form (tab "Insert" of Home for admin and of Order_Home). Posts to insert_order.php when
 * online, otherwise saves a local InsertOrder row; then reopens the hosting screen.
 */
public class Order_Insert extends Fragment implements View.OnClickListener {

    /**
     * Set by dateDLG only to open the date picker at today; nothing else reads them.
     */
    private int mYear, mMonth, mDay;
    View view;

    /**
     * Values read at submit. str_custId stays null until a name is chosen from the dropdown, and
     * submit will not go on while it is null.
     */
    String str_custId, str_paymentTerms, str_description, str_date, str_time;
    AutoCompleteTextView sp_order_custName;
    EditText ed_paymentTerms, ed_description;
    TextView tv_date, tv_time;
    Button btn_submit;

    /**
     * Result of the last background call, written on the worker thread and read in onPostExecute.
     * Both tasks share these two fields, and message1 keeps "Try Again" unless the server sends a
     * message.
     */
    String status1 = "0";
    String message1 = "Try Again";
    /**
     * JSON key names read from every server response.
     */
    private static final String status = "status";
    private static final String message = "message";

    /**
     * Request bodies: user_data carries the employee id for the customer fetch and data_order
     * carries the order. data_order is a field, so a second submit overwrites the same keys rather
     * than starting a new object.
     */
    JSONObject user_data = new JSONObject();
    JSONObject data_order = new JSONObject();
    DatabaseHandler databaseHandler;
    SessionManager sessionManager;
    HashMap<String, String> userDetails = new HashMap<>();
    HelperClass helperClass = new HelperClass();

    /**
     * Parallel lists: the id at index i belongs to the name at index i, and the name list backs
     * the dropdown adapter.
     */
    ArrayList<String> ar_custId = new ArrayList<>();
    ArrayList<String> ar_custName = new ArrayList<>();

    public Order_Insert() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_order_insert, container, false);

        // The session must be loaded before any request, since both tasks and the offline insert
        // read emp_Id from userDetails.
        databaseHandler = new DatabaseHandler(getActivity());
        sessionManager = new SessionManager(getActivity());
        userDetails = sessionManager.getUserDetails();

        findViews();

        // Prefilled with the current moment, so the empty checks in submit pass unless the user
        // clears them. The date uses the full month name and a two-digit day.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat cdate = new SimpleDateFormat("MMMM dd, yyyy");
        tv_date.setText(cdate.format(c.getTime()));
        String time = (String) DateFormat.format("hh:mm aaa", Calendar.getInstance().getTime());
        tv_time.setText(time);

        // Online, the customer list comes from the server; offline, it comes from the locally
        // stored customer table, so the form still works without a connection.
        if (helperClass.isNetworkAvailable(getActivity())) {
            Task_custName task_custName = new Task_custName();
            task_custName.execute();
        } else {
            offline_CustomerList();
        }

        // Shows the full suggestion list on any touch so the user can pick without typing.
        // Returning false lets the view handle the touch as usual too.
        sp_order_custName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                sp_order_custName.showDropDown();
                return false;
            }
        });
        // Maps the picked name back to its id by scanning the parallel lists. The loop does not
        // stop at the first match, so if two customers share a name, the later one's id is kept.
        sp_order_custName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
                String name = adapterView.getItemAtPosition(i).toString();
                for (int z = 0; z < ar_custId.size(); z++) {
                    if (ar_custName.get(z).equals(name)) {
                        str_custId = ar_custId.get(z);
                        Log.d("custId", "OrderInsert :\t" + str_custId);
                    }
                }
            }
        });

        return view;
    }

    private void findViews() {
        sp_order_custName = (AutoCompleteTextView) view.findViewById(R.id.actv_orderInsert_custName);
        ed_paymentTerms = (EditText) view.findViewById(R.id.ed_orderInsert_paymentTerms);
        ed_description = (EditText) view.findViewById(R.id.ed_orderInsert_description);
        tv_date = (TextView) view.findViewById(R.id.tv_orderInsert_date);
        tv_time = (TextView) view.findViewById(R.id.tv_orderInsert_time);
        btn_submit = (Button) view.findViewById(R.id.btn_orderInsert_submit);

        // The fragment handles these three clicks itself in onClick.
        tv_date.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    /**
     * Copies custId and custname from each cursor row into the parallel lists, clearing them first
     * so a reload does not add duplicates. If the query returns null, the lists and the adapter
     * stay as they were.
     */
    private void offline_CustomerList() {
        Cursor cursor = databaseHandler.get_customerNameList();
        if (cursor != null) {
            ar_custId.clear();
            ar_custName.clear();
            if (cursor.moveToFirst()) {
                while (cursor.isAfterLast() == false) {
                    ar_custId.add(cursor.getString(cursor.getColumnIndex("custId")));
                    ar_custName.add(cursor.getString(cursor.getColumnIndex("custname")));
                    cursor.moveToNext();
                }
            }
            cursor.close();
            ArrayAdapter<String> ar_cus_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, ar_custName);
            sp_order_custName.setAdapter(ar_cus_adapter);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_orderInsert_date:
                dateDLG();
                break;
            case R.id.tv_orderInsert_time:
                timeDLG();
                break;
            case R.id.btn_orderInsert_submit:
                submit();
                break;
            default:
                break;
        }
    }

    /**
     * Reads every field, then stops at the first failing check in this order: customer, payment
     * terms, description, date, time. The order is sent or saved only when all checks pass.
     */
    private void submit() {
        str_paymentTerms = ed_paymentTerms.getText().toString().trim();
        str_description = ed_description.getText().toString().trim();
        str_date = tv_date.getText().toString().trim();
        str_time = tv_time.getText().toString().trim();

        // A name typed but not picked from the list leaves str_custId null, or at the id of an
        // earlier pick.
        if (str_custId == null) {
            Toast.makeText(getActivity(), "Select Customer Name", Toast.LENGTH_SHORT).show();
        } else if (str_paymentTerms.length() == 0) {
            ed_paymentTerms.setError("Enter Payment Terms");
            ed_paymentTerms.setFocusable(true);
        } else if (str_description.length() == 0) {
            ed_description.setError("Enter Description");
            ed_description.setFocusable(true);
        } else if (str_date.length() == 0) {
            tv_date.setError("Select date");
            tv_date.setFocusable(true);
        } else if (str_time.length() == 0) {
            tv_time.setError("Select time");
            tv_time.setFocusable(true);
        } else {
            // Adds the employee id from the session and the coordinates from Welcome's static
            // fields under the keys the order request uses.
            try {
                data_order.put("emp_id", userDetails.get("emp_Id"));
                data_order.put("customer", str_custId);
                data_order.put("payment_terms", str_paymentTerms);
                data_order.put("description", str_description);
                data_order.put("o_date", str_date);
                data_order.put("o_time", str_time);
                data_order.put("lat", Welcome.latitude);
                data_order.put("lng", Welcome.longitude);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d("OrderInsert", "Online :\t" + data_order.toString());
            // Connectivity is checked again at submit time rather than reusing the check made when
            // the form opened.
            if (helperClass.isNetworkAvailable(getActivity())) {
                Task_orderInsert task_orderInsert = new Task_orderInsert();
                task_orderInsert.execute();
            } else {
                // The cust id goes in the custName column: Home uploads that column as "customer".
                databaseHandler.insert_order(userDetails.get("emp_Id"), str_custId,
                        str_paymentTerms, str_description, str_date, str_time,
                        Welcome.latitude, Welcome.longitude);
                helperClass.Toast(getActivity(), "Offline Record Added !!!");
                // Starts a new instance of whichever activity hosts this fragment, so the form
                // comes back empty with the current date and time.
                startActivity(new Intent(getActivity(), getActivity().getClass()));
            }
        }
    }

    /**
     * The picker opens at the current time in 24-hour mode, but the result is written in 12-hour
     * form.
     */
    private void timeDLG() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Hour 0 becomes 12 AM, 12 stays 12 PM, and 13 to 23 have 12 subtracted and get
                // PM. For example, 13:05 is written as 1, a colon, the minute 5 without padding,
                // then PM. AM_PM already starts with a space, and one more is added before it.
                String AM_PM = " AM";
                if (selectedHour >= 12) {
                    AM_PM = " PM";
                    if (selectedHour >= 13 && selectedHour < 24) {
                        selectedHour -= 12;
                    } else {
                        selectedHour = 12;
                    }
                } else if (selectedHour == 0) {
                    selectedHour = 12;
                }
                tv_time.setText(selectedHour + ":" + selectedMinute + " " + AM_PM);
            }
        }, hour, minute, true);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * Opens at today. The picked date is written as the month name, the day without padding, a
     * comma, then the year with no space, so day 5 gives "5," followed directly by the year.
     */
    private void dateDLG() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    String month;

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is 0-based, so January arrives as 0 and becomes m = 1. The
                        // twelve branches pick the matching month name from string resources.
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
     * Fetches the employee's customers while a non-cancelable progress dialog, shown in
     * onPreExecute, stays up until onPostExecute.
     */
    private class Task_custName extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {
            // The lists are cleared before the request. If the reply is not JSON or lacks an
            // expected key, the exception is only logged, and the lists may be left empty or
            // partly filled.
            ar_custId.clear();
            ar_custName.clear();
            try {
                user_data.put("emp_id", userDetails.get("emp_Id"));
                Postdata get_custName = new Postdata();
                // Postdata returns "0" when the network fails. That text is not a JSON object, so
                // the parse below throws and the catch takes over.
                String str_custName = get_custName.post(Url_info.main_url + "fetch_customer_list.php", user_data.toString());
                JSONObject job_cName = new JSONObject(str_custName);
                status1 = job_cName.getString(status);
                if (status1.equals("1")) {
                    JSONArray array = job_cName.getJSONArray("customer");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jobj_name = array.getJSONObject(i);
                        ar_custId.add(jobj_name.getString("cust_id"));
                        ar_custName.add(jobj_name.getString("customer_name"));
                    }
                } else {
                    message1 = job_cName.getString(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The fragment may have been detached while the request ran. Without an activity there
            // is nothing to build the adapter or show a toast with.
            if (getActivity() != null) {
                if (status1.equals("1")) {
                    ArrayAdapter<String> ar_adapter_custName = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, ar_custName);
                    sp_order_custName.setAdapter(ar_adapter_custName);
                } else {
                    Toast.makeText(getActivity(), "" + message1, Toast.LENGTH_SHORT).show();
                }
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    private class Task_orderInsert extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            // Reset first so that a "1" left by the customer fetch cannot count as this order's
            // success.
            status1 = "0";
            try {
                Postdata postdata = new Postdata();
                String str_order = postdata.post(Url_info.main_url + "insert_order.php", data_order.toString());
                JSONObject jobj_order = new JSONObject(str_order);
                status1 = jobj_order.getString(status);
                if (status1.equals("1")) {
                    Log.d("TAG", "order Success");
                } else {
                    message1 = jobj_order.getString(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressDialog.dismiss();
            // The dialog is dismissed before the activity check, so it does not stay on screen
            // even when the fragment is gone.
            if (getActivity() == null) {
                return;
            }
            if (status1.equals("1")) {
                Toast.makeText(getActivity(), "Order Successfully Added", Toast.LENGTH_SHORT).show();
                // On success, reopens the screen the same way the offline path does.
                startActivity(new Intent(getActivity(), getActivity().getClass()));
            } else {
                Toast.makeText(getActivity(), "" + message1, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
