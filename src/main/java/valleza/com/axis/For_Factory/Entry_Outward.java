/*
 * A fragment form that records one outward material dispatch. The date and time fields start at
 * the current moment and open pickers when tapped. Submit checks that all seven fields are filled
 * and stops at the first empty one. Online, it posts the fields with the session's employee id and
 * the static coordinates through Task_OutwardEntry, and success opens Entry_Home; offline, it
 * writes a local row and opens Entry_Home straight away.
 */
package valleza.com.axis.For_Factory;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form for one outward material entry. It posts to the server when online, or saves a local row and
 * returns to Entry_Home when offline.
 */
public class Entry_Outward extends Fragment implements View.OnClickListener {


    /**
     * Today's date, read each time the date picker opens and used as its starting value.
     */
    private int mYear, mMonth, mDay;
    View view;

    String str_date, str_time, str_MaterialSent, str_Whom, str_SentThrough, str_DocketNo, str_Invoice;
    EditText ed_MaterialSent, ed_Whom, ed_SentThrough, ed_DocketNo, ed_Invoice;
    Button btn_submit;
    TextView tv_date, tv_time;
    /**
     * Result of the latest post; the task resets these before each request.
     */
    String status1 = "0";
    String message1 = "Try Again";
    /**
     * Keys read from the server response.
     */
    private static final String status = "status";
    private static final String message = "message";

    /**
     * Request body reused across submits; each put overwrites the value from an earlier attempt.
     */
    JSONObject data_outward = new JSONObject();
    DatabaseHandler databaseHandler;
    SessionManager sessionManager;
    HashMap<String, String> userDetails = new HashMap<>();
    /**
     * Instance used to reach HelperClass's static helpers.
     */
    HelperClass helperClass = new HelperClass();

    public Entry_Outward() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates the form layout. findViews needs this view assigned first, because it looks up
        // every control inside it.
        view = inflater.inflate(R.layout.fragment_outward_entry, container, false);

        // Created here, where the fragment is attached, so getActivity supplies the context.
        databaseHandler = new DatabaseHandler(getActivity());

        findViews();

        // The session supplies emp_Id, which is sent with both the online body and the offline
        // row.
        sessionManager = new SessionManager(getActivity());
        userDetails = sessionManager.getUserDetails();

        Calendar c = Calendar.getInstance();

        // The date starts as today in the "MMMM dd, yyyy" pattern: month text, two-digit day,
        // comma, year, the same order of parts dateDLG writes.
        SimpleDateFormat cdate = new SimpleDateFormat("MMMM dd, yyyy");
        String formattedDate = cdate.format(c.getTime());
        tv_date.setText(formattedDate);

        // hh gives a two-digit 12-hour clock and aaa the AM or PM marker, so the field matches the
        // shape of timeDLG's output.
        String delegate = "hh:mm aaa";
        String time = (String) DateFormat.format(delegate, Calendar.getInstance().getTime());
        tv_time.setText(time);

