// Stand-in for the app's PHP backend and its database: the in-memory data (loaded from seed.json)
// and the logic of every /axis/api/<name>.php endpoint (see /work/shared/design/api.md).
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

class Store {
    private static final Set<String> DEDUPE = new HashSet<String>(Arrays.asList("insert_complain", "insert_leed",
            "insert_order", "insert_followup", "insert_day_production", "insert_pending_reason", "insert_dispatch",
            "shortage_entry", "inward_entry", "admin_inward_entry", "outward_entry"));
    private static final DateTimeFormatter[] DATE_FORMATS = {
            dateFormat("MMMM d, yyyy"), dateFormat("MMMM dd, yyyy"), dateFormat("MMMM d,yyyy")};

    private final List<JSONObject> employees, customers, sources, complaints, leads, orders, shortages, inward, outward;
    private final List<JSONObject> production = new ArrayList<JSONObject>();
    private final Map<String, JSONObject> attendance = new LinkedHashMap<String, JSONObject>();
    private final Map<String, String> accepted = new HashMap<String, String>();
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    private int uploadSeq;

    Store(String seedJson) throws JSONException {
        JSONObject seed = new JSONObject(seedJson);
        employees = list(seed, "employees");
        customers = list(seed, "customers");
        sources = list(seed, "sources");
        complaints = list(seed, "complaints");
        leads = list(seed, "leads");
        orders = list(seed, "orders");
        shortages = list(seed, "shortages");
        inward = list(seed, "inward");
        outward = list(seed, "outward");
    }

    /** Answers endpoint {@code ep} for request body {@code q}; null when there is no such endpoint. */
    synchronized JSONObject call(String ep, JSONObject q) throws JSONException {
        String key = DEDUPE.contains(ep) ? ep + canonical(q) : null;
        if (key != null && accepted.containsKey(key)) return new JSONObject(accepted.get(key));
        JSONObject r = handle(ep, q);
        if (key != null && r != null && "1".equals(r.optString("status"))) accepted.put(key, r.toString());
        return r;
    }

    synchronized byte[] upload(String path) {
        return uploads.get(path);
    }

    private JSONObject handle(String ep, JSONObject q) throws JSONException {
        switch (ep) {
            case "login": return login(q);
            case "changepassword": return changePassword(q);
            case "fetch_customer_list": return listOf("customer", customers, null, null, "cust_id", "customer_name");
            case "fetch_emp_list": return listOf("employee", employees, "emp_type", s(q, "type"), "emp_id", "emp_fname", "emp_lname");
            case "fetch_emp_list_chat": return empListChat(q);
            case "fetch_emp_sales": return empSales();
            case "fetch_source": return listOf("source", sources, null, null, "source_id", "source_name");
            case "attendance_present": return attendance(q, "present", "pdate");
            case "attendance_absent": return attendance(q, "absent", "adate");
            case "insert_complain": return insertComplain(q);
            case "fetch_complain": return fetchComplain(q, false);
            case "fetch_hod_complain": return fetchComplain(q, true);
            case "fetch_complain_detail": return complainDetail(q);
            case "complain_accept": return complainAccept(q);
            case "complain_call": return complainReport(q, "call_list");
            case "complain_visit": return complainReport(q, "visit_list");
            case "fetch_engineer_report": return engineerReport(q);
            case "insert_leed": return insertLeed(q);
            case "fetch_leed": return fetchLeed(q, false);
            case "fetch_hod_leed": return fetchLeed(q, true);
            case "fetch_leed_detail": return leedDetail(q);
            case "leed_accept": return leedAccept(q);
            case "leed_reassign": return leedReassign(q);
            case "insert_followup": return insertFollowup(q);
            case "insert_order": return insertOrder(q);
            case "fetch_order": return fetchOrder(q);
            case "fetch_new_order": return orderList("0", "cust_name");
            case "fetch_pending_order": return orderList("1", "cust_name");
            case "fetch_dispatch_order": return orderList("2", "customer_name");
            case "fetch_order_detail": return orderDetail(q);
            case "insert_pending_reason": return pendingReason(q);
            case "insert_dispatch": return dispatch(q);
            case "insert_day_production": return dayProduction(q);
            case "upload_image": return uploadImage(q);
            case "shortage_entry": return shortageEntry(q);
            case "shortage_view": return shortageView(q);
            case "shortage_arrive": return shortageArrive(q);
            case "inward_entry":
            case "admin_inward_entry": return inwardEntry(q);
            case "outward_entry": return outwardEntry(q);
            case "fetch_entry_report": return entryReport(q);
            default: return null;
        }
    }

