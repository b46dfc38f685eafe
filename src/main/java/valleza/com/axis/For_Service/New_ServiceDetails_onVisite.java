package valleza.com.axis.For_Service;

/**
 * The On Call form for a visit report: same fields, posted to complain_visit.php.
 */
public class New_ServiceDetails_onVisite extends New_ServiceDetails_onCall {

    public New_ServiceDetails_onVisite() {
        // Only the endpoint and title are overridden; the form and its submit logic are inherited
        // unchanged.
        str_url = "complain_visit.php";
        str_title = "On Visit";
    }
}