        return view;
    }

    private void findViews() {

        tv_date = (TextView) view.findViewById(R.id.tv_entry_outwards_date);
        tv_time = (TextView) view.findViewById(R.id.tv_entry_outwards_time);

        ed_MaterialSent = (EditText) view.findViewById(R.id.ed_entry_outwards_materialSent);
        ed_Whom = (EditText) view.findViewById(R.id.ed_entry_outwards_whom);
        ed_SentThrough = (EditText) view.findViewById(R.id.ed_entry_outwards_sentThrough);
        ed_DocketNo = (EditText) view.findViewById(R.id.ed_entry_outwards_docketNo);
        ed_Invoice = (EditText) view.findViewById(R.id.ed_entry_outwards_invoice);

        btn_submit = (Button) view.findViewById(R.id.btn_entry_outwards_submit);

        tv_date.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        btn_submit.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        // Date and time clicks open pickers; only the submit button reads and checks the form.
        int id = v.getId();
        switch (id) {
            case R.id.tv_entry_outwards_date:
                dateDLG();
                break;
            case R.id.tv_entry_outwards_time:
                timeDLG();
                break;
            case R.id.btn_entry_outwards_submit:

                str_date = tv_date.getText().toString().trim();
                str_time = tv_time.getText().toString().trim();
                str_MaterialSent = ed_MaterialSent.getText().toString().trim();
                str_Whom = ed_Whom.getText().toString().trim();
                str_SentThrough = ed_SentThrough.getText().toString().trim();
                str_DocketNo = ed_DocketNo.getText().toString().trim();
                str_Invoice = ed_Invoice.getText().toString().trim();

                // Checks run top to bottom; the first empty field gets the error and ends the
                // click, so only one error shows at a time.
                if (str_date.length() == 0) {
                    tv_date.setError("Select date");
                    tv_date.setFocusable(true);
                    break;
                } else if (str_time.length() == 0) {
                    tv_time.setError("Select time");
                    tv_time.setFocusable(true);
                    break;
                } else if (str_MaterialSent.length() == 0) {
                    ed_MaterialSent.setError("Enter Material Sent");
                    ed_MaterialSent.setFocusable(true);
                    break;
                } else if (str_Whom.length() == 0) {
                    ed_Whom.setError("Enter Whom");
                    ed_Whom.setFocusable(true);
                    break;
                } else if (str_SentThrough.length() == 0) {
                    ed_SentThrough.setError("Enter Sent Through");
                    ed_SentThrough.setFocusable(true);
                    break;
                } else if (str_DocketNo.length() == 0) {
                    ed_DocketNo.setError("Enter Docket No");
                    ed_DocketNo.setFocusable(true);
                    break;
                } else if (str_Invoice.length() == 0) {
                    ed_Invoice.setError("Enter Invoice");
                    ed_Invoice.setFocusable(true);
                    break;
                } else {
                    // The JSON body is filled before the network check, although only the online
                    // path sends it; offline, the same values go straight to the local table.
                    try {
                        data_outward.put("emp_id", userDetails.get("emp_Id"));
                        data_outward.put("odate", str_date);
                        data_outward.put("otime", str_time);
                        data_outward.put("material_sent", str_MaterialSent);
                        data_outward.put("whom", str_Whom);
                        data_outward.put("sent_through", str_SentThrough);
                        data_outward.put("docket_no", str_DocketNo);
                        data_outward.put("invoice", str_Invoice);
                        // Latitude and longitude are the static values on Welcome at the moment of
                        // the click.
                        data_outward.put("lat", Welcome.latitude);
                        data_outward.put("lng", Welcome.longitude);

                        Log.d("Outward", "Online :\t" + data_outward.toString());
                        if (helperClass.isNetworkAvailable(getActivity())) {
                            Task_OutwardEntry task_outwardEntry = new Task_OutwardEntry();
                            task_outwardEntry.execute();
                        } else {

                            // Saves the same ten values the JSON body holds, then shows a toast
                            // and opens Entry_Home without contacting the server.
                            databaseHandler.insert_EntryOUTWARD(
                                    userDetails.get("emp_Id"), str_date,
                                    str_time, str_MaterialSent, str_Whom,
                                    str_SentThrough, str_DocketNo, str_Invoice,
                                    Welcome.latitude, Welcome.longitude);

                            helperClass.Toast(getActivity(), "Offline Record Added !!!");
                            startActivity(new Intent(getActivity(), Entry_Home.class));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            default:
                break;
        }

    }

    /**
     * Opens a 24-hour picker at the current time and writes the choice as a 12-hour string with a
     * two-digit hour and minute and an AM or PM suffix.
     */
    private void timeDLG() {

        Calendar mcurrentTime = Calendar.getInstance();
        // HOUR_OF_DAY gives 0 to 23, matching the 24-hour picker.
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                String AM_PM = " AM";

                // Hours 12 to 23 are PM, hours 13 to 23 drop 12, and hour 0 becomes 12 AM.
                // Example: 15:05 gives "03:05 PM", 12:30 gives "12:30 PM", and 0:07 gives "12:07
                // AM".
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
                // %02d pads both parts, so 9:05 PM shows as "09:05 PM".
                tv_time.setText(String.format("%02d:%02d", selectedHour, selectedMinute) + AM_PM);
            }
        }, hour, minute, true);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();

    }

    /**
     * Opens a picker at today's date and writes the choice as the month's string resource, the day
     * padded to two digits, a comma and a space, then the year.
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

                        // monthOfYear counts from 0, so one is added before matching 1 to 12.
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

                        // Example: day 5 is written as "05", keeping the same shape as the
                        // starting text.
                        tv_date.setText(month + " " + String.format("%02d", dayOfMonth) + ", " + year);

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Posts data_outward on a background thread; on status "1" it reopens Entry_Home, otherwise it
     * toasts the message.
     */
    private class Task_OutwardEntry extends AsyncTask<String, String, String> {

        /**
         * Created in onPreExecute and dismissed at the end of onPostExecute on both outcomes.
         */
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            // Reset before each post, so a reply that fails to parse leaves status "0" and toasts
            // "Try Again" instead of reusing an earlier result.
            status1 = "0";
            message1 = "Try Again";
            try {
                Postdata postdata = new Postdata();
                // Sends data_outward as the submit click filled it. The reply needs status, and
                // message when the status is not "1".
                String str_outward = postdata.post(Url_info.main_url + "outward_entry.php", data_outward.toString());
                JSONObject jobj_outward = new JSONObject(str_outward);

                status1 = jobj_outward.getString(status);
                if (status1.equals("1")) {
                    Log.d("TAG", "outward Success");
                } else {
                    message1 = jobj_outward.getString(message);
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
                // On success Entry_Home opens without a toast; any other status shows the server
                // message or the default.
                startActivity(new Intent(getActivity(), Entry_Home.class));
            } else {
                Toast.makeText(getActivity(), "" + message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled, so the form stays blocked until the post finishes.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

}