    // ---- A. login, password, master data

    private JSONObject login(JSONObject q) throws JSONException {
        String email = s(q, "email").trim(), password = s(q, "password");
        JSONObject emp = null;
        for (JSONObject e : employees)
            if (s(e, "emp_email").equals(email) && s(e, "password").equals(password)) emp = e;
        JSONObject r = emp == null ? res(false, "Invalid email or password") : res(true, "Login successful");
        return copy(r, emp, "emp_id", "emp_fname", "emp_lname", "emp_email", "emp_image", "emp_type", "emp_designation");
    }

    private JSONObject changePassword(JSONObject q) throws JSONException {
        JSONObject e = find(employees, "emp_id", s(q, "emp_id"));
        if (e == null || !s(e, "password").equals(s(q, "old_password"))) return res(false, "Old password is incorrect");
        e.put("password", s(q, "new_password"));
        return res(true, "Password changed successfully");
    }

    private JSONObject empListChat(JSONObject q) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject e : employees)
            if (!s(e, "emp_id").equals(s(q, "emp_id"))) a.put(pick(e, "emp_id", "emp_fname", "emp_lname"));
        return res(true, "Success").put("employee", a);
    }

    private JSONObject empSales() throws JSONException {
        JSONArray emps = new JSONArray(), ls = new JSONArray();
        for (JSONObject e : employees) if (s(e, "emp_type").equals("sales")) emps.put(pick(e, "emp_id", "emp_fname", "emp_lname"));
        for (JSONObject l : leads)
            if (s(l, "leed_status").equals("0")) ls.put(row("leed_id", s(l, "leed_id"), "leed_cust_name", s(l, "company")));
        return row("status", "1", "msg", "Success", "employee", emps, "leeds", ls);
    }

    // ---- B. attendance

    private JSONObject attendance(JSONObject q, String kind, String dateKey) throws JSONException {
        String raw = s(q, dateKey);
        LocalDate d = parseDate(raw);
        String day = d != null ? d.toString() : raw.trim();
        String key = s(q, "emp_id") + "|" + day;
        if (attendance.containsKey(key)) return res(true, "Attendance already marked for this day");
        attendance.put(key, row("emp_id", s(q, "emp_id"), "day", day, "kind", kind, "raw_date", raw,
                "reason", s(q, "reason"), "lat", s(q, "lat"), "lng", s(q, "lng")));
        return res(true, kind.equals("present") ? "Attendance marked" : "Leave recorded");
    }

    // ---- C. service complaints

    private JSONObject insertComplain(JSONObject q) throws JSONException {
        String empId = s(q, "emp_id");
        JSONObject e = find(employees, "emp_id", empId);
        boolean engineer = e != null && s(e, "emp_type").equals("service") && !s(e, "emp_designation").equals("HOD");
        complaints.add(row("complain_id", nextId(complaints, "complain_id"), "cust_id", s(q, "cust_id"),
                "problem", s(q, "problem"), "generated_by", empId, "assigned_emp_id", engineer ? empId : "",
                "complain_status", engineer ? "4" : "1", "datetime", now(), "visit_datetime", "",
                "lat", s(q, "lat"), "lng", s(q, "lng"), "call_list", new JSONArray(), "visit_list", new JSONArray(),
                "declined_list", new JSONArray()));
        return res(true, "Complaint registered successfully");
    }

    private JSONObject complainRow(JSONObject c) throws JSONException {
        JSONObject cu = find(customers, "cust_id", s(c, "cust_id"));
        return row("complain_id", s(c, "complain_id"), "cust_id", s(c, "cust_id"), "cust_name", s(cu, "customer_name"),
                "contact_person", s(cu, "contact_person"), "mobile", s(cu, "mobile"), "problem", s(c, "problem"),
                "datetime", s(c, "datetime"));
    }

    private JSONObject fetchComplain(JSONObject q, boolean hod) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject c : complaints) {
            if (!match(s(q, "status"), s(c, "complain_status"))) continue;
            if (!hod && !match(s(q, "emp_id"), s(c, "assigned_emp_id"))) continue;
            JSONObject r = complainRow(c);
            if (hod) r.put("employee_name", fullName(s(c, "assigned_emp_id"))).put("generated_by", fullName(s(c, "generated_by")));
            a.put(r);
        }
        return res(true, "Success").put("complain_list", a);
    }

    private JSONObject complainDetail(JSONObject q) throws JSONException {
        JSONObject c = find(complaints, "complain_id", s(q, "complain_id"));
        if (c == null) return res(false, "Complaint not found");
        JSONObject cu = find(customers, "cust_id", s(c, "cust_id"));
        JSONObject r = res(true, "Success");
        copy(r, c, "problem", "visit_datetime", "datetime");
        r.put("cust_name", s(cu, "customer_name")).put("contact_person", s(cu, "contact_person")).put("mobile", s(cu, "mobile"));
        r.put("call_list", reports(c.optJSONArray("call_list"), "call_"));
        r.put("visit_list", reports(c.optJSONArray("visit_list"), "visit_"));
        JSONArray declined = new JSONArray();
        for (JSONObject d : items(c.optJSONArray("declined_list"))) declined.put(pick(d, "emp_name", "reason", "datetime"));
        r.put("declined_list", declined.length() == 0 ? "0" : declined);
        return r;
    }

    private Object reports(JSONArray list, String p) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject x : items(list))
            a.put(row(p + "id", s(x, "id"), p + "emp_id", s(x, "emp_id"), p + "problem", s(x, "problem"),
                    p + "solution", s(x, "solution"), p + "feedback", s(x, "feedback"), p + "findings", s(x, "findings"),
                    p + "datetime", s(x, "datetime"), p + "image", ""));
        return a.length() == 0 ? "0" : a;
    }

    private JSONObject complainAccept(JSONObject q) throws JSONException {
        JSONObject c = find(complaints, "complain_id", s(q, "complain_id"));
        if (c == null) return res(false, "Complaint not found");
        String st = s(q, "status");
        if (st.equals("5")) {
            c.put("complain_status", "5");
            return res(true, "Complaint accepted");
        } else if (st.equals("4")) {
            c.put("assigned_emp_id", s(q, "emp_id")).put("complain_status", "4");
            return res(true, "Complaint assigned");
        } else if (st.equals("0")) {
            arr(c, "declined_list").put(row("emp_name", fullName(s(q, "emp_id")), "reason", s(q, "reason"), "datetime", now()));
            c.put("assigned_emp_id", "").put("complain_status", "1");
            return res(true, "Complaint declined");
        }
        return res(false, "Invalid status");
    }

    private JSONObject complainReport(JSONObject q, String listKey) throws JSONException {
        JSONObject c = find(complaints, "complain_id", s(q, "complain_id"));
        if (c == null) return res(false, "Complaint not found");
        String st = s(q, "status");
        if (!st.equals("1") && !st.equals("2") && !st.equals("3")) return res(false, "Invalid status");
        int id = 1;
        for (JSONObject x : complaints)
            for (String k : new String[]{"call_list", "visit_list"})
                for (JSONObject rep : items(x.optJSONArray(k))) id = Math.max(id, toInt(s(rep, "id")) + 1);
        arr(c, listKey).put(row("id", String.valueOf(id), "emp_id", s(q, "emp_id"), "problem", s(q, "problem"),
                "solution", s(q, "solution"), "feedback", s(q, "feedback"), "findings", s(q, "findings"), "status", st,
                "visit_date", s(q, "visit_date"), "visit_time", s(q, "visit_time"), "datetime", now(), "image", ""));
        c.put("complain_status", st);
        if (st.equals("2")) c.put("visit_datetime", s(q, "visit_date") + " " + s(q, "visit_time"));
        return res(true, "Report saved successfully");
    }

    private JSONObject engineerReport(JSONObject q) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject c : complaints) {
            if (!match(s(q, "emp_id"), s(c, "assigned_emp_id"))) continue;
            JSONObject cu = find(customers, "cust_id", s(c, "cust_id"));
            a.put(row("complain_id", s(c, "complain_id"), "cust_name", s(cu, "customer_name"), "problem", s(c, "problem"),
                    "datetime", s(c, "datetime"), "complain_status", s(c, "complain_status")));
        }
        return res(true, "Success").put("complain_list", a);
    }

    // ---- D. sales leads

    private JSONObject insertLeed(JSONObject q) throws JSONException {
        leads.add(row("leed_id", nextId(leads, "leed_id"), "source_id", s(q, "source_id"), "company", s(q, "contact_person"),
                "contact_person", s(q, "cust_name"), "mobile", s(q, "mobile"), "address", s(q, "address"),
                "requirement", s(q, "requirement"), "quotation", s(q, "quotation"), "fluids_quotation", s(q, "fluids_quotation"),
                "payment_term", s(q, "payment_term"), "other_requirement", s(q, "other_requirement"),
                "generated_by", s(q, "emp_id"), "assigned_emp_id", "", "leed_status", "0", "decline_reason", "",
                "datetime", now(), "lat", s(q, "lat"), "lng", s(q, "lng"), "followup_list", new JSONArray()));
        return res(true, "Lead added successfully");
    }

    private JSONObject fetchLeed(JSONObject q, boolean hod) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject l : leads) {
            if (!match(s(q, "status"), s(l, "leed_status"))) continue;
            if (!hod && !match(s(q, "emp_id"), s(l, "assigned_emp_id"))) continue;
            JSONObject r = row("leed_id", s(l, "leed_id"), "cust_name", s(l, "company"), "contact_person", s(l, "contact_person"),
                    "mobile", s(l, "mobile"), "quotation", s(l, "quotation"), "fluids_quotation", s(l, "fluids_quotation"),
                    "followup", String.valueOf(items(l.optJSONArray("followup_list")).size()));
            if (hod) r.put("datetime", s(l, "datetime")).put("employee_name", fullName(s(l, "assigned_emp_id")))
                    .put("generated_by", fullName(s(l, "generated_by")));
            a.put(r);
        }
        return res(true, "Success").put("leed_list", a);
    }

    private JSONObject leedDetail(JSONObject q) throws JSONException {
        JSONObject l = find(leads, "leed_id", s(q, "leed_id"));
        if (l == null) return res(false, "Lead not found");
        JSONObject r = res(true, "Success").put("cust_name", s(l, "company"));
        copy(r, l, "contact_person", "mobile", "address", "requirement", "quotation", "fluids_quotation", "payment_term",
                "other_requirement", "datetime");
        JSONArray f = new JSONArray();
        for (JSONObject x : items(l.optJSONArray("followup_list")))
            f.put(pick(x, "emp_name", "quotation", "fluids_quotation", "datetime"));
        return r.put("followup_list", f.length() == 0 ? "0" : f);
    }

    private JSONObject leedAccept(JSONObject q) throws JSONException {
        JSONObject l = find(leads, "leed_id", s(q, "leed_id"));
        if (l == null) return res(false, "Lead not found");
        String st = s(q, "status");
        if (st.equals("5")) {
            l.put("leed_status", "5");
            return res(true, "Lead accepted");
        } else if (st.equals("3")) {
            l.put("leed_status", "3").put("decline_reason", s(q, "reason"));
            return res(true, "Lead declined");
        }
        return res(false, "Invalid status");
    }

    private JSONObject leedReassign(JSONObject q) throws JSONException {
        JSONObject l = find(leads, "leed_id", s(q, "leed_id")), e = find(employees, "emp_id", s(q, "emp_id"));
        if (l == null || e == null) return row("status", "0", "msg", "Please select lead and employee");
        l.put("assigned_emp_id", s(e, "emp_id")).put("leed_status", "4");
        return row("status", "1", "msg", "Lead assigned successfully");
    }

    private JSONObject insertFollowup(JSONObject q) throws JSONException {
        JSONObject l = find(leads, "leed_id", s(q, "leed_id"));
        if (l == null) return res(false, "Lead not found");
        arr(l, "followup_list").put(row("emp_name", fullName(s(q, "emp_id")), "quotation", s(q, "quotation"),
                "fluids_quotation", s(q, "fluids_quotation"), "datetime", now()));
        l.put("leed_status", "1");
        return res(true, "Follow up saved successfully");
    }

    // ---- E. orders

    private JSONObject insertOrder(JSONObject q) throws JSONException {
        String leedId = s(q, "leed_id"), cust = s(q, "customer"), custId = "", company, contact = "";
        if (!leedId.isEmpty()) {
            JSONObject l = find(leads, "leed_id", leedId);
            if (l == null) return res(false, "Lead not found");
            company = s(l, "company");
            contact = s(l, "contact_person");
            l.put("leed_status", "2");
        } else {
            JSONObject cu = find(customers, "cust_id", cust);
            company = cu == null ? cust : s(cu, "customer_name");
            if (cu != null) {
                custId = cust;
                contact = s(cu, "contact_person");
            }
        }
        orders.add(row("order_id", nextId(orders, "order_id"), "emp_id", s(q, "emp_id"), "customer_id", custId,
                "contact_name", contact, "company_name", company, "order_detail", s(q, "description"),
                "payment_terms", s(q, "payment_terms"), "o_date", s(q, "o_date"), "o_time", s(q, "o_time"),
                "order_datetime", now(), "order_image", "", "order_status", "0", "pending_reason", "",
                "dispatch_detail", "", "docket_no", "", "supplied_through", "", "dispatch_image", "",
                "leed_id", leedId, "lat", s(q, "lat"), "lng", s(q, "lng")));
        return res(true, "Order placed successfully");
    }

    private JSONObject fetchOrder(JSONObject q) throws JSONException {
        String emp = s(q, "emp_id");
        JSONArray a = new JSONArray();
        for (JSONObject o : orders)
            if (emp.equals("0") || match(emp, s(o, "emp_id")))
                a.put(row("order_id", s(o, "order_id"), "emp_name", fullName(s(o, "emp_id")), "cust_name", s(o, "contact_name"),
                        "order_details", s(o, "order_detail"), "datetime", s(o, "order_datetime")));
        return res(true, "Success").put("order", a);
    }

    private JSONObject orderList(String status, String nameKey) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject o : orders)
            if (s(o, "order_status").equals(status))
                a.put(row("order_id", s(o, "order_id"), "emp_id", s(o, "emp_id"), "customer_id", s(o, "customer_id"),
                        nameKey, s(o, "contact_name"), "company_name", s(o, "company_name"), "order_detail", s(o, "order_detail"),
                        "payment_terms", s(o, "payment_terms"), "order_datetime", s(o, "order_datetime")));
        return res(true, "Success").put("order_list", a);
    }

    private JSONObject orderDetail(JSONObject q) throws JSONException {
        JSONObject o = find(orders, "order_id", s(q, "order_id"));
        if (o == null) return res(false, "Order not found");
        JSONObject r = copy(res(true, "Success"), o, "order_id", "emp_id", "customer_id");
        r.put("cust_name", s(o, "contact_name"));
        copy(r, o, "order_detail", "payment_terms", "order_image", "order_datetime", "order_status", "pending_reason",
                "dispatch_detail", "docket_no", "supplied_through", "dispatch_image");
        return r;
    }

    private JSONObject pendingReason(JSONObject q) throws JSONException {
        JSONObject o = find(orders, "order_id", s(q, "order_id"));
        if (o == null) return res(false, "Order not found");
        o.put("pending_reason", s(q, "reason")).put("order_status", "1");
        return res(true, "Pending reason saved");
    }

    private JSONObject dispatch(JSONObject q) throws JSONException {
        JSONObject o = find(orders, "order_id", s(q, "order_id"));
        if (o == null) return res(false, "Order not found");
        copy(o, q, "dispatch_detail", "docket_no", "supplied_through");
        o.put("dispatch_image", "").put("order_status", "2");
        return res(true, "Order dispatched successfully");
    }

    // ---- F. factory

    private JSONObject dayProduction(JSONObject q) throws JSONException {
        JSONObject p = row("id", nextId(production, "id"));
        copy(p, q, "emp_id", "order_desc", "order", "start_date", "end_date", "other_expance", "images");
        production.add(p.put("datetime", now()).put("lat", s(q, "lat")).put("lng", s(q, "lng")));
        return res(true, "Production details saved successfully");
    }

    private JSONObject uploadImage(JSONObject q) throws JSONException {
        String img = s(q, "image").replaceAll("\\s", "");
        byte[] bytes = null;
        try {
            bytes = Base64.getDecoder().decode(img);
        } catch (IllegalArgumentException e) {
            try {
                bytes = Base64.getUrlDecoder().decode(img);
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (bytes == null || bytes.length == 0) return res(false, "Image not saved").put("image_name", "");
        String folder = s(q, "folder").trim().isEmpty() ? "production" : s(q, "folder").trim();
        String name = "img_" + (++uploadSeq) + "_" + System.currentTimeMillis() + ".jpg";
        uploads.put(folder + "/" + name, bytes);
        return res(true, "Image uploaded successfully").put("image_name", name);
    }

    private JSONObject shortageEntry(JSONObject q) throws JSONException {
        shortages.add(row("shortage_id", nextId(shortages, "shortage_id"), "emp_id", s(q, "emp_id"),
                "shortage_desc", s(q, "description"), "date", s(q, "date"), "time", s(q, "time"),
                "entry_datetime", now(), "status", "0", "lat", s(q, "lat"), "lng", s(q, "lng")));
        return res(true, "Shortage request saved successfully");
    }

    private JSONObject shortageView(JSONObject q) throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject x : shortages)
            if (match(s(q, "status"), s(x, "status"))) a.put(pick(x, "shortage_id", "shortage_desc", "date", "time", "entry_datetime"));
        return res(true, "Success").put("shortage_list", a);
    }

    private JSONObject shortageArrive(JSONObject q) throws JSONException {
        JSONObject x = find(shortages, "shortage_id", s(q, "shortage_id"));
        if (x == null) return res(false, "Shortage not found");
        x.put("status", "1");
        return res(true, "Material marked as arrived");
    }

    private static final String[] INWARD = {"id", "idate", "itime", "recieve_material", "from_w", "for_what", "pass_on_to",
            "entry_date", "entry_time"};
    private static final String[] OUTWARD = {"id", "odate", "otime", "material_sent", "whom", "invoice", "sent_through",
            "docket_no", "entry_date", "entry_time"};

    private JSONObject inwardEntry(JSONObject q) throws JSONException {
        inward.add(gateEntry(q, inward, INWARD));
        return res(true, "Inward entry saved successfully");
    }

    private JSONObject outwardEntry(JSONObject q) throws JSONException {
        outward.add(gateEntry(q, outward, OUTWARD));
        return res(true, "Outward entry saved successfully");
    }

    private JSONObject gateEntry(JSONObject q, List<JSONObject> list, String[] keys) throws JSONException {
        Date now = new Date();
        JSONObject e = row("id", nextId(list, "id"), "emp_id", s(q, "emp_id"));
        for (String k : keys) if (!k.equals("id")) e.put(k, s(q, k));
        return e.put("entry_date", new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(now))
                .put("entry_time", new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(now))
                .put("lat", s(q, "lat")).put("lng", s(q, "lng"));
    }

    private JSONObject entryReport(JSONObject q) throws JSONException {
        String type = s(q, "type");
        JSONArray a = new JSONArray();
        boolean in = type.equals("inward");
        if (in || type.equals("outward")) {
            LocalDate from = parseDate(s(q, "from_date")), to = parseDate(s(q, "to_date"));
            for (JSONObject e : in ? inward : outward) {
                LocalDate d = parseDate(s(e, in ? "idate" : "odate"));
                if (d == null || (from != null && d.isBefore(from)) || (to != null && d.isAfter(to))) continue;
                a.put(pick(e, in ? INWARD : OUTWARD));
            }
        }
        return res(true, "Success").put("entry_list", a);
    }

    // ---- helpers

    private JSONObject listOf(String key, List<JSONObject> list, String filterKey, String filter, String... fields)
            throws JSONException {
        JSONArray a = new JSONArray();
        for (JSONObject x : list)
            if (filterKey == null || match(filter, s(x, filterKey))) a.put(pick(x, fields));
        return res(true, "Success").put(key, a);
    }

    private String fullName(String empId) {
        JSONObject e = find(employees, "emp_id", empId);
        return e == null ? "" : s(e, "emp_fname") + " " + s(e, "emp_lname");
    }

    private static List<JSONObject> list(JSONObject seed, String key) {
        return items(seed.optJSONArray(key));
    }

    private static List<JSONObject> items(JSONArray a) {
        List<JSONObject> l = new ArrayList<JSONObject>();
        for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i) != null) l.add(a.optJSONObject(i));
        return l;
    }

    private static JSONArray arr(JSONObject o, String key) throws JSONException {
        if (o.optJSONArray(key) == null) o.put(key, new JSONArray());
        return o.optJSONArray(key);
    }

    private static JSONObject find(List<JSONObject> list, String idKey, String id) {
        if (id.isEmpty()) return null;
        for (JSONObject o : list) if (s(o, idKey).equals(id)) return o;
        return null;
    }

    private static String nextId(List<JSONObject> list, String idKey) {
        int max = 0;
        for (JSONObject o : list) max = Math.max(max, toInt(s(o, idKey)));
        return String.valueOf(max + 1);
    }

    private static int toInt(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean match(String filter, String value) {
        return filter.isEmpty() || filter.equals(value);
    }

    /** A value as text: missing or null is "", a number is its text. */
    static String s(JSONObject o, String key) {
        Object v = o == null ? null : o.opt(key);
        return v == null || v == JSONObject.NULL ? "" : v.toString();
    }

    private static JSONObject res(boolean ok, String message) throws JSONException {
        return row("status", ok ? "1" : "0", "message", message);
    }

    private static JSONObject row(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        return o;
    }

    private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        return copy(new JSONObject(), from, keys);
    }

    private static JSONObject copy(JSONObject to, JSONObject from, String... keys) throws JSONException {
        for (String k : keys) to.put(k, s(from, k));
        return to;
    }

    private static String canonical(JSONObject q) {
        Map<String, String> m = new TreeMap<String, String>();
        for (Iterator<String> it = q.keys(); it.hasNext(); ) {
            String k = it.next();
            m.put(k, s(q, k));
        }
        JSONArray a = new JSONArray();
        for (Map.Entry<String, String> e : m.entrySet()) a.put(e.getKey()).put(e.getValue());
        return a.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    private static DateTimeFormatter dateFormat(String pattern) {
        return new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern(pattern).toFormatter(Locale.ENGLISH);
    }

    /** Client display dates ("March 5, 2024 ", "March 05, 2024", "March 5,2024"); null when none fits. */
    static LocalDate parseDate(String text) {
        String t = text.trim();
        for (DateTimeFormatter f : DATE_FORMATS) {
            try {
                return LocalDate.parse(t, f);
            } catch (DateTimeParseException ignored) {
            }
        }
        return null;
    }
}
