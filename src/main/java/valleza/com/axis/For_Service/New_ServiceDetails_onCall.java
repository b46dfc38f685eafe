/*
 * Collects a service report for one complaint and posts it. onCreate reads the complaint id and
 * display fields from the intent, pre-fills the visit date and time with the current moment, and
 * shows the visit-date row only while the visit option is checked. Every click goes through
 * onClick: the date and time rows open pickers that rewrite those texts, and submit validates the
 * form, builds data_report and runs Task_serviceReport. That task posts to main_url plus str_url
 * and returns to Home when the status is "1".
 */
package valleza.com.axis.For_Service;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import valleza.com.axis.Home;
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
 * Report of a phone call on a complaint: close it, leave it pending, or ask for a visit on a date
 * and time. New_ServiceDetails_onVisite reuses this form for a visit report.
 */
public class New_ServiceDetails_onCall extends AppCompatActivity implements View.OnClickListener {
    /**
     * JSON keys of the status and message fields in the report reply.
     */
    private static final String status = "status";
    private static final String message = "message";

    /**
     * Refilled each time dateDLG opens, so the picker always starts at today rather than at the
     * last date picked.
     */
    private int mYear, mMonth, mDay;

    /**
     * These two values alone decide the endpoint suffix used by Task_serviceReport and the title
     * set in onCreate.
     */
    String str_url = "complain_call.php";
    String str_title = "On Call";

    TextView tv_complainId, tv_custName, tv_datetime, tv_problem, tv_visitDate, tv_visitTime;
    EditText ed_problem, ed_solution, ed_feedback, ed_findings;
    RadioGroup rg_status;
    LinearLayout ll_visitDate;
    Button btn_submit;

    /**
     * str_status holds "1" for pending, "2" for visit and "3" for any other choice. The visit date
     * and time are empty unless the status is "2".
     */
    String str_complain_id, str_problem, str_solution, str_feedback, str_findings, str_status, str_visitDate, str_visitTime;
    String status1 = "0", message1 = "Try Again";

