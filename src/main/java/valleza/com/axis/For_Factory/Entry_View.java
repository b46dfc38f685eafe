/*
 * Lets the user pick a from-date, a to-date and an inward/outward type, then opens
 * Entry_Inward_View_Report with those three values as extras. onCreateView inflates the layout,
 * wires the views through findViews, puts today's date in both date labels and records each
 * spinner selection in str_type. A tap on a date label opens a date picker that writes the chosen
 * date back into that label. On submit the code reads the labels' text rather than a stored date,
 * so whatever the labels show is what gets sent.
 */
package valleza.com.axis.For_Factory;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import valleza.com.axis.R;
import valleza.com.axis.SessionManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class Entry_View extends Fragment implements View.OnClickListener {

    View view;
    Spinner sp_type;
    /**
     * Spinner entries; the selected entry's trimmed text is passed on unchanged as the "type"
     * extra.
     */
    String[] ar_type = {"inward", "outward"};
    TextView tv_fromDate, tv_todate;
    Button btn_submit;
    /**
     * Today's year, zero-based month and day, refreshed by each picker method just before it
     * builds its dialog and used only as the dialog's starting date.
     */
    private int mYear, mMonth, mDay;
    /**
     * The two dates are filled only on submit, from the label text; str_type is set only by the
     * spinner listener and stays null until the spinner reports a selection.
     */
    String str_fromdate, str_toDate, str_type;
    SessionManager sessionManager;
    /**
     * Replaced in onCreateView by the map that SessionManager returns.
     */
    HashMap<String, String> user_Details = new HashMap<String, String>();
    /**
     * Holds the "emp_type" entry of the session's user details, read once in onCreateView.
     */
    String str_userType;

    public Entry_View() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_view_entry, container, false);
        // findViews looks its views up inside the view just inflated, so it must run after inflate
        // and before the labels are given text below.
        findViews();
        sessionManager = new SessionManager(getActivity());
        user_Details = sessionManager.getUserDetails();
        str_userType = user_Details.get("emp_type");
        final Calendar c = Calendar.getInstance();
        // The pattern gives the full month name, a two-digit day, a comma and a four-digit year,
        // in the device's default locale.
        SimpleDateFormat cdate = new SimpleDateFormat("MMMM dd, yyyy");
        String formattedDate = cdate.format(c.getTime());
        tv_fromDate.setText(formattedDate);
        tv_todate.setText(formattedDate);
        // Each string in ar_type becomes one spinner row, using the platform's single-line list
        // item layout.
        ArrayAdapter myAdapter1 = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, ar_type);
        sp_type.setAdapter(myAdapter1);
        sp_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Runs on each selection change; the text is read from the parent's selected item,
                // not looked up by position.
                str_type = parent.getSelectedItem().toString().trim();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }


    private void findViews() {
        tv_fromDate = (TextView) view.findViewById(R.id.tv_entry_viewwards_fromdate);
        tv_todate = (TextView) view.findViewById(R.id.tv_entry_viewwards_toDate);
        sp_type = (Spinner) view.findViewById(R.id.sp_entry_viewwards_type);
        btn_submit = (Button) view.findViewById(R.id.btn_entry_viewwards_submit);
        tv_fromDate.setOnClickListener(this);
        tv_todate.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id; the three cases match the three listeners
        // registered in findViews.
        int id = v.getId();
        switch (id) {
            case R.id.tv_entry_viewwards_fromdate:
                fromdateDLG();
                break;

            case R.id.tv_entry_viewwards_toDate:
                todateDLG();
                break;

            case R.id.btn_entry_viewwards_submit:
                // Both labels get today's date in onCreateView, so the empty checks below only
                // trigger if a label's text has been emptied.
                str_fromdate = tv_fromDate.getText().toString().trim();
                str_toDate = tv_todate.getText().toString().trim();

                // The from-date is checked first, so when both labels are empty only the from-date
                // label shows an error.
                if (str_fromdate.length() == 0) {
                    tv_fromDate.setError("Select From date");
                    tv_fromDate.setFocusable(true);
                } else if (str_toDate.length() == 0) {
                    tv_todate.setError("Select From date");
                    tv_todate.setFocusable(true);
                } else {
                    // The extras go out under the keys "fromDate", "todate" and "type", with that
                    // exact casing.
                    Intent intent = new Intent(getActivity(), Entry_Inward_View_Report.class);
                    intent.putExtra("fromDate", str_fromdate);
                    intent.putExtra("todate", str_toDate);
                    intent.putExtra("type", str_type);
                    startActivity(intent);
                }
                break;


        }

    }

    private void fromdateDLG() {

        // The dialog always opens on today's date, not on the date the label currently shows.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),

                new DatePickerDialog.OnDateSetListener() {
                    // Field of the listener; it keeps the name set by the latest onDateSet call.
                    String month;

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {

                        // DatePicker months are zero-based, so adding 1 maps them to 1..12. For
                        // example, monthOfYear 2 gives m 3, which selects the march string; since
                        // m is always 1..12, exactly one branch runs.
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
                        // Writes "<month> <day>,<year>" with no leading zero on the day and no
                        // space after the comma. This differs from the pattern used in
                        // onCreateView, and submit sends whichever form the label holds.
                        tv_fromDate.setText(month + " " + dayOfMonth + "," + year);
                    }


                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }


    /**
     * Works the same way as fromdateDLG but writes into tv_todate; the two dialogs share the
     * mYear, mMonth and mDay fields and nothing else.
     */
    private void todateDLG() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),

                new DatePickerDialog.OnDateSetListener() {
                    String month;

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {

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
                        // Same text format as the from-date label, so both dates picked through
                        // the dialogs reach the report in one form.
                        tv_todate.setText(month + " " + dayOfMonth + "," + year);
                    }


                }, mYear, mMonth, mDay);
        datePickerDialog.show();

    }

}
