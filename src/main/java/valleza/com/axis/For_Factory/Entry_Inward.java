/*
 * Form for recording an inward material entry: date, time, material received, source, purpose and
 * the person it is passed on to. Date and time start at the current moment, and tapping them opens
 * picker dialogs that rewrite them in the same text form. On submit the fields are checked in
 * order, and the values, the session's employee id and the coordinates held in Welcome are put
 * into one JSON object. With a network available, Task_InwardEntry posts it to the admin or the
 * regular endpoint, chosen by the session's emp_type. Without one, the same values go into SQLite
 * through DatabaseHandler. Both successful paths open Entry_Home.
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

public class Entry_Inward extends Fragment implements View.OnClickListener {


    /**
     * Set to today's date each time dateDLG runs, as the picker's starting date.
     */
    private int mYear, mMonth, mDay;
    View view;

    String str_date, str_time, str_RecieveMaterial, str_From, str_ForWhat, str_Passonto;
    EditText ed_RecieveMaterial, ed_From, ed_ForWhat, ed_Passonto;
    Button btn_submit;
    TextView tv_date, tv_time;
    /**
     * Shared between the task's worker thread and its onPostExecute. Reset at the start of every
     * run.
     */
    String status1 = "0";
    String message1 = "Try Again";
    private static final String status = "status";
    private static final String message = "message";

    /**
     * One object reused across submits. Every submit puts the same keys, so it always carries only
     * the latest values.
     */
    JSONObject data_inward = new JSONObject();
    DatabaseHandler databaseHandler;
    SessionManager sessionManager;
    HashMap<String, String> userDetails = new HashMap<>();
    HelperClass helperClass = new HelperClass();
    String str_userType;

    public Entry_Inward() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_inward_entry, container, false);

        databaseHandler = new DatabaseHandler(getActivity());

        findViews();

        sessionManager = new SessionManager(getActivity());
        userDetails = sessionManager.getUserDetails();

        // The employee type decides which endpoint Task_InwardEntry posts to.
        str_userType=userDetails.get("emp_type");

        Calendar c = Calendar.getInstance();

        // Initial date looks like "March 05, 2024"; the picker writes the same form.
        SimpleDateFormat cdate = new SimpleDateFormat("MMMM dd, yyyy");
        String formattedDate = cdate.format(c.getTime());
        tv_date.setText(formattedDate);

        String delegate = "hh:mm aaa";
        // Uses 12-hour "hh:mm aaa", for example "02:07 PM"; the picker writes the same form.
        String time = (String) DateFormat.format(delegate, Calendar.getInstance().getTime());
        tv_time.setText(time);

        return view;
    }

    private void findViews() {

        tv_date = (TextView) view.findViewById(R.id.tv_entry_inwards_date);
        tv_time = (TextView) view.findViewById(R.id.tv_entry_inwards_time);

        ed_RecieveMaterial = (EditText) view.findViewById(R.id.ed_entry_inwards_recieveMatirial);
        ed_ForWhat = (EditText) view.findViewById(R.id.ed_entry_inwards_ForWhat);
        ed_From = (EditText) view.findViewById(R.id.ed_entry_inwards_From);
        ed_Passonto = (EditText) view.findViewById(R.id.ed_entry_inwards_Passonto);

        btn_submit = (Button) view.findViewById(R.id.btn_entry_inwards_submit);

        // All three clickable views are routed to this fragment's onClick.
        tv_date.setOnClickListener(this);
        tv_time.setOnClickListener(this);
        btn_submit.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        switch (id) {
            case R.id.tv_entry_inwards_date:
                dateDLG();
                break;
            case R.id.tv_entry_inwards_time:
                timeDLG();
                break;
            case R.id.btn_entry_inwards_submit:

                // Values are trimmed, so a field holding only spaces counts as empty.
                str_date = tv_date.getText().toString().trim();
                str_time = tv_time.getText().toString().trim();
                str_From = ed_From.getText().toString().trim();
                str_RecieveMaterial = ed_RecieveMaterial.getText().toString().trim();
                str_ForWhat = ed_ForWhat.getText().toString().trim();
                str_Passonto = ed_Passonto.getText().toString().trim();

                // Checks run in form order, and only the first empty field gets an error before
                // break ends handling without submitting. For example, if both material and From
                // are empty, only the material field is marked.
                if (str_date.length() == 0) {
                    tv_date.setError("Select date");
                    tv_date.setFocusable(true);
                    break;
                } else if (str_time.length() == 0) {
                    tv_time.setError("Select time");
                    tv_time.setFocusable(true);
                    break;
                } else if (str_RecieveMaterial.length() == 0) {
                    ed_RecieveMaterial.setError("Enter Recieve Material ");
                    ed_RecieveMaterial.setFocusable(true);
                    break;
                } else if (str_From.length() == 0) {
                    ed_From.setError("Enter From");
                    ed_From.setFocusable(true);
                    break;
                } else if (str_ForWhat.length() == 0) {
                    ed_ForWhat.setError("Enter For What");
                    ed_ForWhat.setFocusable(true);
                    break;
                } else if (str_Passonto.length() == 0) {
                    ed_Passonto.setError("Enter Pass On To");
                    ed_Passonto.setFocusable(true);
                    break;
                } else {
                    try {
                        // The employee id comes from the session map read in onCreateView.
                        data_inward.put("emp_id",userDetails.get("emp_Id"));
                        data_inward.put("idate", str_date);
                        data_inward.put("itime", str_time);
                        data_inward.put("recieve_material", str_RecieveMaterial);
                        data_inward.put("from_w", str_From);
                        data_inward.put("for_what", str_ForWhat);
                        data_inward.put("pass_on_to", str_Passonto);

                        // Coordinates are read from Welcome's static fields at the moment of
                        // submitting.
                        data_inward.put("lat", Welcome.latitude);
                        data_inward.put("lng", Welcome.longitude);

                        Log.d("Inward", "Online :\t" + data_inward.toString());
                        // Connectivity picks the path. Online, the JSON built above is posted.
                        // Offline, the same values are passed one by one to the database.
                        if (helperClass.isNetworkAvailable(getActivity())) {
                            Task_InwardEntry task_inwardEntry = new Task_InwardEntry();
                            task_inwardEntry.execute();
                        } else {

                            databaseHandler.insert_EntryInward(
                                    userDetails.get("emp_Id"), str_date,
                                    str_time, str_RecieveMaterial, str_From,
                                    str_ForWhat, str_Passonto,
                                    Welcome.latitude, Welcome.longitude);

                            // The offline row is stored locally, and the user is told and taken to
                            // a new Entry_Home.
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

    private void timeDLG() {

        Calendar mcurrentTime = Calendar.getInstance();
        // The picker opens at the current time in 24-hour mode (last argument true), while the
        // label is written in 12-hour form.
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {

                String AM_PM = " AM";

                // Maps 24-hour input to a 12-hour clock: 0 becomes 12 AM, 12 stays 12 PM, and 13
                // to 23 lose 12, so 17:30 becomes "05:30 PM".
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
                // Hour and minutes are zero-padded, and AM_PM already has a leading space, so 9:05
                // shows as "09:05 AM".
                tv_time.setText(String.format("%02d:%02d", selectedHour, selectedMinute) + AM_PM);
            }
        }, hour, minute, true);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();

    }

    private void dateDLG() {

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH);
        // The picker opens on today's date.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {
                    // Held on the listener object, so it keeps the month name from the previous
                    // selection until it is reassigned.
                    String month;

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // DatePicker months are zero-based, so one is added. For example,
                        // monthOfYear 2 gives m 3 and the march string resource.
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

                        // Produces "Month DD, YYYY", the form of the initial date. This is the
                        // string sent as idate.
                        tv_date.setText(month + " " + String.format("%02d", dayOfMonth) + ", " + year);

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    private class Task_InwardEntry extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            // Reset so a status or message from an earlier submit cannot leak into this run.
            status1 = "0";
            message1 = "Try Again";
            try {
                Postdata postdata = new Postdata();
                String str_inward ;
                // Admins post to admin_inward_entry.php and everyone else to inward_entry.php,
                // with the same body.
                if(str_userType.equals("admin"))
                {
                    str_inward = postdata.post(Url_info.main_url + "admin_inward_entry.php", data_inward.toString());
                }
                else {
                    str_inward = postdata.post(Url_info.main_url + "inward_entry.php", data_inward.toString());
                }
                // Only JSONException is caught, so a non-JSON reply leaves status1 at "0" and the
                // toast shows "Try Again".
                JSONObject jobj_inward = new JSONObject(str_inward);

                status1 = jobj_inward.getString(status);
                if (status1.equals("1")) {
                    Log.d("TAG", "inward Success");
                } else {
                    message1 = jobj_inward.getString(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // On success a new Entry_Home is opened; otherwise the server's message or the default
            // is toasted.
            if (status1.equals("1")) {
                startActivity(new Intent(getActivity(), Entry_Home.class));
            } else {
                Toast.makeText(getActivity(), "" + message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Spinner-style dialog that cannot be cancelled. It stays until onPostExecute
            // dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

}