    JSONObject data_report = new JSONObject();
    SessionManager sessionManager;
    /**
     * The session map supplies the reporting employee's id under the key emp_Id when the form is
     * submitted.
     */
    HashMap<String, String> userDetails = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_on_call);
        getSupportActionBar().setTitle(str_title);

        sessionManager = new SessionManager(this);
        userDetails = sessionManager.getUserDetails();

        findViews();

        Intent intent = getIntent();
        str_complain_id = intent.getStringExtra("complain_id");
        tv_complainId.setText(str_complain_id);
        tv_custName.setText(intent.getStringExtra("cust_name"));
        tv_datetime.setText(intent.getStringExtra("datetime"));
        tv_problem.setText(intent.getStringExtra("problem"));

        // Pre-filling with the current date and time means that choosing visit without opening
        // either picker still sends a value. This text uses the "MMMM dd, yyyy" pattern, while the
        // picker writes "month day,year", and whichever text is on screen is sent as it is.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat cdate = new SimpleDateFormat("MMMM dd, yyyy");
        tv_visitDate.setText(cdate.format(c.getTime()));
        tv_visitTime.setText(DateFormat.format("hh:mm aaa", c.getTime()));

        // This only toggles the visit-date row. The checked option is read again at submit time to
        // decide the status code.
        rg_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_serviceOnCall_visit) {
                    ll_visitDate.setVisibility(View.VISIBLE);
                } else {
                    ll_visitDate.setVisibility(View.GONE);
                }
            }
        });
    }

    private void findViews() {
        tv_complainId = (TextView) findViewById(R.id.tv_serviceOnCall_complainId);
        tv_custName = (TextView) findViewById(R.id.tv_serviceOnCall_custName);
        tv_datetime = (TextView) findViewById(R.id.tv_serviceOnCall_datetime);
        tv_problem = (TextView) findViewById(R.id.tv_serviceOnCall_problem);

        ed_problem = (EditText) findViewById(R.id.ed_serviceOnCall_problem);
        ed_solution = (EditText) findViewById(R.id.ed_serviceOnCall_solution);
        ed_feedback = (EditText) findViewById(R.id.ed_serviceOnCall_feedback);
        ed_findings = (EditText) findViewById(R.id.ed_serviceOnCall_findings);

        rg_status = (RadioGroup) findViewById(R.id.rg_serviceOnCall_status);
        ll_visitDate = (LinearLayout) findViewById(R.id.ll_serviceOnCall_visitDate);
        tv_visitDate = (TextView) findViewById(R.id.tv_serviceOnCall_visitDate);
        tv_visitTime = (TextView) findViewById(R.id.tv_serviceOnCall_visitTime);
        btn_submit = (Button) findViewById(R.id.btn_serviceOnCall_submit);

        // The two visit rows and the submit button all route to onClick, which tells them apart by
        // view id.
        tv_visitDate.setOnClickListener(this);
        tv_visitTime.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_serviceOnCall_visitDate:
                dateDLG();
                break;
            case R.id.tv_serviceOnCall_visitTime:
                timeDLG();
                break;
            case R.id.btn_serviceOnCall_submit:
                str_problem = ed_problem.getText().toString().trim();
                str_solution = ed_solution.getText().toString().trim();
                str_feedback = ed_feedback.getText().toString().trim();
                str_findings = ed_findings.getText().toString().trim();

                // The pending option maps to "1" and the visit option to "2". Anything else,
                // including no checked button (id -1), falls to "3".
                int checkedId = rg_status.getCheckedRadioButtonId();
                if (checkedId == R.id.rb_serviceOnCall_pending) {
                    str_status = "1";
                } else if (checkedId == R.id.rb_serviceOnCall_visit) {
                    str_status = "2";
                } else {
                    str_status = "3";
                }
                // The date and time are sent only for a visit. Otherwise they are empty strings,
                // so both keys are always present in the body.
                if (str_status.equals("2")) {
                    str_visitDate = tv_visitDate.getText().toString().trim();
                    str_visitTime = tv_visitTime.getText().toString().trim();
                } else {
                    str_visitDate = "";
                    str_visitTime = "";
                }

                // Problem is checked first, then solution. Each break leaves the switch before
                // anything is posted. Feedback and findings may be empty.
                if (str_problem.length() == 0) {
                    ed_problem.setError("Enter Problem");
                    ed_problem.setFocusable(true);
                    break;
                } else if (str_solution.length() == 0) {
                    ed_solution.setError("Enter Solution");
                    ed_solution.setFocusable(true);
                    break;
                } else {
                    try {
                        // put overwrites existing keys, so submitting again after a failure
                        // replaces the earlier values in data_report.
                        data_report.put("emp_id", userDetails.get("emp_Id"));
                        data_report.put("complain_id", str_complain_id);
                        data_report.put("problem", str_problem);
                        data_report.put("solution", str_solution);
                        data_report.put("feedback", str_feedback);
                        data_report.put("findings", str_findings);
                        data_report.put("status", str_status);
                        data_report.put("visit_date", str_visitDate);
                        data_report.put("visit_time", str_visitTime);
                        data_report.put("lat", Welcome.latitude);
                        data_report.put("lng", Welcome.longitude);
                        // Logs the full request body under the tag ServiceReport before the
                        // request is sent.
                        Log.d("ServiceReport", data_report.toString());
                        Task_serviceReport task_serviceReport = new Task_serviceReport();
                        task_serviceReport.execute();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            default:
                break;
        }
    }

    /**
     * Opens a 24-hour time picker seeded with the current time. The listener writes the chosen
     * time back in 12-hour form.
     */
    private void timeDLG() {
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                String AM_PM = " AM";
                // Hours from 13 to 23 drop by 12 and get PM, 12 stays 12 with PM, 0 becomes 12
                // with AM, and 1 to 11 keep AM. For example, 14:30 becomes 2:30 with PM. The
                // minute is appended as a plain integer, so 5 shows as "5".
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
                tv_visitTime.setText(selectedHour + ":" + selectedMinute + " " + AM_PM);
            }
        }, hour, minute, true);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    private void dateDLG() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    String month;

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // monthOfYear from the picker is zero-based, so adding 1 gives 1 to 12,
                        // and each value selects one month name from the string resources.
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
                        // The text is built as the month name, a space, the day, a comma and the
                        // year, and this exact text is later sent as visit_date.
                        tv_visitDate.setText(month + " " + dayOfMonth + "," + year);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Posts data_report and reads back the status. Only a JSON parsing failure is caught, and it
     * leaves status1 at "0".
     */
    private class Task_serviceReport extends AsyncTask<String, String, String> {
        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... params) {
            // These are reset on every run so that a stale "1" from an earlier run cannot report
            // success.
            status1 = "0";
            message1 = "Try Again";
            try {
                Postdata postdata = new Postdata();
                String str_report = postdata.post(Url_info.main_url + str_url, data_report.toString());
                JSONObject jobj_report = new JSONObject(str_report);
                status1 = jobj_report.getString(status);
                if (!status1.equals("1")) {
                    message1 = jobj_report.getString(message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(New_ServiceDetails_onCall.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // On success this screen is finished and Home is started. On failure the form stays
            // filled so it can be sent again, and the message is shown.
            if (status1.equals("1")) {
                finish();
                startActivity(new Intent(New_ServiceDetails_onCall.this, Home.class));
            } else {
                Toast.makeText(New_ServiceDetails_onCall.this, "" + message1, Toast.LENGTH_SHORT).show();
            }
            progressDialog.dismiss();
        }
    }
}
