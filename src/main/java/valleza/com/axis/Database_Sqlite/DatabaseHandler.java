/*
 * Keeps a local SQLite store of attendance, customer, order, service complaint, shortage, gate
 * entry, production and sales lead records through an Android SQLiteOpenHelper. onCreate builds
 * twenty-one tables from the name constants, and onUpgrade drops all of them before rebuilding, so
 * a version bump discards every stored row. Inserts and deletes go through the shared db field
 * opened at construction, while each query method asks the helper for its database and hands back
 * a raw Cursor. Some tables carry a type or status column that their query and delete methods
 * filter on, so one kind of list can be cleared and refilled without touching rows of another
 * kind.
 */
package valleza.com.axis.Database_Sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Every SQL statement here is built by concatenating the constants below, so each table or column
 * constant is the exact identifier SQLite sees; the create, insert, query and delete code for one
 * table must use the same constants or it will address a column that was never created.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

	//................................Data Base Info..................
	private static final int DATABASE_VERSION = 1;
	/**
	 * This is the file name handed to the helper; with DATABASE_VERSION at 1, raising that number
	 * makes the helper call onUpgrade on the next open, and onUpgrade rebuilds instead of
	 * migrating.
	 */
	private static final String DATABASE_NAME = "Aztec_db";

	// Table names
	private static final String TABLE_Employee = "EmpName";
	/**
	 * Changing one of these values only affects databases created afterwards, because onCreate
	 * runs only when the file has no schema yet; an installed copy keeps the old table name until
	 * a version bump forces onUpgrade. SQLite compares identifiers without regard to case.
	 */
	private static final String TABLE_ATT_PRESENT = "Present";
	private static final String TABLE_ATT_ABSENT = "ABSENT";
	private static final String TABLE_Custoomer = "CustName";
	private static final String TABLE_AddNewService = "AddNewService";
	private static final String TABLE_orderInsert = "InsertOrder";
	private static final String TABLE_serviceHOD = "ServiceHOD";
	private static final String TABLE_callComplainInsert = "InsertOnCallComplain";
	private static final String TABLE_ServiceDeclaind = "ServiceDeclaind";
	private static final String TABLE_ShortageReq = "ShortageRequest";
	private static final String TABLE_FetchComplain = "Fetch_Complain_service";
	private static final String TABLE_OrderList = "order_list";
	private static final String TABLE_ShortageArrived = "ShortagePendingArived";
	private static final String TABLE_EntryINWARD = "EntryInward";
	private static final String TABLE_EntryOUTWARD = "EntryOutward";
	private static final String TABLE_FactoryHOMEREcord = "FactoryMain";
	private static final String TABLE_FatchSource = "FatchSource";
	private static final String TABLE_DayOfProduction = "DayOfProduction";
	private static final String TABLE_SalesLeed = "SalesLeed";
	private static final String TABLE_INSERTComplain = "Complain";
	private static final String TABLE_SalesHOD = "SalesHOD";

	// Table column names

	private static final String KEY_Employee_empid = "empId";
	/**
	 * The employee list has just these two TEXT columns and no primary key, so inserting the same
	 * empId twice stores two rows.
	 */
	private static final String KEY_Employee_name = "empName";

	/**
	 * DayOfProduction rows get an autoincrement id; dates, expense and coordinates are all TEXT,
	 * so any SQL comparison or ORDER BY on them works on the string form, where for example '10'
	 * sorts before '9'.
	 */
	private static final String KEY_DayOfProduction_Id = "id";
	private static final String KEY_DayOfProduction_OrdeDesc = "orderDesc";
	private static final String KEY_DayOfProduction_Order = "order1";
	private static final String KEY_DayOfProduction_EmpId = "empId";
	private static final String KEY_DayOfProduction_StartDate = "startDate";
	private static final String KEY_DayOfProduction_EndDate = "endDate";
	private static final String KEY_DayOfProduction_OtherExpense = "otherExpense";
	private static final String KEY_DayOfProduction_lat = "latitude";
	private static final String KEY_DayOfProduction_lng = "longitude";

	private static final String KEY_Custoome_custId = "custId";
	private static final String KEY_Custoomer_name = "custname";

	/**
	 * The names id, empId, latitude and longitude recur across several tables; the constants are
	 * grouped per table and used only in that table's statements, so renaming one changes a single
	 * table.
	 */
	private static final String KEY_ATT_PRESENT_Id = "id";
	private static final String KEY_ATT_PRESENT_EmpId = "empId";
	private static final String KEY_ATT_PRESENT_Pdate = "pdate";
	private static final String KEY_ATT_PRESENT_lat = "latitude";
	private static final String KEY_ATT_PRESENT_long = "longitude";

	/**
	 * Absent rows carry the same shape as present rows plus a reason column.
	 */
	private static final String KEY_ATT_ABSENT_Id = "id";
	private static final String KEY__ATT_ABSENT_EmpId = "empId";
	private static final String KEY_ATT_ABSENT_Pdate = "pdate";
	private static final String KEY_ATT_ABSENT_Reason = "reason";
	private static final String KEY_ATT_ABSENT_lat = "latitude";
	private static final String KEY_ATT_ABSENT_long = "longitude";

	/**
	 * AddNewService stores the customer and employee by name text, not by the ids used in the
	 * customer and employee tables.
	 */
	private static final String KEY_ADDNEWSERVICE_ID = "id";
	private static final String KEY_ADDNEWSERVICE_CUST_NAME = "cust_name";
	private static final String KEY_ADDNEWSERVICE_EMP_NAME = "emp_name";
	private static final String KEY_ADDNEWSERVICE_PROBLEM_DESC = "problem_desc";
	private static final String KEY_ADDNEWSERVICE_PROBLEM_lat = "latitude";
	private static final String KEY_ADDNEWSERVICE_PROBLEM_lng = "longitude";

	/**
	 * Orders keep date and time in separate TEXT columns, o_date and o_time, alongside the
	 * coordinates.
	 */
	private static final String KEY_ORDERINSERT_ID = "id";
	private static final String KEY_ORDERINSERT_CUST_NAME = "cust_name";
	private static final String KEY_ORDERINSERT_EMPID = "emp_id";
	private static final String KEY_ORDERINSERT_PAYMENTTERM = "payment_terms";
	private static final String KEY_ORDERINSERT_ORDERDESCRIPTION = "description";
	private static final String KEY_ORDERINSERT_DATE = "o_date";
	private static final String KEY_ORDERINSERT_TIME = "o_time";
	private static final String KEY_ORDERINSERT_lat = "latitude";
	private static final String KEY_ORDERINSERT_lng = "longitude";

	/**
	 * The type column splits ServiceHOD rows into separate lists: get_serviceHOD and
	 * delete_serviceHOD both match on it, so a row is only visible to, and removable by, calls
	 * that pass its exact type value.
	 */
	private static final String KEY_ServiceHOD_ComplainId = "complainId";
	private static final String KEY_ServiceHOD_CustId = "custId";
	private static final String KEY_ServiceHOD_CustName = "custName";
	private static final String KEY_ServiceHOD_ContactPerson = "contactPerson";
	private static final String KEY_ServiceHOD_Mobile = "mobile";
	private static final String KEY_ServiceHOD_Problem = "problem";
	private static final String KEY_ServiceHOD_DateTime = "dateTime";
	private static final String KEY_ServiceHOD_EmployeeName = "employeeName";
    private static final String KEY_ServiceHOD_GenratedBy = "genratedBy";
    private static final String KEY_ServiceHOD_Type = "type";

	/**
	 * Call complaint rows hold the call date and time, a status string, the follow-up visit date
	 * and time, and imageFile, which receives whatever path string the caller passes as img_path;
	 * the image bytes are not stored here.
	 */
	private static final String KEY_callComplainInsert_ID = "id";
	private static final String KEY_callComplainInsert_EMPID = "emp_id";
	private static final String KEY_callComplainInsert_COMPLAINID = "complain_id";
	private static final String KEY_callComplainInsert_call_reco_date = "call_date";
	private static final String KEY_callComplainInsert_call_reco_time = "call_time";
	private static final String KEY_callComplainInsert_probFacingByCustomer = "problem";
	private static final String KEY_callComplainInsert_solutiongiven = "solution";
	private static final String KEY_callComplainInsert_feedbacktaken = "feedback";
	private static final String KEY_callComplainInsert_suggesGivenToCustomer = "findings";
	private static final String KEY_callComplainInsert_callClosePending = "status";
	private static final String KEY_callComplainInsert_problem_not_solved_visiteDate = "visit_date";
	private static final String KEY_callComplainInsert_problem_not_solved_visiteTime = "visit_time";
	private static final String KEY_callComplainInsert_image = "imageFile";
	private static final String KEY_callComplainInsert_ComplainType = "TypeComplain";

	/**
	 * Each declined-service row records the employee, the complaint, a status string and a reason,
	 * keyed by its own autoincrement id.
	 */
	private static final String KEY_ServiceDeclaind_ID = "id";
	private static final String KEY_ServiceDeclaind_empid = "emp_id";
	private static final String KEY_ServiceDeclaind_complainid = "complain_id";
	private static final String KEY_ServiceDeclaind_status = "status";
	private static final String KEY_ServiceDeclaind_reason = "reason";

	private static final String KEY_ShortageReq_ID = "id";
	private static final String KEY_ShortageReq_EmpID = "empId";
	private static final String KEY_ShortageReq_Desc = "description";
	private static final String KEY_ShortageReq_Date = "date";
	private static final String KEY_ShortageReq_Time = "time";
	private static final String KEY_ShortageReq_lat = "latitude";
	private static final String KEY_ShortageReq_lng = "longitude";

	/**
	 * Two constants write to columns with other names: KEY_FetchComplain_CompName writes cust_name
	 * and KEY_FetchComplain_CustName writes contact_person, so a reader of the returned cursor
	 * finds the CompName argument under cust_name.
	 */
	private static final String KEY_FetchComplain_empID = "emp_id";
	private static final String KEY_FetchComplain_STATUS = "status";
	private static final String KEY_FetchComplain_ComplaintId = "complain_id";
	private static final String KEY_FetchComplain_CustId = "cust_id";
	private static final String KEY_FetchComplain_CompName = "cust_name";
	private static final String KEY_FetchComplain_CustName = "contact_person";
	private static final String KEY_FetchComplain_Contact = "mobile";
	private static final String KEY_FetchComplain_Problem = "problem";
	private static final String KEY_FetchComplain_DateTime = "datetime";

	/**
	 * The order list keeps only an order_id and cust_name pair per row, with no key.
	 */
	private static final String KEY_OrderList_orderId = "order_id";
	private static final String KEY_OrderList_CustName = "cust_name";

	/**
	 * As with ServiceHOD, the type column partitions these rows; get_shortageAririvedPendiong and
	 * delete_shortagePendingArrived only see rows whose type equals the value passed.
	 */
	private static final String KEY_ShortageArrived_shorId = "shortage_id";
	private static final String KEY_ShortageArrived_desc = "shortage_desc";
	private static final String KEY_ShortageArrived_date = "date";
	private static final String KEY_ShortageArrived_time = "time";
	private static final String KEY_ShortageArrived_entryDateTime = "entry_datetime";
	private static final String KEY_ShortageArrived_type = "type";

	/**
	 * Inward entries store date and time under idate and itime, while outward entries use odate
	 * and otime, so the same field has different column names in the two tables.
	 */
	private static final String KEY_EntryINWARD_id = "id";
	private static final String KEY_EntryINWARD_EmpId = "empId";
	private static final String KEY_EntryINWARD_date = "idate";
	private static final String KEY_EntryINWARD_time = "itime";
	private static final String KEY_EntryINWARD_recevieMatirial = "recieve_material";
	private static final String KEY_EntryINWARD_from = "from_w";
	private static final String KEY_EntryINWARD_forWhat = "for_what";
	private static final String KEY_EntryINWARD_Passonto = "pass_on_to";
	private static final String KEY_EntryINWARD_lat = "latitude";
	private static final String KEY_EntryINWARD_lng = "longitude";

	private static final String KEY_EntryOUTWARD_id = "id";
	private static final String KEY_EntryOUTWARD_EmpId = "empId";
	private static final String KEY_EntryOUTWARD_date = "odate";
	private static final String KEY_EntryOUTWARD_time = "otime";
	private static final String KEY_EntryOUTWARD_materialSent = "material_sent";
	private static final String KEY_EntryOUTWARD_whom = "whom";
	private static final String KEY_EntryOUTWARD_sentThrough = "sent_through";
	private static final String KEY_EntryOUTWARD_docketno = "docket_no";
	private static final String KEY_EntryOUTWARD_Invoice = "invoice";
	private static final String KEY_EntryOUTWARD_lat = "latitude";
	private static final String KEY_EntryOUTWARD_lng = "longitude";

	/**
	 * FactoryMain rows are partitioned by the type column, which get_factoryHome and
	 * delete_factoryHome match exactly.
	 */
	private static final String KEY_FactoryHOMEREcord_orderId = "order_id";
	private static final String KEY_FactoryHOMEREcord_empId = "emp_id";
	private static final String KEY_FactoryHOMEREcord_custId = "customer_id";
	private static final String KEY_FactoryHOMEREcord_custName = "custName";
	private static final String KEY_FactoryHOMEREcord_orderDetails = "order_detail";
	private static final String KEY_FactoryHOMEREcord_paymentTerms = "payment_terms";
	private static final String KEY_FactoryHOMEREcord_orderDateTime = "order_datetime";
	private static final String KEY_FactoryHOMEREcord_companyNmae = "company_name";
	private static final String KEY_FactoryHOMEREcord_type = "type";

	/**
	 * The source list is a plain pair of SourceId and SourceName text columns.
	 */
	private static final String KEY_SOURCEID = "SourceId";
	private static final String KEY_SOURCEName = "SourceName";

	/**
	 * The SalesLeed key column is Id; since SQLite column names ignore case, a query naming id
	 * would still reach it.
	 */
	private static final String KEY_SalesLeed_Id = "Id";
	private static final String KEY_SalesLeed_EmpId = "empId";
	private static final String KEY_SalesLeed_SourceId = "sourceId";
	private static final String KEY_SalesLeed_CompName = "compName";
	private static final String KEY_SalesLeed_CustName = "custName";
	private static final String KEY_SalesLeed_Contact = "contact";
	private static final String KEY_SalesLeed_Address = "address";
	private static final String KEY_SalesLeed_Reqi = "requirements";
	private static final String KEY_SalesLeed_QuotationGiven = "quotationGiven";
	private static final String KEY_SalesLeed_FluidQuotation = "fluidQuotation";
	private static final String KEY_SalesLeed_PaymentTerms = "paymentTerms";
	private static final String KEY_SalesLeed_OtherReui = "otherReuuirement";
	private static final String KEY_SalesLeed_lat = "latitude";
	private static final String KEY_SalesLeed_lng = "longitude";

	/**
	 * Complain rows also use Id as an autoincrement key, plus employee, customer, problem text and
	 * coordinates.
	 */
	private static final String KEY_INSERTComplain_Id = "Id";
	private static final String KEY_INSERTComplain_EmpId = "empId";
	private static final String KEY_INSERTComplain_CustId = "custId";
	private static final String KEY_INSERTComplain_Problem = "problem";
	private static final String KEY_INSERTComplain_lat = "latitude";
	private static final String KEY_INSERTComplain_lng = "longitude";

	/**
	 * KEY_SalesHOD_Type is stored in a column named status, and get_salesHOD and delete_SalesHOD
	 * filter on that column, so the SalesHOD schema has no column literally called type.
	 */
	private static final String KEY_SalesHOD_EmpId = "empId";
	private static final String KEY_SalesHOD_Type = "status";
	private static final String KEY_SalesHOD_LeedId = "leedId";
	private static final String KEY_SalesHOD_CompName = "compName";
	private static final String KEY_SalesHOD_CustName = "CustNmae";
	private static final String KEY_SalesHOD_Contact = "contact";
	private static final String KEY_SalesHOD_Quotation = "quotation";
	private static final String KEY_SalesHOD_FluidQuotation = "fluidQuotation";
	private static final String KEY_SalesHOD_FollowUp = "followUp";
	private static final String KEY_SalesHOD_DateTime = "datetime";
	private static final String KEY_SalesHOD_EmpName = "empName";
	private static final String KEY_SalesHOD_GenratedBy = "genratedBy";

	/**
	 * This initializer runs after the SQLiteOpenHelper constructor returns and before the
	 * constructor body, so the database is opened, and onCreate or onUpgrade run, as soon as a
	 * handler is built. While that first open is still in progress this field is null, which is
	 * why onCreate and onUpgrade must use their own db parameter. Insert, delete and count methods
	 * all work through this field.
	 */
	SQLiteDatabase db = this.getWritableDatabase();

	/**
	 * Building a handler opens the database on the calling thread, so first-time table creation
	 * and any upgrade happen during construction.
	 */
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// getReadableDatabase returns the same instance the helper already opened for writing
		// unless the database can only be opened read-only, so in the normal case this
		// reassignment leaves the field writable.
		db = this.getReadableDatabase();
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// The helper calls this only when the database has no schema yet, inside a transaction, so
		// if any CREATE statement throws none of the tables remain. The db parameter shadows the
		// field and is the one that must be used here. Each string is plain concatenation; for the
		// customer table below the result is CREATE TABLE CustName (custId TEXT,custname TEXT).
		String tbl_attendePresent = "CREATE TABLE " + TABLE_ATT_PRESENT
				+ " ( " + KEY_ATT_PRESENT_Id
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_ATT_PRESENT_EmpId
				+ " TEXT," + KEY_ATT_PRESENT_Pdate + " TEXT,"
				+ KEY_ATT_PRESENT_lat + " TEXT," + KEY_ATT_PRESENT_long
				+ " TEXT)";
		db.execSQL(tbl_attendePresent);

		// AUTOINCREMENT stops SQLite from reusing an id even after rows are deleted; without it, a
		// table cleared by delete_AttAbsent could start handing out id 1 again.
		String tbl_attendeAbsent = "CREATE TABLE " + TABLE_ATT_ABSENT
				+ " ( " + KEY_ATT_ABSENT_Id
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY__ATT_ABSENT_EmpId + " TEXT," + KEY_ATT_ABSENT_Pdate
				+ " TEXT," + KEY_ATT_ABSENT_Reason + " TEXT,"
				+ KEY_ATT_ABSENT_lat + " TEXT," + KEY_ATT_ABSENT_long
				+ " TEXT)";
		db.execSQL(tbl_attendeAbsent);

		// With no declared key SQLite still gives each row a hidden rowid, but nothing prevents
		// duplicate custId values.
		String tbl_customer = "CREATE TABLE " + TABLE_Custoomer + " ("
				+ KEY_Custoome_custId + " TEXT," + KEY_Custoomer_name
				+ " TEXT)";
		db.execSQL(tbl_customer);

		String tbl_employee = "CREATE TABLE " + TABLE_Employee + " ("
				+ KEY_Employee_empid + " TEXT," + KEY_Employee_name + " TEXT)";
		db.execSQL(tbl_employee);

		// No space is needed between the table name and the opening parenthesis; SQLite parses
		// AddNewService(id ... the same way.
		String tbl_AddNewService = "CREATE TABLE " + TABLE_AddNewService + "("
				+ KEY_ADDNEWSERVICE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_ADDNEWSERVICE_CUST_NAME + " TEXT,"
				+ KEY_ADDNEWSERVICE_EMP_NAME + " TEXT,"
				+ KEY_ADDNEWSERVICE_PROBLEM_DESC + " TEXT,"
				+ KEY_ADDNEWSERVICE_PROBLEM_lat + " TEXT,"
				+ KEY_ADDNEWSERVICE_PROBLEM_lng + " TEXT)";
		db.execSQL(tbl_AddNewService);

		// The declaration order here, not the insert_order argument order, fixes SELECT *
		// positions: id is index 0, emp_id 1, cust_name 2, payment_terms 3, description 4.
		// ContentValues maps by name, so the differing order does not affect inserts.
		String tbl_insertOrder = "CREATE TABLE " + TABLE_orderInsert
				+ "(" + KEY_ORDERINSERT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_ORDERINSERT_EMPID + " TEXT,"
				+ KEY_ORDERINSERT_CUST_NAME + " TEXT,"
				+ KEY_ORDERINSERT_PAYMENTTERM + " TEXT,"
				+ KEY_ORDERINSERT_ORDERDESCRIPTION + " TEXT,"
				+ KEY_ORDERINSERT_DATE + " TEXT,"
				+ KEY_ORDERINSERT_TIME + " TEXT,"
				+ KEY_ORDERINSERT_lat + " TEXT,"
				+ KEY_ORDERINSERT_lng + " TEXT)";
		db.execSQL(tbl_insertOrder);

		// ServiceHOD has ten TEXT columns and no key, so repeated inserts of one complainId keep
		// every copy.
		String tbl_serviceHOD = "CREATE TABLE " + TABLE_serviceHOD + " ("
				+ KEY_ServiceHOD_ComplainId + " TEXT,"
				+ KEY_ServiceHOD_CustId + " TEXT,"
				+ KEY_ServiceHOD_CustName + " TEXT,"
				+ KEY_ServiceHOD_ContactPerson + " TEXT,"
				+ KEY_ServiceHOD_Mobile + " TEXT,"
				+ KEY_ServiceHOD_Problem + " TEXT,"
				+ KEY_ServiceHOD_DateTime + " TEXT,"
				+ KEY_ServiceHOD_EmployeeName + " TEXT,"
                + KEY_ServiceHOD_GenratedBy + " TEXT,"
                + KEY_ServiceHOD_Type + " TEXT)";
		db.execSQL(tbl_serviceHOD);

		// This table has fourteen columns, id at index 0 through TypeComplain at index 13; readers
		// should look columns up by name with getColumnIndex rather than rely on these positions.
		String tbl_insertCallComplain = "CREATE TABLE "
				+ TABLE_callComplainInsert + " ("
				+ KEY_callComplainInsert_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_callComplainInsert_EMPID + " TEXT,"
				+ KEY_callComplainInsert_COMPLAINID + " TEXT,"
				+ KEY_callComplainInsert_call_reco_date + " TEXT,"
				+ KEY_callComplainInsert_call_reco_time + " TEXT,"
				+ KEY_callComplainInsert_probFacingByCustomer + " TEXT,"
				+ KEY_callComplainInsert_solutiongiven + " TEXT,"
				+ KEY_callComplainInsert_feedbacktaken + " TEXT,"
				+ KEY_callComplainInsert_suggesGivenToCustomer + " TEXT,"
				+ KEY_callComplainInsert_callClosePending + " TEXT,"
				+ KEY_callComplainInsert_problem_not_solved_visiteDate + " TEXT,"
				+ KEY_callComplainInsert_problem_not_solved_visiteTime + " TEXT,"
				+ KEY_callComplainInsert_image + " TEXT,"
				+ KEY_callComplainInsert_ComplainType + " TEXT)";
		db.execSQL(tbl_insertCallComplain);

		// The space after the comma is harmless; SQLite ignores whitespace between column
		// definitions.
		String tbl_ServiceDeclaind = "CREATE TABLE "
				+ TABLE_ServiceDeclaind + " ("
				+ KEY_ServiceDeclaind_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ KEY_ServiceDeclaind_empid + " TEXT,"
				+ KEY_ServiceDeclaind_complainid + " TEXT,"
				+ KEY_ServiceDeclaind_status + " TEXT,"
				+ KEY_ServiceDeclaind_reason + " TEXT)";
		db.execSQL(tbl_ServiceDeclaind);

		// Shortage requests get their own autoincrement id, with date and time stored as separate
		// TEXT columns.
		String tbl_FactoryShortage = "CREATE TABLE "
				+ TABLE_ShortageReq + " ("
				+ KEY_ShortageReq_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ KEY_ShortageReq_EmpID + " TEXT,"
				+ KEY_ShortageReq_Desc + " TEXT,"
				+ KEY_ShortageReq_Date + " TEXT,"
				+ KEY_ShortageReq_Time + " TEXT,"
				+ KEY_ShortageReq_lat + " TEXT,"
				+ KEY_ShortageReq_lng + " TEXT)";
		db.execSQL(tbl_FactoryShortage);

		// Rows here are found by emp_id together with status or complain_id; with no key or index
		// declared, each such lookup scans the whole table.
		String tbl_complain_Service = "CREATE TABLE "
				+ TABLE_FetchComplain + " ("
				+ KEY_FetchComplain_empID + " TEXT,"
				+ KEY_FetchComplain_STATUS + " TEXT,"
				+ KEY_FetchComplain_ComplaintId + " TEXT,"
				+ KEY_FetchComplain_CustId + " TEXT,"
				+ KEY_FetchComplain_CompName + " TEXT,"
				+ KEY_FetchComplain_CustName + " TEXT,"
				+ KEY_FetchComplain_Contact + " TEXT,"
				+ KEY_FetchComplain_Problem + " TEXT,"
				+ KEY_FetchComplain_DateTime + " TEXT)";
		db.execSQL(tbl_complain_Service);

		// Two TEXT columns and no key, cleared all at once by delete_orderList.
		String tbl_orderList = "CREATE TABLE " + TABLE_OrderList
				+ " ( " + KEY_OrderList_orderId + " TEXT,"
				+ KEY_OrderList_CustName + " TEXT )";
		db.execSQL(tbl_orderList);

		// shortage_id is plain TEXT without a key, so the same shortage can appear once per insert
		// and per type.
		String tbl_shortageArrived = "CREATE TABLE "
				+ TABLE_ShortageArrived + " ( "
				+ KEY_ShortageArrived_shorId + " TEXT, "
				+ KEY_ShortageArrived_desc + " TEXT, "
				+ KEY_ShortageArrived_date + " TEXT, "
				+ KEY_ShortageArrived_time + " TEXT, "
				+ KEY_ShortageArrived_entryDateTime + " TEXT, "
				+ KEY_ShortageArrived_type + " TEXT)";
		db.execSQL(tbl_shortageArrived);

		// Inward entries use an autoincrement id; every other field, including coordinates, is
		// TEXT.
		String tbl_EntryInward = "CREATE TABLE " + TABLE_EntryINWARD
				+ " ( " + KEY_EntryINWARD_id
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_EntryINWARD_EmpId + " TEXT,"
				+ KEY_EntryINWARD_date + " TEXT,"
				+ KEY_EntryINWARD_time + " TEXT,"
				+ KEY_EntryINWARD_recevieMatirial + " TEXT,"
				+ KEY_EntryINWARD_from + " TEXT,"
				+ KEY_EntryINWARD_forWhat + " TEXT,"
				+ KEY_EntryINWARD_Passonto + " TEXT,"
				+ KEY_EntryINWARD_lat + " TEXT,"
				+ KEY_EntryINWARD_lng + " TEXT)";
		db.execSQL(tbl_EntryInward);

		// Outward entries hold eleven columns, with docket number and invoice stored as TEXT.
		String tbl_EntryOutward = "CREATE TABLE " + TABLE_EntryOUTWARD
				+ " ( " + KEY_EntryOUTWARD_id
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_EntryOUTWARD_EmpId + " TEXT,"
				+ KEY_EntryOUTWARD_date + " TEXT,"
				+ KEY_EntryOUTWARD_time + " TEXT,"
				+ KEY_EntryOUTWARD_materialSent + " TEXT,"
				+ KEY_EntryOUTWARD_whom + " TEXT,"
				+ KEY_EntryOUTWARD_sentThrough + " TEXT,"
				+ KEY_EntryOUTWARD_docketno + " TEXT,"
				+ KEY_EntryOUTWARD_Invoice + " TEXT,"
				+ KEY_EntryOUTWARD_lat + " TEXT,"
				+ KEY_EntryOUTWARD_lng + " TEXT)";
		db.execSQL(tbl_EntryOutward);

		// FactoryMain has no key; rows are only told apart by their values and the hidden rowid.
		String tbl_factoryHome = "CREATE TABLE "
				+ TABLE_FactoryHOMEREcord + " ( "
				+ KEY_FactoryHOMEREcord_orderId + " TEXT,"
				+ KEY_FactoryHOMEREcord_empId + " TEXT,"
				+ KEY_FactoryHOMEREcord_custId + " TEXT,"
				+ KEY_FactoryHOMEREcord_custName + " TEXT,"
				+ KEY_FactoryHOMEREcord_orderDetails + " TEXT,"
				+ KEY_FactoryHOMEREcord_paymentTerms + " TEXT,"
				+ KEY_FactoryHOMEREcord_orderDateTime + " TEXT,"
				+ KEY_FactoryHOMEREcord_companyNmae + " TEXT,"
				+ KEY_FactoryHOMEREcord_type + " TEXT)";
		db.execSQL(tbl_factoryHome);

		// The source table holds id and name pairs with no key.
		String tbl_source = "CREATE TABLE " + TABLE_FatchSource
				+ " ( " + KEY_SOURCEID + " TEXT," + KEY_SOURCEName
				+ " TEXT)";
		db.execSQL(tbl_source);

		// SalesLeed is the widest table here, fourteen columns from Id through longitude.
		String tbl_salesLeed = "CREATE TABLE " + TABLE_SalesLeed
				+ " ( " + KEY_SalesLeed_Id
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_SalesLeed_EmpId + " TEXT,"
				+ KEY_SalesLeed_SourceId + " TEXT,"
				+ KEY_SalesLeed_CompName + " TEXT,"
				+ KEY_SalesLeed_CustName + " TEXT,"
				+ KEY_SalesLeed_Contact + " TEXT,"
				+ KEY_SalesLeed_Address + " TEXT,"
				+ KEY_SalesLeed_Reqi + " TEXT,"
				+ KEY_SalesLeed_QuotationGiven + " TEXT,"
				+ KEY_SalesLeed_FluidQuotation + " TEXT,"
				+ KEY_SalesLeed_PaymentTerms + " TEXT,"
				+ KEY_SalesLeed_OtherReui + " TEXT,"
				+ KEY_SalesLeed_lat + " TEXT,"
				+ KEY_SalesLeed_lng + " TEXT)";
		db.execSQL(tbl_salesLeed);

		// Complain rows get an autoincrement Id; the other five columns are TEXT.
		String tbl_InsertComplain = "CREATE TABLE "
				+ TABLE_INSERTComplain + " ( "
				+ KEY_INSERTComplain_Id
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_INSERTComplain_EmpId + " TEXT,"
				+ KEY_INSERTComplain_CustId + " TEXT,"
				+ KEY_INSERTComplain_Problem + " TEXT,"
				+ KEY_INSERTComplain_lat + " TEXT,"
				+ KEY_INSERTComplain_lng + " TEXT)";
		db.execSQL(tbl_InsertComplain);

		// Text and TEXT name the same type here, since SQLite type names ignore case.
		String tbl_SalesHOD = "CREATE TABLE " + TABLE_SalesHOD + " ( "
				+ KEY_SalesHOD_EmpId + " TEXT,"
				+ KEY_SalesHOD_Type + " TEXT,"
				+ KEY_SalesHOD_LeedId + " TEXT,"
				+ KEY_SalesHOD_CompName + " TEXT,"
				+ KEY_SalesHOD_CustName + " TEXT,"
				+ KEY_SalesHOD_Contact + " TEXT,"
				+ KEY_SalesHOD_Quotation + " TEXT,"
				+ KEY_SalesHOD_FluidQuotation + " TEXT,"
				+ KEY_SalesHOD_FollowUp + " TEXT,"
				+ KEY_SalesHOD_DateTime + " TEXT,"
				+ KEY_SalesHOD_EmpName + " Text,"
                + KEY_SalesHOD_GenratedBy + " Text )";
		db.execSQL(tbl_SalesHOD);

		// This is the last CREATE; as with the others, a failure here rolls back every table
		// created above.
		String tbl_dayOfProduction = "CREATE TABLE "
				+ TABLE_DayOfProduction + " ( "
				+ KEY_DayOfProduction_Id
				+ " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ KEY_DayOfProduction_OrdeDesc + " TEXT,"
				+ KEY_DayOfProduction_Order + " TEXT,"
				+ KEY_DayOfProduction_EmpId + " TEXT,"
				+ KEY_DayOfProduction_StartDate + " TEXT,"
				+ KEY_DayOfProduction_EndDate + " TEXT,"
				+ KEY_DayOfProduction_OtherExpense + " TEXT,"
				+ KEY_DayOfProduction_lat + " TEXT,"
				+ KEY_DayOfProduction_lng + " TEXT)";
		db.execSQL(tbl_dayOfProduction);

	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ATT_PRESENT);
		// Both version numbers are ignored: every table is dropped and rebuilt, so all local rows
		// are lost on any upgrade. All twenty-one tables must be dropped here, because onCreate
		// uses CREATE TABLE without IF NOT EXISTS and would throw on a table left in place; IF
		// EXISTS lets a drop pass when a table is already missing.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ATT_ABSENT);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_Custoomer);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_Employee);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_AddNewService);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_orderInsert);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_serviceHOD);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_callComplainInsert);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ServiceDeclaind);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ShortageArrived);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_OrderList);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EntryINWARD);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_EntryOUTWARD);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FatchSource);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SalesLeed);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_INSERTComplain);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SalesHOD);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DayOfProduction);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_ShortageReq);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FetchComplain);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FactoryHOMEREcord);
		// Rebuilding through onCreate keeps the new schema identical to a fresh install.
		onCreate(db);
	}

	/**
	 * Each insert method follows this pattern: fill a ContentValues by column name, then insert.
	 * The id column is left out, so AUTOINCREMENT assigns it; if rows 1 and 2 were added and then
	 * cleared with delete_AttPRESENT, the next row still gets id 3.
	 */
	public void insert_Att_Present(String empId, String pdate, String lat,
			String lng) {

		// Inserting Row
		ContentValues mValues = new ContentValues();
		mValues.put(KEY_ATT_PRESENT_EmpId, empId);
		mValues.put(KEY_ATT_PRESENT_Pdate, pdate);
		mValues.put(KEY_ATT_PRESENT_lat, lat);
		mValues.put(KEY_ATT_PRESENT_long, lng);

		// insert returns the new row id, or -1 when it fails; the value is discarded here, so the
		// caller cannot tell whether the row was stored.
		db.insert(TABLE_ATT_PRESENT, null, mValues);
	}

	/**
	 * Same pattern as insert_Att_Present, with the reason string added; a null argument is stored
	 * as SQL NULL.
	 */
	public void insert_Att_ABSENT(String empId, String pdate, String reason,
			String lat, String lng) {

		// Inserting Row
		ContentValues mValues = new ContentValues();
		mValues.put(KEY__ATT_ABSENT_EmpId, empId);
		mValues.put(KEY_ATT_ABSENT_Pdate, pdate);
		mValues.put(KEY_ATT_ABSENT_Reason, reason);
		mValues.put(KEY_ATT_ABSENT_lat, lat);
		mValues.put(KEY_ATT_ABSENT_long, lng);

		db.insert(TABLE_ATT_ABSENT, null, mValues);
	}

	/**
	 * No uniqueness is enforced, so calling this twice with one empId stores two rows.
	 */
	public void insert_employeeName(String empId, String empName) {
		// Inserting Row
		ContentValues mValues = new ContentValues();
		mValues.put(KEY_Employee_empid, empId);
		mValues.put(KEY_Employee_name, empName);

		db.insert(TABLE_Employee, null, mValues);
	}

	/**
	 * Like insert_employeeName, duplicate custId values are stored side by side.
	 */
	public void insert_CustomerName(String custId, String custName) {
		// Inserting Row
		ContentValues mValues = new ContentValues();
		mValues.put(KEY_Custoome_custId, custId);
		mValues.put(KEY_Custoomer_name, custName);

		db.insert(TABLE_Custoomer, null, mValues);
	}

	/**
	 * The id column is filled by AUTOINCREMENT; the five values go in by column name.
	 */
	public void insert_AddNewService(String custName, String empName,
			String probDesc, String lat, String lng) {
		// Inserting Row
		ContentValues mValues = new ContentValues();
		mValues.put(KEY_ADDNEWSERVICE_CUST_NAME, custName);
		mValues.put(KEY_ADDNEWSERVICE_EMP_NAME, empName);
		mValues.put(KEY_ADDNEWSERVICE_PROBLEM_DESC, probDesc);
		mValues.put(KEY_ADDNEWSERVICE_PROBLEM_lat, lat);
		mValues.put(KEY_ADDNEWSERVICE_PROBLEM_lng, lng);

		db.insert(TABLE_AddNewService, null, mValues);
	}

	/**
	 * Arguments map to columns by name, so their order here need not match the CREATE TABLE order.
	 */
	public void insert_order(String empid, String custName,
                             String paymentTerms, String orderDesc, String date, String time,
                             String lat, String lng) {
		// Inserting Row
		ContentValues mValues = new ContentValues();
		mValues.put(KEY_ORDERINSERT_EMPID, empid);
		mValues.put(KEY_ORDERINSERT_CUST_NAME, custName);
		mValues.put(KEY_ORDERINSERT_PAYMENTTERM, paymentTerms);
		mValues.put(KEY_ORDERINSERT_ORDERDESCRIPTION, orderDesc);
		mValues.put(KEY_ORDERINSERT_DATE, date);
		mValues.put(KEY_ORDERINSERT_TIME, time);
		mValues.put(KEY_ORDERINSERT_lat, lat);
		mValues.put(KEY_ORDERINSERT_lng, lng);

		db.insert(TABLE_orderInsert, null, mValues);
	}

	/**
	 * The type argument decides which list the row belongs to; get_serviceHOD and
	 * delete_serviceHOD only reach it when passed that same type.
	 */
	public void insert_serviceHOD(String compID, String custId, String custName,
			String contactPerson, String mobile, String problem,
			String dateTime, String empName,String genratedby,String type) {
		// Inserting Row
		ContentValues mValues = new ContentValues();
		mValues.put(KEY_ServiceHOD_ComplainId, compID);
		mValues.put(KEY_ServiceHOD_CustId, custId);
		mValues.put(KEY_ServiceHOD_CustName, custName);
		mValues.put(KEY_ServiceHOD_ContactPerson, contactPerson);
		mValues.put(KEY_ServiceHOD_Mobile, mobile);
		mValues.put(KEY_ServiceHOD_Problem, problem);
		mValues.put(KEY_ServiceHOD_DateTime, dateTime);
		mValues.put(KEY_ServiceHOD_EmployeeName, empName);
        mValues.put(KEY_ServiceHOD_GenratedBy, genratedby);
        mValues.put(KEY_ServiceHOD_Type, type);

		db.insert(TABLE_serviceHOD, null, mValues);
	}

	/**
	 * Thirteen values are written; id is left to AUTOINCREMENT. img_path is stored as given in
	 * imageFile.
	 */
	public void insert_callComplain(String empId, String complainId,
			String recordDate, String recordTime, String problem,
			String solution, String feedback, String suggestion,
			String callstatus, String visitDate, String visitTime,
			String img_path,String complaintType) {
		// Inserting Row
		ContentValues mValues = new ContentValues();
		mValues.put(KEY_callComplainInsert_EMPID, empId);
		mValues.put(KEY_callComplainInsert_COMPLAINID, complainId);
		mValues.put(KEY_callComplainInsert_call_reco_date, recordDate);
		mValues.put(KEY_callComplainInsert_call_reco_time, recordTime);
		mValues.put(KEY_callComplainInsert_probFacingByCustomer, problem);
		mValues.put(KEY_callComplainInsert_solutiongiven, solution);
		mValues.put(KEY_callComplainInsert_feedbacktaken, feedback);
		mValues.put(KEY_callComplainInsert_suggesGivenToCustomer, suggestion);
		mValues.put(KEY_callComplainInsert_callClosePending, callstatus);
		mValues.put(KEY_callComplainInsert_problem_not_solved_visiteDate,
				visitDate);
		mValues.put(KEY_callComplainInsert_problem_not_solved_visiteTime,
				visitTime);
		mValues.put(KEY_callComplainInsert_image, img_path);
		mValues.put(KEY_callComplainInsert_ComplainType,complaintType);

		db.insert(TABLE_callComplainInsert, null, mValues);
	}

	/**
	 * Writes one declined-service row; id comes from AUTOINCREMENT.
	 */
	public void insert_serviceDeclaind(String empId, String complainId,
			String declaindStatus, String reason) {
		// Inserting Row
		ContentValues mValues = new ContentValues();
		mValues.put(KEY_ServiceDeclaind_empid, empId);
		mValues.put(KEY_ServiceDeclaind_complainid, complainId);
		mValues.put(KEY_ServiceDeclaind_status, declaindStatus);
		mValues.put(KEY_ServiceDeclaind_reason, reason);

		db.insert(TABLE_ServiceDeclaind, null, mValues);
	}

	/**
	 * CompName goes into cust_name and custName into contact_person, per the constant mapping
	 * above; status must match what get_FatchCompainListService and delete_fatchCompaindService
	 * are later passed.
	 */
	public void insert_service_fatchComplain(String empId, String status,
			String complaindId, String custId, String CompName,
			String custName, String contact, String problem, String dateTime) {
		// Inserting Row
		ContentValues mValues = new ContentValues();
		mValues.put(KEY_FetchComplain_empID, empId);
		mValues.put(KEY_FetchComplain_STATUS, status);
		mValues.put(KEY_FetchComplain_ComplaintId, complaindId);
		mValues.put(KEY_FetchComplain_CustId, custId);
		mValues.put(KEY_FetchComplain_CompName, CompName);
		mValues.put(KEY_FetchComplain_CustName, custName);
		mValues.put(KEY_FetchComplain_Contact, contact);
		mValues.put(KEY_FetchComplain_Problem, problem);
		mValues.put(KEY_FetchComplain_DateTime, dateTime);

		db.insert(TABLE_FetchComplain, null, mValues);
	}

	/**
	 * Shortage requests keep date and time as two separate strings.
	 */
	public void insert_shortageRequest(String empid, String desc, String date,
			String time, String lat, String lng) {
		// Inserting Row
		ContentValues mValues = new ContentValues();
		mValues.put(KEY_ShortageReq_EmpID, empid);
		mValues.put(KEY_ShortageReq_Desc, desc);
		mValues.put(KEY_ShortageReq_Date, date);
		mValues.put(KEY_ShortageReq_Time, time);
		mValues.put(KEY_ShortageReq_lat, lat);
		mValues.put(KEY_ShortageReq_lng, lng);

		db.insert(TABLE_ShortageReq, null, mValues);
	}

	/**
	 * Two values, no key, so a repeated orderId creates another row.
	 */
	public void insert_orderList(String orderId, String custName) {
		// Inserting Row
		ContentValues mValues = new ContentValues();
		mValues.put(KEY_OrderList_orderId, orderId);
		mValues.put(KEY_OrderList_CustName, custName);

		db.insert(TABLE_OrderList, null, mValues);
	}

	/**
	 * The type value places the row in one of the lists read by get_shortageAririvedPendiong.
	 */
	public void insert_shortagependingArrived(String shortId, String desc,
			String date, String time, String entryDateTime, String type) {
		// Inserting Row
		ContentValues mValues = new ContentValues();
		mValues.put(KEY_ShortageArrived_shorId, shortId);
		mValues.put(KEY_ShortageArrived_desc, desc);
		mValues.put(KEY_ShortageArrived_date, date);
		mValues.put(KEY_ShortageArrived_time, time);
		mValues.put(KEY_ShortageArrived_entryDateTime, entryDateTime);
		mValues.put(KEY_ShortageArrived_type, type);

		db.insert(TABLE_ShortageArrived, null, mValues);
	}

	/**
	 * Nine values are stored by column name; the id column is assigned by AUTOINCREMENT.
	 */
	public void insert_EntryInward(String empid, String date, String time,
			String recevieMatirial, String from, String forWhat,
			String passonTo, String lat, String lng) {
		// Inserting Row
		ContentValues mValues = new ContentValues();
		mValues.put(KEY_EntryINWARD_EmpId, empid);
		mValues.put(KEY_EntryINWARD_date, date);
		mValues.put(KEY_EntryINWARD_time, time);
		mValues.put(KEY_EntryINWARD_recevieMatirial, recevieMatirial);
		mValues.put(KEY_EntryINWARD_from, from);
		mValues.put(KEY_EntryINWARD_forWhat, forWhat);
		mValues.put(KEY_EntryINWARD_Passonto, passonTo);
		mValues.put(KEY_EntryINWARD_lat, lat);
		mValues.put(KEY_EntryINWARD_lng, lng);

		db.insert(TABLE_EntryINWARD, null, mValues);
	}

	/**
	 * Ten values, including docket number and invoice, are stored as TEXT by column name.
	 */
	public void insert_EntryOUTWARD(String empId, String date, String time,
			String materialSent, String whom, String sendThrough,
			String docketNo, String invoive, String lat, String lng) {
		// Inserting Row
		ContentValues mValues = new ContentValues();
		mValues.put(KEY_EntryOUTWARD_EmpId, empId);
		mValues.put(KEY_EntryOUTWARD_date, date);
		mValues.put(KEY_EntryOUTWARD_time, time);
		mValues.put(KEY_EntryOUTWARD_materialSent, materialSent);
		mValues.put(KEY_EntryOUTWARD_whom, whom);
		mValues.put(KEY_EntryOUTWARD_sentThrough, sendThrough);
		mValues.put(KEY_EntryOUTWARD_docketno, docketNo);
		mValues.put(KEY_EntryOUTWARD_Invoice, invoive);
		mValues.put(KEY_EntryOUTWARD_lat, lat);
		mValues.put(KEY_EntryOUTWARD_lng, lng);

		db.insert(TABLE_EntryOUTWARD, null, mValues);
	}

	/**
	 * The type argument partitions FactoryMain rows for get_factoryHome and delete_factoryHome.
	 */
	public void insert_FactoryHome(String orderId, String empId, String custId,
			String custName, String orderDetails, String paymentTerms,
			String orderDateTime, String compName,String type) {
		// Inserting Row
		ContentValues mValues = new ContentValues();
		mValues.put(KEY_FactoryHOMEREcord_orderId, orderId);
		mValues.put(KEY_FactoryHOMEREcord_empId, empId);
		mValues.put(KEY_FactoryHOMEREcord_custId, custId);
		mValues.put(KEY_FactoryHOMEREcord_custName, custName);
		mValues.put(KEY_FactoryHOMEREcord_orderDetails, orderDetails);
		mValues.put(KEY_FactoryHOMEREcord_paymentTerms, paymentTerms);
		mValues.put(KEY_FactoryHOMEREcord_orderDateTime, orderDateTime);
		mValues.put(KEY_FactoryHOMEREcord_companyNmae, compName);
        mValues.put(KEY_FactoryHOMEREcord_type,type);

		db.insert(TABLE_FactoryHOMEREcord, null, mValues);
	}

	/**
	 * order1 is written to the column of that same name; the id is assigned by AUTOINCREMENT.
	 */
	public void insert_dayOfProduction(String orderdesc, String order1,
			String empId, String startDate, String endDate,
			String otherExpense, String lat, String lng) {
		// Inserting Row
		ContentValues mValues = new ContentValues();
		mValues.put(KEY_DayOfProduction_OrdeDesc, orderdesc);
		mValues.put(KEY_DayOfProduction_Order, order1);
		mValues.put(KEY_DayOfProduction_EmpId, empId);
		mValues.put(KEY_DayOfProduction_StartDate, startDate);
		mValues.put(KEY_DayOfProduction_EndDate, endDate);
		mValues.put(KEY_DayOfProduction_OtherExpense, otherExpense);
		mValues.put(KEY_DayOfProduction_lat, lat);
		mValues.put(KEY_DayOfProduction_lng, lng);

		db.insert(TABLE_DayOfProduction, null, mValues);
	}

	/**
	 * Source rows have no key, so the same SourceId can be stored more than once.
	 */
	public void insert_SourceName(String sourceId, String sourceName) {
		// Inserting Row
		ContentValues mValues = new ContentValues();
		mValues.put(KEY_SOURCEID, sourceId);
		mValues.put(KEY_SOURCEName, sourceName);

		db.insert(TABLE_FatchSource, null, mValues);
	}

	/**
	 * Thirteen values are written; Id comes from AUTOINCREMENT.
	 */
	public void insert_salesLeed(String empId, String sourceId,
			String compName, String custName, String contact, String address,
			String requirements, String quotation, String fluidQuotation,
			String paymentTerms, String otherRequiremets, String lat, String lng) {
		// Inserting Row
		ContentValues mValues = new ContentValues();
		mValues.put(KEY_SalesLeed_EmpId, empId);
		mValues.put(KEY_SalesLeed_SourceId, sourceId);
		mValues.put(KEY_SalesLeed_CompName, compName);
		mValues.put(KEY_SalesLeed_CustName, custName);
		mValues.put(KEY_SalesLeed_Contact, contact);
		mValues.put(KEY_SalesLeed_Address, address);
		mValues.put(KEY_SalesLeed_Reqi, requirements);
		mValues.put(KEY_SalesLeed_QuotationGiven, quotation);
		mValues.put(KEY_SalesLeed_FluidQuotation, fluidQuotation);
		mValues.put(KEY_SalesLeed_PaymentTerms, paymentTerms);
		mValues.put(KEY_SalesLeed_OtherReui, otherRequiremets);
		mValues.put(KEY_SalesLeed_lat, lat);
		mValues.put(KEY_SalesLeed_lng, lng);

		db.insert(TABLE_SalesLeed, null, mValues);
	}

	/**
	 * Writes one Complain row; get_count_AddNewService counts rows of this table.
	 */
	public void insert_Compain(String empid, String custId, String problem,
			String lat, String lng) {
		// Inserting Row
		ContentValues mValues = new ContentValues();
		mValues.put(KEY_INSERTComplain_EmpId, empid);
		mValues.put(KEY_INSERTComplain_CustId, custId);
		mValues.put(KEY_INSERTComplain_Problem, problem);
		mValues.put(KEY_INSERTComplain_lat, lat);
		mValues.put(KEY_INSERTComplain_lng, lng);

		db.insert(TABLE_INSERTComplain, null, mValues);
	}

	/**
	 * The type argument is stored in the status column, which get_salesHOD and delete_SalesHOD
	 * filter on together with empId or alone.
	 */
	public void insert_salesHOD(String empId, String type, String leedId,
			String compName, String custName, String contact, String quotation,
			String fluidQuotation, String followUp, String dateTime,
			String empName,String genratedBy) {
		// Inserting Row
		ContentValues mValues = new ContentValues();
		mValues.put(KEY_SalesHOD_EmpId, empId);
		mValues.put(KEY_SalesHOD_Type, type);
		mValues.put(KEY_SalesHOD_LeedId, leedId);
		mValues.put(KEY_SalesHOD_CompName, compName);
		mValues.put(KEY_SalesHOD_CustName, custName);
		mValues.put(KEY_SalesHOD_Contact, contact);
		mValues.put(KEY_SalesHOD_Quotation, quotation);
		mValues.put(KEY_SalesHOD_FluidQuotation, fluidQuotation);
		mValues.put(KEY_SalesHOD_FollowUp, followUp);
		mValues.put(KEY_SalesHOD_DateTime, dateTime);
		mValues.put(KEY_SalesHOD_EmpName, empName);
		mValues.put(KEY_SalesHOD_GenratedBy, genratedBy);

		db.insert(TABLE_SalesHOD, null, mValues);
	}

	// ...........................................Getting
	// records.....................................

	public Cursor get_employeeNameList() {

		// Each query method asks the helper for its database; once opened, the helper returns the
		// cached instance instead of reopening the file. The Cursor from rawQuery starts before
		// the first row and belongs to the caller, who must close it; an empty table gives a
		// cursor with getCount of 0, not null.
		SQLiteDatabase mread_db = this.getReadableDatabase();

		String str_empList = "select * from " + TABLE_Employee;
		Cursor cur = mread_db.rawQuery(str_empList, null);
		return cur;
	}

	/**
	 * Returns every customer row, columns custId then custname.
	 */
	public Cursor get_customerNameList() {

		SQLiteDatabase mred_custName = this.getReadableDatabase();

		String str_custList = "select * from " + TABLE_Custoomer;
		Cursor cursor = mred_custName.rawQuery(str_custList, null);

		return cursor;
	}

	/**
	 * Matches on the type column only.
	 */
	public Cursor get_serviceHOD(String type) {

		SQLiteDatabase mred_serviceHOD = this.getReadableDatabase();

		String str_serviceList = "select * from " + TABLE_serviceHOD + " where " + KEY_ServiceHOD_Type + " = ?";
		// String.valueOf turns a null type into the four-letter text null, so a null argument
		// matches only rows whose type holds that text, and never rows where type is SQL NULL,
		// since = with NULL is never true.
		Cursor cursor = mred_serviceHOD.rawQuery(str_serviceList, new String[] { String.valueOf(type) });
		return cursor;
	}

	/**
	 * Both conditions must hold: a row with the right emp_id but another status is left out.
	 */
	public Cursor get_FatchCompainListService(String empId, String status) {

		SQLiteDatabase mred_fatchComplain = this.getReadableDatabase();

		String str_fatchCopmlain = "select * from " + TABLE_FetchComplain
				+ " where " + KEY_FetchComplain_empID + " = ? and "
				+ KEY_FetchComplain_STATUS + " = ?";
		Cursor cursor = mred_fatchComplain.rawQuery(str_fatchCopmlain,
				new String[] { String.valueOf(empId), String.valueOf(status) });

		return cursor;
	}

	/**
	 * Matches one employee's rows for a single complain_id; since complain_id is not unique, the
	 * cursor may hold several rows.
	 */
	public Cursor get_FatchComplainListDetailsService(String empId,
			String complainId) {

		SQLiteDatabase mread_complaindDetails = this.getReadableDatabase();

		String str_fatchCopmlain = "select * from " + TABLE_FetchComplain
				+ " where " + KEY_FetchComplain_empID + " = ? and "
				+ KEY_FetchComplain_ComplaintId + " = ?";
		Cursor cursor = mread_complaindDetails.rawQuery(str_fatchCopmlain,
				new String[] { String.valueOf(empId), String.valueOf(complainId) });

		return cursor;
	}

	/**
	 * Returns the whole order_list table.
	 */
	public Cursor get_orderList() {

		SQLiteDatabase mred_orderList = this.getReadableDatabase();

		String str_orderList = "select * from " + TABLE_OrderList;
		Cursor cursor = mred_orderList.rawQuery(str_orderList, null);
		return cursor;
	}

	/**
	 * Returns only rows whose type equals the argument, bound through ? so the value is not parsed
	 * as SQL.
	 */
	public Cursor get_shortageAririvedPendiong(String type) {

		SQLiteDatabase mred_shortageArrivded = this.getReadableDatabase();

		String str_shoratgeList = "select * from " + TABLE_ShortageArrived + " where "+ KEY_ShortageArrived_type + " = ?";
		Cursor cursor = mred_shortageArrivded.rawQuery(str_shoratgeList, new String[] { String.valueOf(type) });

		return cursor;
	}

	/**
	 * Matches FactoryMain rows by the type column only.
	 */
	public Cursor get_factoryHome(String type) {

		SQLiteDatabase mred_factoryHome = this.getReadableDatabase();

		String str_factorylist = "select * from " + TABLE_FactoryHOMEREcord + " where " + KEY_FactoryHOMEREcord_type + " = ?";
		Cursor cursor = mred_factoryHome.rawQuery(str_factorylist, new String[] { String.valueOf(type) });

		return cursor;
	}

	/**
	 * Returns every source row.
	 */
	public Cursor get_SourceName() {

		SQLiteDatabase mred_source = this.getReadableDatabase();

		String str_sourceName = "select * from " + TABLE_FatchSource;
		Cursor cursor = mred_source.rawQuery(str_sourceName, null);

		return cursor;
	}

	/**
	 * Filters on empId and on the status column that holds the stored type.
	 */
	public Cursor get_salesHOD(String empId, String type) {

		SQLiteDatabase mred_salesHOD = this.getReadableDatabase();

		String str_hodList = "select * from " + TABLE_SalesHOD + " where "
				+ KEY_SalesHOD_EmpId + " = ? and "
				+ KEY_SalesHOD_Type + " = ?";
		Cursor cursor = mred_salesHOD.rawQuery(str_hodList,
				new String[] { String.valueOf(empId), String.valueOf(type) });

		return cursor;
	}
	
	/**
	 * Returns all AddNewService rows, in the storage order SQLite produces, since there is no
	 * ORDER BY.
	 */
	public Cursor get_AddNewService() {

		SQLiteDatabase mred_servicedb = this.getReadableDatabase();

		String str_addnewservice = "select * from " + TABLE_AddNewService;
		Cursor cursor = mred_servicedb.rawQuery(str_addnewservice, null);

		return cursor;
	}
	
	/**
	 * No ORDER BY is given, so row order is whatever SQLite produces, usually but not by guarantee
	 * the id order.
	 */
	public Cursor get_AttPresent() {

		SQLiteDatabase database = this.getReadableDatabase();

		String str_attPresent = "select * from " + TABLE_ATT_PRESENT;
		Cursor cursor = database.rawQuery(str_attPresent, null);

		return cursor;
	}
	
	/**
	 * Returns every absence row, with reason at index 3 after id, empId and pdate.
	 */
	public Cursor get_AttAbsent() {

		SQLiteDatabase database = this.getReadableDatabase();

		String str_attAbsent = "select * from " + TABLE_ATT_ABSENT;
		Cursor cursor = database.rawQuery(str_attAbsent, null);

		return cursor;
	}
	
	/**
	 * Returns all InsertOrder rows; column positions follow the CREATE order noted above.
	 */
	public Cursor get_OrderInsert() {

		SQLiteDatabase database = this.getReadableDatabase();

		String str_orderInsert = "select * from " + TABLE_orderInsert;
		Cursor cursor = database.rawQuery(str_orderInsert, null);

		return cursor;
	}
	
