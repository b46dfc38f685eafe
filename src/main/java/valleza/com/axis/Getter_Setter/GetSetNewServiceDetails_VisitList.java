/*
 * Carries the same eight String fields as the call-list holder in this package, with a getter and
 * setter for each. Values are stored and returned exactly as given, and an unset field reads as
 * null.
 */
package valleza.com.axis.Getter_Setter;

public class GetSetNewServiceDetails_VisitList {
    /**
     * Package access lets classes in the same package change these fields directly. Any rule a
     * setter might later add could be bypassed that way.
     */
    String call_id, call_emp_id, call_problem, call_solution,
            call_feedback, call_images, call_datetime,call_findings;

    public String getCall_id() {
        return call_id;
    }

    public void setCall_id(String call_id) {
        this.call_id = call_id;
    }

    public String getCall_emp_id() {
        return call_emp_id;
    }

    public void setCall_emp_id(String call_emp_id) {
        this.call_emp_id = call_emp_id;
    }

    public String getCall_images() {
        return call_images;
    }

    public void setCall_images(String call_images) {
        this.call_images = call_images;
    }

    public String getCall_problem() {
        return call_problem;
    }

    public void setCall_problem(String call_problem) {
        this.call_problem = call_problem;
    }

    public String getCall_solution() {
        return call_solution;
    }

    public void setCall_solution(String call_solution) {
        this.call_solution = call_solution;
    }

    public String getCall_feedback() {
        return call_feedback;
    }

    public void setCall_feedback(String call_feedback) {
        this.call_feedback = call_feedback;
    }

    public String getCall_findings() {
        return call_findings;
    }

    public void setCall_findings(String call_findings) {
        this.call_findings = call_findings;
    }

    public String getCall_datetime() {
        return call_datetime;
    }

    public void setCall_datetime(String call_datetime) {
        this.call_datetime = call_datetime;
    }


}
