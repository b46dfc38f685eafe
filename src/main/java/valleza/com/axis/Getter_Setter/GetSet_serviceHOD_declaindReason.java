/*
 * Plain holder for three strings: a name, a reason and a date-time text. Getters and setters read
 * and write them with no checks or conversion.
 */
package valleza.com.axis.Getter_Setter;

public class GetSet_serviceHOD_declaindReason {
    String name, reason, dateTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