//	....................For Day of Production..................................
	public Cursor get_dayOfProduction() {

		// Returns every DayOfProduction row; order1 sits at index 2 in the cursor.
		SQLiteDatabase database = this.getReadableDatabase();

		String str_dayOfProduction = "select * from " + TABLE_DayOfProduction  ;
		Cursor cursor = database.rawQuery(str_dayOfProduction, null);

		return cursor;
	}
	
//	..............For shortage Required............................
	public Cursor get_shortageRequest() {

		// Returns every ShortageRequest row.
		SQLiteDatabase database = this.getReadableDatabase();

		String str_shortageRequest = "select * from " + TABLE_ShortageReq  ;
		Cursor cursor = database.rawQuery(str_shortageRequest, null);

		return cursor;
	}
	
//	...................................Entry Inward................................
	public Cursor get_entryInward() {

		// Returns every EntryInward row.
		SQLiteDatabase database = this.getReadableDatabase();

		String str_entryInward = "select * from " + TABLE_EntryINWARD  ;
		Cursor cursor = database.rawQuery(str_entryInward, null);

		return cursor;
	}
	
//	.................................Entry Outward..............................
	public Cursor get_entryOutward() {

		// Returns every EntryOutward row.
		SQLiteDatabase database = this.getReadableDatabase();

		String str_entryOutward = "select * from " + TABLE_EntryOUTWARD ;
		Cursor cursor = database.rawQuery(str_entryOutward, null);

		return cursor;
	}
	
