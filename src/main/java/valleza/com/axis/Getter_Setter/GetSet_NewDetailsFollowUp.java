package valleza.com.axis.Getter_Setter;

/**
 * Stores an employee name, two quotation texts and a date-time string for one follow-up entry.
 * Every value is a raw String with plain accessors and no checks.
 */
public class GetSet_NewDetailsFollowUp {
    /**
     * The fields have package access, and each setter assigns its argument unchanged.
     */
    String Emp_Name,Quotation,FluidQuotation,DatTime;

    public String getEmp_Name() {
        return Emp_Name;
    }

    public void setEmp_Name(String emp_Name) {
        Emp_Name = emp_Name;
    }

    public String getQuotation() {
        return Quotation;
    }

    public void setQuotation(String quotation) {
        Quotation = quotation;
    }

    public String getFluidQuotation() {
        return FluidQuotation;
    }

    public void setFluidQuotation(String fluidQuotation) {
        FluidQuotation = fluidQuotation;
    }

    public String getDatTime() {
        return DatTime;
    }

    public void setDatTime(String datTime) {
        DatTime = datTime;
    }
}
