/*
 * Lets a user file a shortage request made of a description, a picked date and a picked time.
 * Tapping the two text views opens a date dialog and a time dialog, each of which writes formatted
 * text back into its view. The submit button checks the three fields in order and stops at the
 * first empty one. With a network connection, the values, the employee id from the session and the
 * static location on Welcome go into one JSON body that an AsyncTask posts to shortage_entry.php.
 * Without a connection, the same values are written to the local database instead. Either success
 * path starts Shortage_Home.
 */
package valleza.com.axis.For_Factory;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Shortage_Request extends Fragment implements View.OnClickListener {
    /**
     * str_startTime holds the text of the picked date and str_endTime the text of the picked time.
     */
    String str_description, str_startTime, str_endTime;
    View view;
    EditText ed_description;
    TextView tv_startTime, tv_endTime;
    Button btn_submit;

    SessionManager sessionManager;
    /**
     * Session values loaded in onCreateView; the emp_Id entry is sent as emp_id.
     */
    HashMap<String, String> userDetails = new HashMap<>();
    /**
     * Reused across submits; each online submit puts the same six keys, replacing the earlier
     * values.
     */
    JSONObject data_request = new JSONObject();
    //final for save json object values
    private static final String status = "status";
    private static final String message = "message";
    /**
     * status1 and message1 are written by doInBackground and read by onPostExecute.
     */
    String status1 = "0";
    String message1 = "Try Again";
    DatabaseHandler databaseHandler;
    /**
     * Used only to open the date dialog on today's date.
     */
    private int mDay, mMonth, mYear;
    HelperClass helperClass = new HelperClass();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_request_shortage, container, false);
        // Created here so an offline submit can insert its row.
        databaseHandler = new DatabaseHandler(getActivity());
        findViews();
        sessionManager = new SessionManager(getActivity());
        userDetails = sessionManager.getUserDetails();
        return view;
    }

    private void findViews() {
        ed_description = (EditText) view.findViewById(R.id.edt_shortage_request_desc);
        tv_startTime = (TextView) view.findViewById(R.id.tv_shortage_request_startTime);
        tv_endTime = (TextView) view.findViewById(R.id.tv_shortage_request_endTime);
        btn_submit = (Button) view.findViewById(R.id.btn_shortage_request_submit);

        tv_startTime.setOnClickListener(this);
        tv_endTime.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_shortage_request_startTime:
                startDateDLG();
                break;
            case R.id.tv_shortage_request_endTime:
                timeDateDLG();
                break;

            case R.id.btn_shortage_request_submit:
                str_description = ed_description.getText().toString().trim();
                str_startTime = tv_startTime.getText().toString().trim();
                str_endTime = tv_endTime.getText().toString().trim();
                // Each tap marks only the first empty field with an error: description first, then
                // date, then time.
                if (str_description.length() == 0) {
                    ed_description.setError("Enter Description");
                    ed_description.setFocusable(true);
                } else if (str_startTime.length() == 0) {
                    tv_startTime.setError("select Date");
                    tv_startTime.setFocusable(true);
                } else if (str_endTime.length() == 0) {
                    tv_endTime.setError("Select Time");
                    tv_endTime.setFocusable(true);
                } else {
                    if (helperClass.isNetworkAvailable(getActivity())) {
                        try {
                            data_request.put("emp_id", userDetails.get("emp_Id"));
                            data_request.put("description", str_description);
                            data_request.put("date", str_startTime);
                            data_request.put("time", str_endTime);
                            // The location comes from static fields on Welcome and is read at the
                            // moment of submitting.
                            data_request.put("lat", Welcome.latitude);
                            data_request.put("lng", Welcome.longitude);
                            Log.d("ShortageReq", "online" + "\t" + data_request.toString());
                            Task_shortageRequest task_shortageRequest = new Task_shortageRequest();
                            // The task reads data_request, so the body must be complete before
                            // execute is called.
                            task_shortageRequest.execute();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // An offline submit is stored locally with the same six values and
                        // reported as added right away, without any server reply.
                        databaseHandler.insert_shortageRequest(userDetails.get("emp_Id"), str_description, str_startTime, str_endTime, Welcome.latitude, Welcome.longitude);
                        helperClass.Toast(getActivity(), "Shortage Request Added successfully");
                        Log.d("ShortageReq", "Ofline" + "\t" + data_request.toString());
                        startActivity(new Intent(getActivity(), Shortage_Home.class));
                    }
                }


                break;
        }
    }

    /**
     * Opens a 24-hour time picker on the current time and writes the choice into tv_endTime as
     * 12-hour text.
     */
    private void timeDateDLG() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                String AM_PM = " AM";
                int selectedHourTime = selectedHour;
                // Hour mapping: 0 becomes 12 AM, 1 to 11 stay AM, 12 stays 12 PM, and 13 to 23
                // drop 12, so 15 becomes 3 PM.
                if (selectedHour >= 12) {
                    AM_PM = " PM";
                    if (selectedHour >= 13 && selectedHour < 24) {
                        selectedHourTime = selectedHour - 12;
                    } else {
                        selectedHourTime = 12;
                    }
                } else if (selectedHour == 0) {
                    selectedHourTime = 12;
                }
                // Minutes are not zero-padded and AM_PM already starts with a space, so 15:07 is
                // shown as "3:7  PM" with two spaces.
                tv_endTime.setText(selectedHourTime + ":" + selectedMinute + " " + AM_PM);
            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * Opens a date picker on today's date and writes the choice into tv_startTime as the month
     * name, the day and the year.
     */
    private void startDateDLG() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day

        // date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                new DatePickerDialog.OnDateSetListener() {

                    // Every branch below sets this field, because m is always between 1 and 12.
                    String month;

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // The picker's month is zero-based, so monthOfYear 2 gives m 3 and the
                        // march resource.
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

                        // The day and year are joined by a comma with no space after it.
                        tv_startTime.setText(month + " " + dayOfMonth + "," + year);
                    }

                }, mYear, mMonth, mDay);
        datePickerDialog.show();

    }

    /**
     * Posts data_request and reports the result. A spinner that cannot be cancelled stays up for
     * the whole call.
     */
    private class Task_shortageRequest extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is built from getActivity, so the fragment must still be attached when
            // the task starts.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Reset on each run so an earlier success or server message does not carry over.
            status1 = "0";
            message1 = "Try Again";
            try {

                Postdata postdata = new Postdata();
                String str_request = postdata.post(Url_info.main_url + "shortage_entry.php", data_request.toString());
                JSONObject jobj_request = new JSONObject(str_request);
                // A reply that is not JSON or has no status leaves status1 at "0" and message1 at
                // "Try Again", as set above.
                status1 = jobj_request.getString(status);
                if (status1.equals("1")) {
                    Log.d("TAG", "Shortage Request Success");
                } else {
                    // The server's own message is read only on failure, for the toast in
                    // onPostExecute.
                    message1 = jobj_request.getString(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // On success the user is taken to Shortage_Home; on failure the form keeps its values.
            if (status1.equals("1")) {
                startActivity(new Intent(getActivity(), Shortage_Home.class));
            } else {
                // message1 holds the server's message, or the default "Try Again" when none was
                // read.
                Toast.makeText(getActivity(), "" + message1, Toast.LENGTH_SHORT).show();
            }
            // The spinner is dismissed after either branch, so it closes on both success and
            // failure.
            progressDialog.dismiss();
        }
    }
}