//	...............................Sales Leed...............................
	public Cursor get_salesLeed() {

		// Returns every SalesLeed row.
		SQLiteDatabase database = this.getReadableDatabase();

		String str_salesLeed = "select * from " + TABLE_SalesLeed;
		Cursor cursor = database.rawQuery(str_salesLeed, null);

		return cursor;
	}
	
//	.................Insert Complain....................................
	public Cursor get_InsertComplain() {

		// Returns every Complain row.
		SQLiteDatabase database = this.getReadableDatabase();

		String str_insertComplain = "select * from " + TABLE_INSERTComplain;
		Cursor cursor = database.rawQuery(str_insertComplain, null);

		return cursor;
	}
	//......................Deleting records................................

	public void delete_employeeName() {
		// A delete with no WHERE removes every row but keeps the table, and for AUTOINCREMENT
		// tables the id counter is kept too.
		db.execSQL("delete from " + TABLE_Employee);
	}

	public void delete_customerName() {
		// Clears the whole customer list.
		db.execSQL("delete from " + TABLE_Custoomer);
	}

	public void delete_serviceHOD(String type) {
		// Only rows whose type equals the bound value are removed; the other lists in ServiceHOD
		// stay.
		db.execSQL("delete from " + TABLE_serviceHOD + " where "
				+ KEY_ServiceHOD_Type + " = ?", new Object[] { String.valueOf(type) });
	}

	public void delete_fatchCompaindService(String empId, String status) {
		// Removes one employee's rows for one status; the same employee's rows with other statuses
		// remain.
		db.execSQL("delete from " + TABLE_FetchComplain + " where "
				+ KEY_FetchComplain_empID + " = ? and "
				+ KEY_FetchComplain_STATUS + " = ?",
				new Object[] { String.valueOf(empId), String.valueOf(status) });
	}

	public void delete_orderList() {
		// Clears the whole order list.
		db.execSQL("delete from " + TABLE_OrderList);
	}

	public void delete_shortagePendingArrived(String type) {
		// Clears one type of shortage row, leaving rows of other types.
		db.execSQL("delete from " + TABLE_ShortageArrived + " where "
				+ KEY_ShortageArrived_type + " = ?", new Object[] { String.valueOf(type) });
	}

	public void delete_factoryHome(String type) {
		// Clears only the FactoryMain rows of the given type.
		db.execSQL("delete from " + TABLE_FactoryHOMEREcord + " where " + KEY_FactoryHOMEREcord_type + " = ?",
				new Object[] { String.valueOf(type) });
	}

	public void delete_souceName() {
		// Clears every source row.
		db.execSQL("delete from " + TABLE_FatchSource);
	}

	public void delete_SalesHOD(String type) {
		// Unlike get_salesHOD, this filters on the status column alone, so it removes that type
		// for all employees.
		db.execSQL("delete from " + TABLE_SalesHOD + " where "
				+ KEY_SalesHOD_Type + " = ?", new Object[] { String.valueOf(type) });
	}
	//.............Delete AddNewService.....................
	
	public void delete_AddNewService() {
		// Clears the AddNewService table; later inserts continue from the kept id counter.
		db.execSQL("delete from " + TABLE_AddNewService);
	}
	
	public void delete_AttPRESENT() {
		// Clears all present records.
		db.execSQL("delete from " + TABLE_ATT_PRESENT);
	}

	public void delete_AttAbsent() {
		// Clears all absence records.
		db.execSQL("delete from " + TABLE_ATT_ABSENT);
	}
	
	public void delete_Orderinsert() {
		// Clears all InsertOrder rows.
		db.execSQL("delete from " + TABLE_orderInsert);
	}
	
	public void delete_dayOfProduction() {
		// Clears all DayOfProduction rows.
		db.execSQL("delete from " + TABLE_DayOfProduction);
	}
	
	public void delete_shortageRequest() {
		// Clears all ShortageRequest rows.
		db.execSQL("delete from " + TABLE_ShortageReq);
	}
	
	public void delete_entryInward() {
		// Clears all EntryInward rows.
		db.execSQL("delete from " + TABLE_EntryINWARD);
	}
	
	public void delete_entryOutward() {
		// Clears all EntryOutward rows.
		db.execSQL("delete from " + TABLE_EntryOUTWARD);
	}
	
	public void delete_salesLeed() {
		// Clears all SalesLeed rows.
		db.execSQL("delete from " + TABLE_SalesLeed);
	}
	
	public void delete_InsertComplain() {
		// Clears all Complain rows.
		db.execSQL("delete from " + TABLE_INSERTComplain);
	}
	
	// Counts the rows of the Complain table
	public int get_count_AddNewService(){
		// Runs SELECT * and counts the result, so every row is read just to count it; an empty
		// table yields 0.
		String str_count_service = "SELECT * FROM "+TABLE_INSERTComplain;
		Cursor cursor = db.rawQuery(str_count_service, null);
		// getCount walks the whole result; with three Complain rows stored it returns 3.
		int cont = cursor.getCount();
		// The cursor is closed here because it never leaves this method, unlike the query methods
		// that hand theirs to the caller.
		cursor.close();
		
		return cont;
	}

}
